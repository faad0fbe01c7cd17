/*
 * Models which virtual-queue button a POI shows as a sealed class of CTAs, and the user's queueing
 * situation as a separate internal sealed class of states. Every CTA except SignIn overrides
 * queueingPoiId to return its poiId, so callers can read the ride id without matching the subtype.
 * The hybrid variants mirror the standard ones under other names. They expose useByTime and
 * activateSessionModalDTO as aliases of their own fields.
 */
package com.renvodex.android.te2.maps

import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.solleto.queueing.dto.QueueingReservation

/**
 * The virtual-queue call to action of a POI, for standard and hybrid queueing. poiId is the
 * queueing ride's id (queueingPoiId).
 */
sealed class VirtualQueueCTA {
    /** The queueing ride's id of the CTA, null for sign-in. */
    open val queueingPoiId: String? = null

    /**
     * Keeps the base class's null queueingPoiId.
     */
    object SignIn : VirtualQueueCTA()

    data class BuyNow(val poiId: String?) : VirtualQueueCTA() {
        /**
         * This is a getter rather than a stored value, so it always follows poiId and takes no
         * part in equals, hashCode or toString.
         */
        override val queueingPoiId get() = poiId
    }

    data class ReserveNowStandard(val poiId: String?) : VirtualQueueCTA() {
        override val queueingPoiId get() = poiId
    }

    data class ReserveNowReplace(val poiId: String?) : VirtualQueueCTA() {
        override val queueingPoiId get() = poiId
    }

    data class ReserveNowActivate(val poiId: String?, val modalInfo: List<ActivateSessionModalDTO>) : VirtualQueueCTA() {
        override val queueingPoiId get() = poiId
        /**
         * An alias of modalInfo, exposed under the same name as the matching field of the
         * navigation events.
         */
        val activateSessionModalDTO get() = modalInfo
    }

    data class ActiveReservation(
        val poiId: String?,
        val enterTime: String,
        val useByTime: String,
        val isOnHold: Boolean,
        val isCancelable: Boolean
    ) : VirtualQueueCTA() {
        override val queueingPoiId get() = poiId
    }

    data class HybridPurchaseUpgrades(val poiId: String?) : VirtualQueueCTA() {
        override val queueingPoiId get() = poiId
    }

    data class HybridPurchaseUpgradesOrReserve(val poiId: String?) : VirtualQueueCTA() {
        override val queueingPoiId get() = poiId
    }

    /** A hybrid-queueing reservation; its description is the use-by time. */
    data class HybridActiveReservation(
        val poiId: String?,
        val enterTime: String,
        val description: String,
        val isOnHold: Boolean,
        val isCancelable: Boolean
    ) : VirtualQueueCTA() {
        override val queueingPoiId get() = poiId
        val useByTime get() = description
    }

    data class HybridReserveNowActivate(val poiId: String?, val modalInfo: List<ActivateSessionModalDTO>) : VirtualQueueCTA() {
        override val queueingPoiId get() = poiId
        val activateSessionModalDTO get() = modalInfo
    }
}

/** The virtual-queue state of a POI for the user, from which its CTA follows. */
internal sealed class QueueingState
internal object SystemClosed : QueueingState()
internal object LoggedOut : QueueingState()
internal object OutOfVenue : QueueingState()
internal object ActiveSessionNoActiveReservations : QueueingState()
internal object ActiveSessionActiveReservations : QueueingState()
internal object ValidEntitlements : QueueingState()
internal object NoEntitlements : QueueingState()
internal object Unknown : QueueingState()
/**
 * The only state that carries data: the reservation itself and whether queueing is on hold.
 */
internal data class ActiveReservations(val activeReservation: QueueingReservation, val isQueueingStateOnHold: Boolean) : QueueingState()
