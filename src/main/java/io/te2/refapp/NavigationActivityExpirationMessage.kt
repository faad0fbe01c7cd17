/*
 * Shows a snackbar whose action opens the reservation's queue management, then hides it after ten
 * seconds.
 */
package io.te2.refapp

import android.view.ViewGroup
import kotlinx.coroutines.delay

suspend fun NavigationActivity.showExpirationInAppMessageDelayed(
		containerViewGroup: ViewGroup,
		message: String,
		poiId: String,
		reservationId: String
) {
	snackNotificationBar?.show(
			containerViewGroup,
			message,
			getString(R.string.view_reservation),
			{ navigationActivityViewModel.showVirtualQueueManagementFromNotification(poiId, reservationId) }
	)
	// If the calling coroutine is cancelled during this wait, the dismiss below is skipped.
	delay(10000)
	snackNotificationBar?.dismiss()
}
