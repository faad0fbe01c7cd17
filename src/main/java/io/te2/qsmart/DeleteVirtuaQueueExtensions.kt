/*
 * Extension helpers that read a guest's queueing data. Entitlement and session state decide
 * between buy-now and reserve-now, and reservations are filtered by state, POI or use-by time.
 * READY and WAITING are the states treated as active throughout. matchReservationsWithPoi pairs
 * active reservations with te2 POI ids through poiIdMap and sorts them by enterTime.
 * reMapToPoiNameAndReservation then turns those pairs into UiModelActiveReservation rows through
 * te2PoiIdMap, so the two are used in that order.
 */
package io.te2.qsmart

import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingReservationState

import java.time.ZonedDateTime

fun QueueingGuestEventInfo.isBuyNow(): Boolean {
    // true when no entitlement is USABLE or USED and there is no active, usable session
    if (queueingSession != null && queueingSession!!.isActiveAndUsable) {
        // When entitlement isn't usable as the session is active and usable
        return false
    }

    if (entitlementMap.isEmpty()) {
        return true
    }

    // A map holding only INACTIVE entitlements gives true here and also true from isReserveNow, so
    // the two checks can both be true.
    entitlementMap.forEach {
        if (listOf(QueueingEntitlementState.USABLE, QueueingEntitlementState.USED).contains(it.value.state)) {
            return false
        }
    }

    return true
}

fun QueueingGuestEventInfo.isReserveNow(): Boolean {
    // true when the session is active and usable, or when any entitlement is INACTIVE, USABLE or USED
    if (queueingSession != null && queueingSession!!.isActiveAndUsable) {
        return true
    }

    if (entitlementMap.isEmpty()) {
        return false
    }

    entitlementMap.forEach {
        if (listOf(
                QueueingEntitlementState.INACTIVE,
                QueueingEntitlementState.USABLE,
                QueueingEntitlementState.USED
            ).contains(it.value.state)) {
            return true
        }
    }

    return false
}

fun QueueingGuestEventInfo.userValidEntitlements(): List<String> {
    // This returns each matching entitlement's id field, not the map key; an empty map gives an
    // empty list.
    return entitlementMap
        .filter {
            listOf(QueueingEntitlementState.USABLE, QueueingEntitlementState.USED).contains(it.value.state)
        }
        .map {
            it.value.id
        }
        .toList()
}

fun QueueingGuestEventInfo.hasAReservationAssociatedAnotherPOI(): Boolean {
    // Every active reservation counts, whatever POI it belongs to; a single READY or WAITING entry
    // makes this true.
    return reservationMap
        .filter {
            listOf(QueueingReservationState.READY, QueueingReservationState.WAITING).contains(it.value.state)
        }
        .isNotEmpty()
}

fun QueueingGuestEventInfo.getActiveReservationsMapByPoi(): Map<String, QueueingReservation> {
    return reservationMap.values
        .filter { listOf(QueueingReservationState.READY, QueueingReservationState.WAITING).contains(it.state) }
        .associateBy { it.poiId }
}

fun QueueingGuestEventInfo.hasActiveReservation(): Boolean {
    return if (reservationMap.values.none()) {
        false
    } else {
        for (v in reservationMap.values) {
            if (listOf(QueueingReservationState.READY, QueueingReservationState.WAITING).contains(v.state)) {
                return true
            }
        }
        false
    }
}

fun QueueingGuestEventInfo.getActiveReservationsByPoi(poiId: String): List<QueueingReservation> {
    val list = mutableListOf<QueueingReservation>()
    reservationMap.values.forEach {
        if (listOf(QueueingReservationState.READY, QueueingReservationState.WAITING).contains(it.state) && it.poiId == poiId) {
            list.add(it)
        }
    }
    return list
}

/** The logic will get expired reservations for a given poiId.
 * The expired reservations are those with NOT ignoreUseByTime set to true AND not pendingUseByTime set to true AND with an useByTime expired against the current time
 * If such expired reservations considered are greater than 0, then return true */
fun QueueingGuestEventInfo.getExpiredReservationByPoi(poiId: String): Boolean {
    if (reservationMap.values.none()) {
        return false
    } else {
        for (v in reservationMap.values) {
            // Reservations that are exempt from the use-by rule or have no use-by time are
            // skipped. Reservation state is not checked here, so a reservation in any state can
            // count as expired.
            if (v.ignoreUseByTime || v.pendingUseByTime || !v.useByTime.isNotEmpty()) {
                continue
            }
            // useByTime must be ISO zoned date-time text, because ZonedDateTime.parse throws on
            // anything else. A use-by of 10:00 checked at 10:00:00.5 gives diff -500 ms, which
            // counts as expired.
            val useByTime = ZonedDateTime.parse(v.useByTime)
            val nowTime = ZonedDateTime.now(useByTime.zone)
            val diff = useByTime.toInstant().toEpochMilli() - nowTime.toInstant().toEpochMilli()
            if (diff <= 0L && v.poiId == poiId) {
                return true
            }
        }
        return false
    }
}

fun QueueingPoi.isQueueingStateOnHold(): Boolean {
    return state == QueueingPoiState.CLOSED || state == QueueingPoiState.FULL_AND_CLOSED
}

fun matchReservationsWithPoi(
    queueingPoiInfo: QueueingPoiInfo,
    queueingGuestEventInfo: QueueingGuestEventInfo
): List<Pair<String, QueueingReservation>> {
    val activeReservations = queueingGuestEventInfo.getActiveReservationsMapByPoi()

    val qRes = mutableListOf<Pair<String, QueueingReservation>>()

    activeReservations.entries.forEach { res ->
        queueingPoiInfo.poiIdMap.get(res.key)?.te2PoiId?.let { poiId -> qRes.add(Pair(poiId, res.value)) }
    }

    if (qRes.size > 1) {
        // sortBy is stable, so entries with equal enterTime keep their map order.
        qRes.sortBy { it.second.enterTime }
    }

    return qRes
}

fun List<Pair<String, QueueingReservation>>.reMapToPoiNameAndReservation(
    qPoiInfo: QueueingPoiInfo?
): List<UiModelActiveReservation> {
    val reservations = mutableListOf<UiModelActiveReservation>()
    this.forEach { res ->
        val poi = qPoiInfo?.te2PoiIdMap?.get(res.first)
        // This uses the same CLOSED or FULL_AND_CLOSED test as isQueueingStateOnHold. A missing
        // qPoiInfo or POI gives an empty name and isOnHold false.
        val isOnHold = poi?.state == QueueingPoiState.CLOSED || poi?.state == QueueingPoiState.FULL_AND_CLOSED
        val poiName = poi?.name ?: ""
        reservations.add(UiModelActiveReservation(poiName, res.second.enterTime, res.second.guestCount, isOnHold))
    }

    return reservations
}
