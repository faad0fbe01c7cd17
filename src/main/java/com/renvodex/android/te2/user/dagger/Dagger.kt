package com.renvodex.android.te2.user.dagger

import com.renvodex.android.te2.user.UserModule

/**
 * Entry point of injection for the user module's activities and dialogs.
 */
object Dagger {
    @JvmStatic
    fun getComponent(): UserComponent = UserModule.getInstance().component
}
