/*
 * Display data for one active reservation; only poiInfo is mutable, and it defaults to null so it
 * can be set later.
 */
package io.te2.qsmart.model

data class ActiveReservationUI constructor(
    val id: String,
    val authCode: String,
    val enterTime: String,
    val guestCount: Int,
    val useByTime: String?,
    val isCancelable: Boolean,
    val isQueueingStateOnHold: Boolean,
    val isPremium: Boolean = false,
    var poiInfo: Pair<String, String>? = null
)
