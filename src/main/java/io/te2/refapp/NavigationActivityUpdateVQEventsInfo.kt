/*
 * Refreshes the venue's event info, then cancels or reschedules the expiring-soon local
 * notification based on the reservation state the change came from.
 */
package io.te2.refapp

import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.BasicReservationInfo
import io.te2.qsmart.model.ReservationCanceled
import io.te2.qsmart.model.ReservationCreated
import io.te2.qsmart.model.ReservationState
import io.te2.refapp.util.VQNotificationUtils

suspend fun NavigationActivity.updateVQEventsInfo(basicReservationInfo: BasicReservationInfo, reservationStateFrom: ReservationState?) {
	// A null venueId returns before any refresh or notification work.
	QSmartModule.updateAllEventInfo(basicReservationInfo.venueId ?: return)
	when (reservationStateFrom) {
		ReservationCanceled -> {
			VQNotificationUtils.cancelExpiringSoonLocalNotification(basicReservationInfo)
		}
		ReservationCreated -> {
			// Only the created case looks up the reservation before updating the notification.
			val reservation = VQNotificationUtils.getReservationInfo(basicReservationInfo)
			VQNotificationUtils.updateExpiringSoonLocalNotification(reservation, basicReservationInfo)
		}
		null -> {
			// no state change to handle
		}
	}
}
