package com.solleto.queueing

import java.util.LinkedHashMap
import kotlinx.serialization.Serializable

// Holds the PrivateQueueingGuestData record, which carries a queued guest's reservation fields.
internal object QueueingParserHelper {
    /**
     * Every property has a default, so kotlinx.serialization can build this record even when a
     * field is absent from the input. Absent fields become empty strings, zeros, empty collections
     * or false, except primary, cancelable, swappable and includeTax, which become true, and
     * modifier, which becomes 1.0. rideReservations holds records of this same type, so a
     * reservation can nest child reservations to any depth. The maps are LinkedHashMap, which
     * keeps keys in insertion order. Times stay as strings and are not parsed here.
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
        val queueAllowances: LinkedHashMap<String, LinkedHashMap<String, String>> = LinkedHashMap(),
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
        val coreAddons: LinkedHashMap<String, Int> = LinkedHashMap(),
        val addons: LinkedHashMap<String, Int> = LinkedHashMap(),
        val currencySymbol: String = "",
        val currency: String = "",
        val includeTax: Boolean = true,
        val taxRate: Double = 0.0,
        val openTime: String = "",
        val closeTime: String = "",
        val timeZoneOffset: Long = 0,
        val authCode: String = "",
        val info: PrivateQueueingReservationInfo = PrivateQueueingReservationInfo(),
    )

}
