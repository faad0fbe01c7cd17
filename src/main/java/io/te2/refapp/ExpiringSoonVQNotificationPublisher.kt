/*
 * Handles a broadcast about a virtual-queue reservation nearing expiry and tells the user about it
 * in one of two ways. onReceive reads the BasicReservationInfo extra and looks up the reservation
 * through VQNotificationUtils. It then picks showInAppMessage or showNotification from the process
 * lifecycle state. Both paths build the same expiring-soon text from the reservation and the
 * ride's point-of-interest name, and differ only in where that text is shown.
 */
package io.te2.refapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.solleto.queueing.dto.QueueingReservation
import com.renvodex.te2.core.extensions.goAsyncCoroutine
import io.te2.defaults.BaseApplication
import io.te2.qsmart.model.BasicReservationInfo
import io.te2.refapp.push.OutOfAppNotificationUtils
import io.te2.refapp.util.VQNotificationUtils

class ExpiringSoonVQNotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The show methods are suspend functions, so the work runs inside goAsyncCoroutine rather
        // than directly in onReceive.
        goAsyncCoroutine {
            // A missing extra, or a reservation no longer active, ends the receive with nothing
            // shown and no error.
            val basicReservationInfo = intent.getParcelableExtra<BasicReservationInfo>(VQNotificationUtils.BASIC_RESERVATION_INFO)
                ?: return@goAsyncCoroutine
            val reservation = VQNotificationUtils.getReservationInfo(basicReservationInfo)
                ?: return@goAsyncCoroutine
            // In-app message while the app is visible, system notification otherwise
            if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                this@ExpiringSoonVQNotificationPublisher.showInAppMessage(reservation, basicReservationInfo)
            } else {
                this@ExpiringSoonVQNotificationPublisher.showNotification(reservation, basicReservationInfo, context)
            }
        }
    }
    
    /**
     * Null venue, reservation or point-of-interest ids are passed on as empty strings.
     */
    internal suspend fun showInAppMessage(
        reservation: QueueingReservation,
        basicReservationInfo: BasicReservationInfo,
    ) {
        val message = VQNotificationUtils.getExpiringSoonText(
            reservation, VQNotificationUtils.getPoiNameByRideId(
                basicReservationInfo.rideId
            )
        )
        BaseApplication.getInstance().showExpirationInAppMessage(
            basicReservationInfo.venueId ?: "",
            basicReservationInfo.reservationId ?: "",
            basicReservationInfo.poiId ?: "",
            message
        )
    }

    /**
     * Unlike the in-app path, this passes the ids as they are, nulls included. Nothing is shown
     * when notifications are turned off for the app.
     */
    internal suspend fun showNotification(
        reservation: QueueingReservation,
        basicReservationInfo: BasicReservationInfo,
        context: Context
    ) {
        val message = VQNotificationUtils.getExpiringSoonText(reservation, VQNotificationUtils.getPoiNameByRideId(basicReservationInfo.rideId))
        val notificationManager = NotificationManagerCompat.from(context)
        if (notificationManager.areNotificationsEnabled()) {
            OutOfAppNotificationUtils.displayMessageNotification(
                context, message,
                basicReservationInfo.reservationId,
                basicReservationInfo.poiId, basicReservationInfo.venueId
            )
        }
    }
}
