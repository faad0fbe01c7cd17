/*
 * Builds NavDirections for the graph's two global actions: one carries two boolean arguments and
 * the other carries none. Callers get them only through the companion's factories, since the
 * constructor and the data class are private.
 */
package io.te2.refapp

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The global actions of multi_venue_nav_graph: to the user module's graph (with its arguments)
 * and back to the multi-venue home.
 */
class MultiVenueNavGraphDirections private constructor() {
    private data class ActionMultiVenueHomeFragmentToUserModuleNavigation(
        val allowGuestEntry: Boolean = true,
        val argsIsMultivenueIsComingFromMultiVenue: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.action_multiVenueHomeFragment_to_user_module_navigation

        override val arguments: Bundle
            get() = Bundle().apply {
                // These keys must match the argument names the destination declares, and a fresh
                // Bundle is built on every read.
                putBoolean("allowGuestEntry", allowGuestEntry)
                putBoolean("args_is_multivenue_isComingFromMultiVenue", argsIsMultivenueIsComingFromMultiVenue)
            }
    }

    companion object {
        fun actionMultiVenueHomeFragmentToUserModuleNavigation(
            allowGuestEntry: Boolean = true,
            argsIsMultivenueIsComingFromMultiVenue: Boolean = true
        ): NavDirections = ActionMultiVenueHomeFragmentToUserModuleNavigation(allowGuestEntry, argsIsMultivenueIsComingFromMultiVenue)

        fun actionMultiVenueHomeFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_multiVenueHomeFragment)
    }
}
