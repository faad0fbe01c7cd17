package com.solleto.queueing

import java.util.LinkedHashMap

import kotlinx.serialization.Serializable

/**
 * Holds only wire models. Every constructor property is private and has no default, so
 * kotlinx.serialization treats each key as required. Decoding throws if a key is missing or null.
 * Outside each class, the values are reachable only through serialization, equals, hashCode and
 * toString.
 */
class QueueingParserHelper {

    @Serializable
    data class PrivateQueueingGuestDataConfig(private val minRequestPeriods: Int, private val selectPartySize: Boolean)
    @Serializable
    data class PrivateQueueingTimeData(private val time: String, private val timeZoneOffset: Long)
    @Serializable
    data class PrivateQueueingAuthCode(private val authCode: String)
    @Serializable
    data class PrivateQueueingConfirmationCode(private val confirmationCode: String)
    /**
     * queueAllowances here takes non-null inner strings, so a JSON null value fails decoding,
     * unlike the same key in PrivateQueueingGuestData. timeZoneOffset is an Int here but a Long
     * elsewhere, so only this class rejects a value beyond Int range. LinkedHashMap keeps keys in
     * their decoded order.
     */
    @Serializable
    data class PrivateQueueingReservationInfo(
        private val attractionId: String,
        private val name: String,
        private val capacity: Int,
        private val waitThreshold: Double,
        private val minParty: Int,
        private val maxParty: Int,
        private val lat: Double,
        private val long: Double,
        private val address: String,
        private val timeZoneOffset: Int,
        private val minLeadTime: Int,
        private val queueAllowances: LinkedHashMap<String, LinkedHashMap<String, String>>,
        private val queueData: PrivateQueueingGuestData,
        private val schedulerConfigId: String,
        private val mediaURL: String
    )
    /**
     * windowSize, requestFrequency and defaultDelay stay raw strings; no format is checked when
     * decoding.
     */
    @Serializable
    data class PrivateQueueingServiceLevel(
        private val serviceLevelId: String,
        private val bundleRides: List<String>,
        private val isInstant: Boolean,
        private val isClosed: Boolean,
        private val allowReschedule: Boolean,
        private val isFixedTime: Boolean,
        private val windowSize: String,
        private val requestFrequency: String,
        private val defaultDelay: String,
        private val vipReferenceOnly: Boolean,
        private val vipTierDetailsShared: Boolean,
        private val pricingId: String,
        private val vpqGroupEnabled: Boolean
    )
    @Serializable
    data class PrivateQueueingSocket(
        private val socketId: String,
        private val socketLevel: String,
        private val cost: Double,
        private val discount: Double,
        private val socketFeeRequired: Boolean
    )
    @Serializable
    data class PrivateQueueingRebook(
        private val preferredTime: String,
        private val modifier: Double
    )
    /**
     * Each entry in rideReservations decodes as this same type, so it must carry all of these keys
     * too. isPrimary and primary, and disabled and isDisabled, are separate JSON keys, and all
     * four are required. Times stay raw strings and are not parsed here.
     */
    @Serializable
    data class PrivateQueueingGuestData(
        private val id: String,
        private val dayId: String,
        private val type: String,
        private val state: String,
        private val deleted: Boolean,
        private val expiresAt: String,
        private val group: Int,
        private val config: PrivateQueueingGuestDataConfig,
        private val isPrimary: Boolean,
        private val rideId: String,
        private val addonId: String,
        private val minWait: Double,
        private val disabled: Boolean,
        private val price: Double,
        private val totalPrice: Double,
        private val isCanceled: Boolean,
        private val isDisabled: Boolean,
        private val rideReservations: List<PrivateQueueingGuestData>,
        private val serviceLevelId: String,
        private val queueAllowances: LinkedHashMap<String, LinkedHashMap<String, String?>>,
        private val sockets: List<PrivateQueueingSocket>,
        private val confirmationCode: String,
        private val sessionId: String,
        private val attractionId: String,
        private val reservationIndex: String,
        private val basketId: String,
        private val category: String,
        private val guestCount: Int,
        private val maxGuestCount: Int,
        private val guestCountModifiable: Boolean,
        private val requestTime: String,
        private val preferredTime: String,
        private val offeredSlotTime: String,
        private val estimatedReadyTime: String,
        private val ignoreUseByTime: Boolean,
        private val pendingUseByTime: Boolean,
        private val useByTime: String,
        private val waitTime: String,
        private val reserveTime: String,
        private val enterTime: String,
        private val canceledTime: String,
        private val cancelReason: String,
        private val primary: Boolean,
        private val prescheduled: Boolean,
        private val deferrable: Boolean,
        private val cancelable: Boolean,
        private val anyTime: Boolean,
        private val canBeMadeInstant: Boolean,
        private val softExpiry: Boolean,
        private val offerExpires: String,
        private val reschedules: List<PrivateQueueingReschedule>,
        private val modifier: Double,
        private val lastModifiedAt: String,
        private val confirmedAt: String,
        private val completedAt: String,
        private val lastViewedAt: String,
        private val swappable: Boolean,
        private val swappedAt: String,
        private val pendingSwap: Boolean,
        private val coreAddons: LinkedHashMap<String, Int>,
        private val addons: LinkedHashMap<String, Int>,
        private val currencySymbol: String,
        private val currency: String,
        private val includeTax: Boolean,
        private val taxRate: Double,
        private val openTime: String,
        private val closeTime: String,
        private val timeZoneOffset: Long,
        private val authCode: String,
        private val info: PrivateQueueingReservationInfo
    )
}
