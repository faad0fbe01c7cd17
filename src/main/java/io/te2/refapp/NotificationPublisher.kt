/*
 * Decides at alarm time how the reminder appears. If the process UI is started, it passes the
 * intent's venue, reservation, POI and message strings to the application's in-app message and
 * stops. Otherwise it posts the prebuilt Notification parcelled in the intent. The companion's
 * keys are the extras the sender has to use.
 */
package io.te2.refapp

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import io.te2.defaults.BaseApplication

/**
 * Receives the use-by-time reminder alarm that NavigationActivity sets for a virtual-queue
 * reservation: an in-app message while the app is visible, otherwise the notification it built.
 */
class NotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // STARTED or RESUMED counts as visible, and any missing extra reaches
        // showExpirationInAppMessage as null.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            BaseApplication.instance.showExpirationInAppMessage(
                intent.getStringExtra(NOTIFICATION_VENUE_ID),
                intent.getStringExtra(NOTIFICATION_RESERVATION_ID),
                intent.getStringExtra(NOTIFICATION_POI_ID),
                intent.getStringExtra(NOTIFICATION_MESSAGE)
            )
            return
        }
        // Without a notification extra nothing is shown in the background.
        val notification = intent.getParcelableExtra<Notification>(NOTIFICATION) ?: return
        val notificationManager = NotificationManagerCompat.from(context)
        if (notificationManager.areNotificationsEnabled()) {
            // A missing id falls back to 0, so such alarms replace each other's notification. With
            // notifications disabled the alarm is dropped.
            notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification)
        }
    }

    companion object {
        const val NOTIFICATION_ID = "notification_id"
        const val NOTIFICATION = "notification"
        const val NOTIFICATION_RESERVATION_ID = "notification_reservation_id"
        const val NOTIFICATION_VENUE_ID = "notification_venue_id"
        const val NOTIFICATION_POI_ID = "notification_poi_id"
        const val NOTIFICATION_MESSAGE = "notification_message"
    }
}
