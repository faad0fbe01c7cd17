package io.te2.qsmart

/** An active reservation as a list shows it: the ride's name, when to enter and for how many guests. */
data class UiModelActiveReservation(
    val poiName: String,
    val enterTime: String,
    val guestCount: Int,
    val isQueueingStateOnHold: Boolean
)
