package com.renvodex.te2.core.model

/** The signed-in user as the app's parts see it. */
class User {
    var uuid: String? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var favoriteStoreId: String? = null
}
