/*
 * Every field starts null and is set one by one before sending. The birth date can go as
 * dateOfBirth, or as separate day-of-month, month and year strings.
 */
package com.renvodex.android.te2.user.api.json.model.request

import com.squareup.moshi.JsonClass

/**
 * Profile fields sent to the account server; read and written by UpdateUserRequestJsonAdapter.
 */
@JsonClass(generateAdapter = true, generator = "committed")
class UpdateUserRequest {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    var dateOfBirth: String? = null
    var favoriteStoreId: String? = null
    var birthDayOfMonth: String? = null
    var birthMonth: String? = null
    var picture: String? = null
    var optInMarketing: Boolean? = null
    var birthYear: String? = null
    var salesCode: String? = null
}
