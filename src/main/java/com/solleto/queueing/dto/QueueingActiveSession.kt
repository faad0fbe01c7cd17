package com.solleto.queueing.dto

/**
 * The guest's queueing session of a day, with its add-ons (id to count), ride reservations and
 * ride allowances. It is active while its day is today's (todayDayId) and usable while neither
 * canceled nor disabled.
 */
data class QueueingActiveSession(
    val id: String,
    val dayId: String,
    val canceled: Boolean,
    val disabled: Boolean,
    val guestCount: Int,
    val serviceLevelId: String,
    val coreAddons: LinkedHashMap<String, Int>,
    val addons: LinkedHashMap<String, Int>,
    val rideReservations: LinkedHashMap<String, QueueingReservation>,
    val queueAllowances: LinkedHashMap<String, Int>,
    val sockets: List<QueueingSocket>
) {
    var todayDayId: String = dayId

    val sessionId: String
        get() = id

    val isActiveAndUsable: Boolean
        @JvmName("activeAndUsable") get() = dayId == todayDayId && !canceled && !disabled

    fun isActiveAndUsable(): Boolean = isActiveAndUsable

    /**
     * The add-on type that the session shows: the first core add-on's type found in addonMap,
     * else the first other add-on's, else UNKNOWN.
     */
    fun getActiveSessionDisplayType(addonMap: Map<String, QueueingAddOn>): QueueingAddonType {
        val type = (coreAddons.keys + addons.keys).firstNotNullOfOrNull { addonMap[it]?.addonType }
        return type ?: QueueingAddonType.UNKNOWN
    }
}
