/*
 * Builds the navigation action from the account overview to EditProfileFragment. It pairs the
 * action id with a Bundle holding the user id and the multi-venue flag, under the same keys that
 * AccountOverviewFragmentArgs reads.
 */
package com.renvodex.android.te2.user.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.renvodex.android.te2.user.R

class AccountOverviewFragmentDirections private constructor() {
    private data class ActionAccountOverviewFragmentToEditProfileFragment(
        val userId: String,
        val isComingFromMultiVenue: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_AccountOverviewFragment_to_EditProfileFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("user_id", this.userId)
                result.putBoolean("isComingFromMultiVenue", this.isComingFromMultiVenue)
                return result
            }
    }

    companion object {
        fun actionAccountOverviewFragmentToEditProfileFragment(userId: String,
                isComingFromMultiVenue: Boolean): NavDirections =
                ActionAccountOverviewFragmentToEditProfileFragment(userId, isComingFromMultiVenue)
    }
}
