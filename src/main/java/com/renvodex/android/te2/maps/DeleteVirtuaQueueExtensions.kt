/*
 * Extension functions classify a guest's queueing state from its session, entitlement map and
 * reservation map, and pair active reservations with identifiers read from a POI map. An active
 * reservation always means state READY or WAITING, and each reservation helper applies that filter
 * itself. The two matching functions build on getActiveReservationsMapByPoi and
 * getActiveReservations. They translate each reservation's poiId through poiIdMap into te2PoiId
 * and order the pairs by enterTime. Every function reads only its receiver and arguments.
 */
package com.renvodex.android.te2.maps

import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingReservationState

/* True when there is no usable session and no usable or used entitlement */
fun QueueingGuestEventInfo.isBuyNow(): Boolean {
    val session = queueingSession
    // An active and usable session outranks any entitlement, so the maps are never read in that
    // case.
    if (session != null && session.isActiveAndUsable) {
        return false
    }
    if (entitlementMap.isEmpty()) {
        return true
    }
    // One USABLE or USED entitlement is enough to return false; entries in any other state, such
    // as INACTIVE, leave the result true.
    for ((_, entitlement) in entitlementMap) {
        if (entitlement.state == QueueingEntitlementState.USABLE ||
                entitlement.state == QueueingEntitlementState.USED) {
            return false
        }
    }
    return true
}

/* True when there is no usable session but an inactive, usable or used entitlement exists */
fun QueueingGuestEventInfo.isReserveNow(): Boolean {
    val session = queueingSession
    if (session != null && session.isActiveAndUsable) {
        return false
    }
    if (entitlementMap.isNotEmpty()) {
        // Unlike isBuyNow, INACTIVE counts here, so a map holding only an INACTIVE entitlement
        // makes both isBuyNow and isReserveNow return true.
        for ((_, entitlement) in entitlementMap) {
            if (entitlement.state == QueueingEntitlementState.INACTIVE ||
                    entitlement.state == QueueingEntitlementState.USABLE ||
                    entitlement.state == QueueingEntitlementState.USED) {
                return true
            }
        }
    }
    // Reached for an empty map or when no entitlement is INACTIVE, USABLE or USED.
    return false
}

/* Usable Entitlements */
fun QueueingGuestEventInfo.userValidEntitlements(): List<QueueingEntitlement> = entitlementMap.filterValues { it.state == QueueingEntitlementState.USABLE }.values.toList()

/**
 * Only the READY or WAITING state is checked; the reservation's poiId is not compared with
 * anything.
 */
fun QueueingGuestEventInfo.hasAReservationAssociatedAnotherPOI(): Boolean = reservationMap.filterValues { it.state == QueueingReservationState.READY || it.state == QueueingReservationState.WAITING }.isNotEmpty()

/**
 * Same state test as above, and the reservation's primary flag must also be set.
 */
fun QueueingGuestEventInfo.hasActiveAndPrimaryReservations(): Boolean = reservationMap.filterValues { (it.state == QueueingReservationState.READY || it.state == QueueingReservationState.WAITING) && it.primary }.isNotEmpty()

/* Map with one PoiID as key and one QueueingReservation as value */
fun QueueingGuestEventInfo.getActiveReservationsMapByPoi(): Map<String, QueueingReservation> = LinkedHashMap<String, QueueingReservation>().also { result -> reservationMap.values.filter { it.state == QueueingReservationState.READY || it.state == QueueingReservationState.WAITING }.forEach { rsv -> result[rsv.poiId] = rsv } }

/* Collection of QueueingReservation */
fun QueueingGuestEventInfo.getActiveReservations(): Collection<QueueingReservation> = reservationMap.values.filter { it.state == QueueingReservationState.READY || it.state == QueueingReservationState.WAITING }

/* Is there any active reservation?  */
fun QueueingGuestEventInfo.hasActiveReservation(): Boolean = reservationMap.values.any { it.state == QueueingReservationState.READY || it.state == QueueingReservationState.WAITING }

/* return an active reservation associated with a specific Poi ID or null */
fun QueueingGuestEventInfo.getActiveReservationsByPoi(poiId: String): QueueingReservation? {
    // Returns the first match in the order reservationMap.values yields, so if one POI has two
    // active reservations, only one of them is returned.
    return reservationMap.values
            .filter { it.state == QueueingReservationState.READY || it.state == QueueingReservationState.WAITING }
            .firstOrNull { it.poiId == poiId }
}

/**
 * Match guest reservations with current POI list, sorting them by enter time
 */
fun matchReservationsWithPoiMappedByPoi(queueingPoiInfo: QueueingPoiInfo,
                                        queueingGuestEventInfo: QueueingGuestEventInfo): List<Pair<String, QueueingReservation>>? {
    val result = mutableListOf<Pair<String, QueueingReservation>>()
    // This map holds one reservation per poiId: if two active reservations share a poiId, the
    // later one in iteration order replaces the earlier.
    for ((key, value) in queueingGuestEventInfo.getActiveReservationsMapByPoi()) {
        // Reservations whose poiId is absent from poiIdMap, or whose te2PoiId is null, are dropped
        // without notice.
        queueingPoiInfo.poiIdMap[key]?.te2PoiId?.let {
            result.add(Pair(it, value))
        }
    }
    if (result.size > 1) {
        result.sortBy { (_, value) -> value.enterTime }
    }
    // An empty result becomes null, whereas matchAllReservationsWithPoi returns an empty list.
    return if (result.isEmpty()) null else result
}

fun matchAllReservationsWithPoi(queueingPoiInfo: QueueingPoiInfo,
                                queueingGuestEventInfo: QueueingGuestEventInfo): List<Pair<String, QueueingReservation>> {
    // Starts from every active reservation, so two reservations on poiId A yield two pairs that
    // both carry A's te2PoiId.
    val result = queueingGuestEventInfo.getActiveReservations().map {
        val te2PoiId = queueingPoiInfo.poiIdMap[it.poiId]?.te2PoiId
        Pair(te2PoiId, it)
    }.filter {
        it.first != null
    }.map {
        // The filter above guarantees first is non-null, so this map only narrows its type to
        // String.
        Pair(it.first!!, it.second)
    }.toMutableList()

    // sortBy sorts the mutable list in place by ascending enterTime, and apply returns that same
    // list.
    return result.apply { sortBy { (_, value) -> value.enterTime } }
}
