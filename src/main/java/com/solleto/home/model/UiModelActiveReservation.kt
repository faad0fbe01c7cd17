/*
 * Immutable display data for one active reservation, with its times held as strings and its states
 * as flags.
 */
package com.solleto.home.model

data class UiModelActiveReservation(
    val poiId: String,
    val poiName: String,
    val enterTime: String,
    val guestCount: Int,
    val isQueueingStateOnHold: Boolean,
    val reservationId: String,
    val useByTime: String,
    val isCancellable: Boolean,
    val productDescription: String
)
