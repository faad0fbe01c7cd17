package com.solleto.queueing.dto

/**
 * Everything the queueing site holds for a guest: entitlements, reservations and the session by
 * id, the add-ons owned (addOnMap: id to count), and the site's day and locale.
 */
data class QueueingGuestEventInfo(
    val guestId: Int,
    val poiMap: LinkedHashMap<String, QueueingPoi>,
    val entitlementTypeMap: LinkedHashMap<String, String>,
    val entitlementMap: LinkedHashMap<String, QueueingEntitlement>,
    val addonInfoMap: LinkedHashMap<String, QueueingAddOn>,
    val stateChangeEvents: MutableList<String>,
    val reservationMap: LinkedHashMap<String, QueueingReservation>,
    val dayInfo: QueueingDayInfo,
    val localeObj: QueueingLocale,
    val queueingSession: QueueingActiveSession? = null,
    val addOnMap: Map<String, Int> = queueingSession?.addons ?: emptyMap()
) {
    @JvmName("entitlementMapOf")
    fun getEntitlementMap(): LinkedHashMap<String, QueueingEntitlement> = entitlementMap
}
