package com.renvodex.android.te2.user.navigation

/**
 * The screens of the user module's navigation graph that the app can ask for.
 */
sealed class UserModuleScreen {
    class PreSignInScreen(val isComingFromMultiVenue: Boolean) : UserModuleScreen()
    class AccountOverviewScreen(val userUid: String, val isComingFromMultiVenue: Boolean) : UserModuleScreen()
    class EditProfileScreen(val userUid: String, val isComingFromMultiVenue: Boolean) : UserModuleScreen()
}
