/*
 * Dismisses the entitlements named by a CancelEntitlementModal, then either navigates back or
 * reports the failure. Both paths close the basic modal first; only failure shows an alert and
 * logs analytics.
 */
package io.te2.refapp

import androidx.appcompat.app.AlertDialog

import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType

import io.te2.qsmart.model.CancelEntitlementModal

suspend fun NavigationActivity.dismissEntitlementsAndShowError(modalDelete: CancelEntitlementModal) {
  // A null virtualQueueManagementViewModel counts as failure, because the elvis falls back to
  // false.
  val isSuccess = virtualQueueManagementViewModel?.run { dismissEntitlements(modalDelete.entitlementsIds) } ?: false
  if (isSuccess) {
    basicModalFragment?.dismiss()
    // Navigates back only after the modal has been dismissed.
    onBackPressed()
  } else {
    basicModalFragment?.dismiss()
    AlertDialog.Builder(this@dismissEntitlementsAndShowError)
      .setMessage(modalDelete.error)
      .setPositiveButton(getString(R.string.dismiss)) { dialog, _ ->
        messagesViewModel.linkPressed = false
        dialog.dismiss()
      }.show()
    // Logged as soon as the alert is shown, not when the user dismisses it.
    val cap = CoreAnalyticsEventFactory.errorAlertPresented(ErrorAlertType, modalDelete.error)
    CoreAnalytics.log(cap)
  }
}
