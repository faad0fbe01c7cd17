package com.solleto.queueing

import kotlinx.serialization.Serializable

/**
 * This class has no state or members of its own. It only scopes the nested model, so callers refer
 * to it as QueueingParserHelper.PrivateQueueingGuestData.
 */
class QueueingParserHelper {

    /**
     * Every property has a default, so kotlinx.serialization treats each field as optional and
     * fills in absent keys. Most absent fields become empty, zero or false. But primary,
     * cancelable, swappable and includeTax default to true and modifier to 1.0, unlike isPrimary,
     * which defaults to false. rideReservations nests this same type. The nested config, socket,
     * reschedule and info types must be serializable too. The LinkedHashMap fields keep their keys
     * in decoded order.
     */
    @Serializable
    data class PrivateQueueingGuestData(
        val id: String = "",
        val dayId: String = "",
        val type: String = "",
        val state: String = "",
        val deleted: Boolean = false,
        val expiresAt: String = "",
        val group: Int = 0,
        val config: PrivateQueueingGuestDataConfig = PrivateQueueingGuestDataConfig(),
        val isPrimary: Boolean = false,
        val rideId: String = "",
        val addonId: String = "",
        val minWait: Double = 0.0,
        val disabled: Boolean = false,
        val price: Double = 0.0,
        val totalPrice: Double = 0.0,
        val isCanceled: Boolean = false,
        val isDisabled: Boolean = false,
        val rideReservations: List<PrivateQueueingGuestData> = listOf(),
        val serviceLevelId: String = "",
        val queueAllowances: LinkedHashMap<String, LinkedHashMap<String, String>> = linkedMapOf(),
        val sockets: List<PrivateQueueingSocket> = listOf(),
        val confirmationCode: String = "",
        val sessionId: String = "",
        val attractionId: String = "",
        val reservationIndex: String = "",
        val basketId: String = "",
        val category: String = "",
        val guestCount: Int = 0,
        val maxGuestCount: Int = 0,
        val guestCountModifiable: Boolean = false,
        val requestTime: String = "",
        val preferredTime: String = "",
        val offeredSlotTime: String = "",
        val estimatedReadyTime: String = "",
        val ignoreUseByTime: Boolean = false,
        val pendingUseByTime: Boolean = false,
        val useByTime: String = "",
        val waitTime: String = "",
        val reserveTime: String = "",
        val enterTime: String = "",
        val canceledTime: String = "",
        val cancelReason: String = "",
        val primary: Boolean = true,
        val prescheduled: Boolean = false,
        val deferrable: Boolean = false,
        val cancelable: Boolean = true,
        val anyTime: Boolean = false,
        val canBeMadeInstant: Boolean = false,
        val softExpiry: Boolean = false,
        val offerExpires: String = "",
        val reschedules: List<PrivateQueueingReschedule> = listOf(),
        val modifier: Double = 1.0,
        val lastModifiedAt: String = "",
        val confirmedAt: String = "",
        val completedAt: String = "",
        val lastViewedAt: String = "",
        val swappable: Boolean = true,
        val swappedAt: String = "",
        val pendingSwap: Boolean = false,
        val coreAddons: LinkedHashMap<String, Int> = linkedMapOf(), // string--> int
        val addons: LinkedHashMap<String, Int> = linkedMapOf(), // string--> int
        val currencySymbol: String = "",
        val currency: String = "",
        val includeTax: Boolean = true,
        val taxRate: Double = 0.0,
        val openTime: String = "",
        val closeTime: String = "",
        val timeZoneOffset: Long = 0,
        val authCode: String = "",
        val info: PrivateQueueingReservationInfo = PrivateQueueingReservationInfo()
    )
}
