package com.renvodex.android.te2.user.fragment

import androidx.navigation.fragment.findNavController

/**
 * Ends the web (OAuth) session of a user who signed out from the account overview, then leaves
 * the overview for the Me tab's sign-in screen.
 */
internal suspend fun signOutWithWebOAuth(fragment: AccountOverviewFragment) {
    fragment.userModuleController.userModuleDelegate.endSession()
    fragment.findNavController().popBackStack()
}
