/*
 * Builds the NavDirections used to leave the multi-venue home screen. Only the web view action
 * carries an argument, a URL placed in a Bundle. The user module and multi-venue home actions
 * delegate to MultiVenueNavGraphDirections, and the info list action has no arguments.
 */
package io.te2.refapp.multivenue

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.te2.refapp.MultiVenueNavGraphDirections
import io.te2.refapp.R

import org.jetbrains.annotations.NonNls

/**
 * The private constructor leaves the companion object as the only entry point.
 */
class MultiVenueHomeFragmentDirections private constructor() {
  private data class ActionMultiVenueHomeFragmentToWebViewFragment(
    @NonNls
    val KEYURLTOLOAD: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_multiVenueHomeFragment_to_webViewFragment

    /**
     * A new Bundle is built on every read, holding the URL under the key KEY_URL_TO_LOAD.
     */
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("KEY_URL_TO_LOAD", this.KEYURLTOLOAD)
      return result
    }
  }

  companion object {
    fun actionMultiVenueHomeFragmentToInfoListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_multiVenueHomeFragment_to_infoListFragment)

    fun actionMultiVenueHomeFragmentToWebViewFragment(@NonNls KEYURLTOLOAD: String): NavDirections
        = ActionMultiVenueHomeFragmentToWebViewFragment(KEYURLTOLOAD)

    /**
     * Both flags default to true when the caller omits them.
     */
    fun actionMultiVenueHomeFragmentToUserModuleNavigation(
      allowGuestEntry: Boolean = true,
      argsIsMultivenueIsComingFromMultiVenue: Boolean = true
    ): NavDirections =
        MultiVenueNavGraphDirections.actionMultiVenueHomeFragmentToUserModuleNavigation(allowGuestEntry,argsIsMultivenueIsComingFromMultiVenue)

    fun actionMultiVenueHomeFragment(): NavDirections =
        MultiVenueNavGraphDirections.actionMultiVenueHomeFragment()
  }
}
