package com.solleto.queueing

import kotlinx.serialization.Serializable

object QueueingParserHelper {
    /**
     * Every property has a default, so input may omit any key. A missing key decodes as an empty
     * string, zero or an empty list instead of failing.
     */
    @Serializable data class PrivateQueueingSocket(val id: String = "", val identifier: String = "", val guestIndex: Int = 0, val waitTimeModifier: Double = 0.0, val coreAddonId: String = "", val allowances: List<PrivateQueueingAllowance> = listOf())
    /**
     * Every property lacks a default, so kotlinx.serialization rejects input that omits any key,
     * and a JSON null for any of them also fails. Each entry in rideReservations is this same type
     * and must meet the same rule. The LinkedHashMap fields keep their keys in input order.
     */
    @Serializable data class PrivateQueueingGuestData(val id: String, val dayId: String, val type: String, val state: String, val deleted: Boolean, val expiresAt: String, val group: Int, val config: PrivateQueueingGuestDataConfig, val isPrimary: Boolean,
                                                      val rideId: String, val addonId: String, val minWait: Double, val disabled: Boolean, val price: Double, val totalPrice: Double, val isCanceled: Boolean,
                                                      val isDisabled: Boolean, val rideReservations: List<PrivateQueueingGuestData>, val serviceLevelId: String, val queueAllowances: LinkedHashMap<String, LinkedHashMap<String, String>>, val sockets: List<PrivateQueueingSocket>,
                                                      val confirmationCode: String, val sessionId: String, val attractionId: String, val reservationIndex: String, val basketId: String, val category: String, val guestCount: Int, val maxGuestCount: Int, val guestCountModifiable: Boolean,
                                                      val requestTime: String, val preferredTime: String, val offeredSlotTime: String, val estimatedReadyTime: String, val ignoreUseByTime: Boolean, val pendingUseByTime: Boolean, val useByTime: String, val waitTime: String,
                                                      val reserveTime: String, val enterTime: String, val canceledTime: String, val cancelReason: String, val primary: Boolean, val prescheduled: Boolean, val deferrable: Boolean, val cancelable: Boolean, val anyTime: Boolean,
                                                      val canBeMadeInstant: Boolean, val softExpiry: Boolean, val offerExpires: String, val reschedules: List<PrivateQueueingReschedule>, val modifier: Double, val lastModifiedAt: String, val confirmedAt: String,
                                                      val completedAt: String, val lastViewedAt: String, val swappable: Boolean, val swappedAt: String, val pendingSwap: Boolean, val coreAddons: LinkedHashMap<String, Int>, val addons: LinkedHashMap<String, Int>,
                                                      val currencySymbol: String, val currency: String, val includeTax: Boolean, val taxRate: Double, val openTime: String, val closeTime: String, val timeZoneOffset: Long, val authCode: String, val info: PrivateQueueingReservationInfo)
}
