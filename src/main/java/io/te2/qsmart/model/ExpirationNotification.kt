package io.te2.qsmart.model

/** A reminder that a ready reservation's use-by time is near, due after delayTime milliseconds. */
data class ExpirationNotification(
    val notificationId: String,
    val venueId: String,
    val expirationTime: String,
    val rideId: String,
    val rideName: String,
    val guests: Int,
    val delayTime: Long
) {
    val reservationId: String get() = notificationId
    val poiId: String get() = rideId
    val poiName: String get() = rideName
    val guestCount: Int get() = guests
    val notificationDelay: Long get() = delayTime
}
