/*
 * Turns a UserModuleScreen request into a navigation call on the held NavController, so a host
 * activity routes every user-module screen through one method. Pre-sign-in and account overview
 * open by destination id with an argument bundle. Edit profile goes through the action generated
 * for the account overview, so the controller looks that action up from the current destination.
 */
package com.renvodex.android.te2.user.navigation

import androidx.navigation.NavController
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.fragment.AccountOverviewFragmentDirections
import com.renvodex.android.te2.user.fragment.PreSignInFragmentArgs

/**
 * Shows a user-module screen in the given controller of the user_module_navigation graph.
 */
class UserModuleNavigationDelegate(private val navController: NavController) {

    fun showScreen(screen: UserModuleScreen) {
        // The when covers every subclass of the sealed class, so a new screen does not compile
        // until it gets a branch here; the first PreSignInFragmentArgs value is always true.
        when (screen) {
            is UserModuleScreen.PreSignInScreen -> navController.navigate(
                R.id.preSignInFragment, PreSignInFragmentArgs(true, screen.isComingFromMultiVenue).toBundle()
            )
            is UserModuleScreen.AccountOverviewScreen -> navController.navigate(
                R.id.accountOverviewFragment,
                com.renvodex.android.te2.user.fragment.AccountOverviewFragmentArgs(screen.userUid, screen.isComingFromMultiVenue).toBundle()
            )
            is UserModuleScreen.EditProfileScreen -> navController.navigate(
                AccountOverviewFragmentDirections.actionAccountOverviewFragmentToEditProfileFragment(screen.userUid, screen.isComingFromMultiVenue)
            )
        }
    }
}
