/*
 * Provides navigation actions from the WebView destination by forwarding to
 * MultiVenueNavGraphDirections. The private constructor leaves the companion functions as the only
 * way to use it.
 */
package io.te2.refapp.webview

import androidx.navigation.NavDirections
import io.te2.refapp.MultiVenueNavGraphDirections

/**
 * Provides convenience methods to navigate and carry parameters
 * to the associated route.
 */
internal class WebViewFragmentDirections private constructor() {
  public companion object {
    /**
     * Both flags default to true and are passed through unchanged, in the same order.
     */
    public fun actionMultiVenueHomeFragmentToUserModuleNavigation(allowGuestEntry: Boolean = true, argsIsMultivenueIsComingFromMultiVenue: Boolean = true): NavDirections =
        MultiVenueNavGraphDirections.actionMultiVenueHomeFragmentToUserModuleNavigation(allowGuestEntry,
        argsIsMultivenueIsComingFromMultiVenue)

    public fun actionMultiVenueHomeFragment(): NavDirections =
        MultiVenueNavGraphDirections.actionMultiVenueHomeFragment()
  }
}
