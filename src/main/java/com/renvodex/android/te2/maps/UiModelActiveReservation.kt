/*
 * Holds one active reservation's display data: venue, enter and use-by times, guest count, hold
 * and cancel flags.
 */
package com.renvodex.android.te2.maps

data class UiModelActiveReservation(
    val poiId: String, val poiName: String,
    val enterTime: String,
    val guestCount: Int,
    val isQueueingStateOnHold : Boolean,
    val isUpSellCTAVisible: Boolean = false,
    val reservationId: String,
    val useByTime: String,
    val isCancellable: Boolean
)
