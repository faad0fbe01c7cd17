/*
 * Builds navigation actions from the user-module splash fragment to the pre-sign-in and
 * account-overview screens. Each factory pairs an action id from R.id with its arguments in a
 * NavDirections object. That object builds a new arguments Bundle each time it is read. The MV
 * factories differ from the plain ones only in their action id; they carry the same arguments.
 */
package com.renvodex.android.te2.user

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class UserModuleSplashFragmentDirections private constructor() {
    /**
     * Keys match PreSignInFragmentArgs.
     */
    private data class ActionToPreSignInFragment(
        override val actionId: Int,
        val argsShowPlugin: Boolean,
        val argsIsMultivenue: Boolean
    ) : NavDirections {
        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so a caller that changes it does not change
                // this action.
                val result = Bundle()
                result.putBoolean("args_show_plugin", this.argsShowPlugin)
                result.putBoolean("args_is_multivenue", this.argsIsMultivenue)
                return result
            }
    }

    /**
     * Keys match AccountOverviewFragmentArgs.
     */
    private data class ActionToAccountOverviewFragment(
        override val actionId: Int,
        val userId: String,
        val isComingFromMultiVenue: Boolean
    ) : NavDirections {
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // user_id is stored as a String and isComingFromMultiVenue as a Boolean. The
                // second key is the property name, spelled with a capital V.
                result.putString("user_id", this.userId)
                result.putBoolean("isComingFromMultiVenue", this.isComingFromMultiVenue)
                return result
            }
    }

    companion object {
        fun actionUserModuleFragmentToPreSignInFragment(argsShowPlugin: Boolean, argsIsMultivenue: Boolean): NavDirections =
            ActionToPreSignInFragment(R.id.action_userModuleFragment_to_preSignInFragment, argsShowPlugin, argsIsMultivenue)

        /**
         * Carries the same arguments as the factory above, under the MV action id.
         */
        fun actionUserModuleFragmentToPreSignInFragmentMV(argsShowPlugin: Boolean, argsIsMultivenue: Boolean): NavDirections =
            ActionToPreSignInFragment(R.id.action_userModuleFragment_to_preSignInFragmentMV, argsShowPlugin, argsIsMultivenue)

        fun actionUserModuleFragmentToAccountOverviewFragment(userId: String, isComingFromMultiVenue: Boolean): NavDirections =
            ActionToAccountOverviewFragment(R.id.action_userModuleFragment_to_accountOverviewFragment, userId, isComingFromMultiVenue)

        /**
         * Carries the same arguments as the factory above, under the MV action id.
         */
        fun actionUserModuleFragmentToAccountOverviewFragmentMV(userId: String, isComingFromMultiVenue: Boolean): NavDirections =
            ActionToAccountOverviewFragment(R.id.action_userModuleFragment_to_accountOverviewFragmentMV, userId, isComingFromMultiVenue)
    }
}
