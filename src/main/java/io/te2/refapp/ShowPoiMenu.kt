/*
 * Starts the food and beverage menu for the selected venue and turns any exception from that
 * launch into a dismissible alert plus an error-alert analytics event. A failed host lookup gets
 * the message-loading failure text. Every other exception gets the menu-problem text.
 */
package io.te2.refapp

import androidx.appcompat.app.AlertDialog

import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu

import java.net.UnknownHostException

import te2.io.commerce.CommerceModule

import timber.log.Timber

suspend fun NavigationActivity.showPoiMenu(poiMenu: ApiPoiMenu) {
  try {
    // Uses selectedVenueId from the activity together with the given menu.
    CommerceModule.startFoodAndBevActivityInMenu(this@showPoiMenu,
      selectedVenueId, poiMenu)
  } catch (err: UnknownHostException) {
    Timber.e(err, "observePoiViewModel: ")
    AlertDialog.Builder(this@showPoiMenu)
      .setMessage(getString(R.string.error_loading_messages_failure))
      .setPositiveButton(getString(R.string.dismiss)) { dialog, _ ->
        messagesViewModel.linkPressed = false
        dialog.dismiss()
      }.show()
    // Logs the same text the alert shows, right after show returns rather than on dismissal.
    val cap = CoreAnalyticsEventFactory.errorAlertPresented(ErrorAlertType, getString(R.string.error_loading_messages_failure))
    CoreAnalytics.log(cap)
  } catch (e: Exception) {
    Timber.e(e, "observePoiViewModel: ")
    AlertDialog.Builder(this@showPoiMenu)
      .setMessage(getString(R.string.message_problem_loading_menu_parks))
      .setPositiveButton(getString(R.string.dismiss)) { dialog, _ ->
        messagesViewModel.linkPressed = false
        dialog.dismiss()
      }.show()
    val cap = CoreAnalyticsEventFactory.errorAlertPresented(ErrorAlertType, getString(R.string.message_problem_loading_menu_parks))
    CoreAnalytics.log(cap)
  }
}
