package io.te2.refapp

import kotlinx.coroutines.delay

/** The ride-ready notice stays 10 seconds, as the expiry notice does (showExpirationInAppMessageDelayed), then goes. */
suspend fun showRideReadyNotificationAction(activity: NavigationActivity) {
    delay(10000)
    activity.snackNotificationBar?.dismiss()
}

/** The expiring-soon notice goes the same way. */
suspend fun showReservationExpiringSoonNotificationAction(activity: NavigationActivity) = showRideReadyNotificationAction(activity)
