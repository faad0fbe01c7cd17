package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingReservation

/** Rules over a guest's reservations. */
class QueueingReservationHelper(val config: QueueingConfig) {

    /**
     * A reservation is premium when it was made with a paid (non-core) add-on of the session, or
     * with fewer minutes to wait than the ride's queue (modifier below 1).
     */
    fun isPremium(reservation: QueueingReservation, session: QueueingActiveSession, addonIdMap: Map<String, QueueingAddOn>): Boolean {
        val addon = addonIdMap[reservation.addonId]
        if (addon != null && !addon.isCore && session.addons.containsKey(addon.id)) return true
        return reservation.modifier < 1.0
    }
}
