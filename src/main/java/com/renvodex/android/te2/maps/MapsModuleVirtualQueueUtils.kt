/*
 * Turns virtual-queue inputs into the call-to-action a POI should show. getVirtualQueuePoiCTA
 * first reduces its flags and nullable queueing objects to one QueueingState through an ordered
 * when in getQueueingState. It then picks a VirtualQueueCTA for that state, using a separate
 * mapping when hybrid queueing is on. The MapsModule singleton is consulted only for activation
 * modal content, and a null result means no button.
 */
package com.renvodex.android.te2.maps

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingReservation
import com.renvodex.te2.core.model.ActivateSessionModalDTO

/**
 * Codifies state-handling logic for the virtual queue.
 *
 * The [getVirtualQueuePoiCTA] functionality of this object provides virtual queue state-handling information via a
 * [VirtualQueueCTA] sealed class instance based on the given flags, for logic relating to the call-to-action button.
 */
object MapsModuleVirtualQueueUtils {

    /**
     * This is the main functionality, given input flags, this should return the CTA relevant to the virtual queue state
     * for any given product
     */
    suspend fun getVirtualQueuePoiCTA(
        isFastTrackEnabled: Boolean,
        queueingPoi: QueueingPoi?,
        guestEventInfo: QueueingGuestEventInfo?,
        thisReservation: QueueingReservation?,
        isParkSystemOpen: Boolean,
        isAnonymousRWTGated: Boolean,
        isUserSignedIn: Boolean,
        shouldShowWaitTimes: Boolean,
        queueingSession: QueueingActiveSession?,
        poiEntitlements: MutableList<QueueingEntitlement>?,
        isHybridQueueing: Boolean
    ): VirtualQueueCTA? {

        // Get the state first
        val queueingState = getQueueingState(
            isFastTrackEnabled,
            queueingPoi,
            guestEventInfo,
            thisReservation,
            isParkSystemOpen,
            isAnonymousRWTGated,
            isUserSignedIn,
            shouldShowWaitTimes,
            queueingSession,
            poiEntitlements
        )

        // Next, using the state, determine which action to show
        val poiId = queueingPoi?.id
        // The hybrid and standard mappings cover the same states but produce different CTAs; for
        // example, NoEntitlements becomes HybridPurchaseUpgrades here and BuyNow in the standard
        // branch.
        return if(isHybridQueueing) { // Handle hybrid first
            when(queueingState) {
                // Both active-session states collapse to one outcome in hybrid mode, decided only
                // by whether the POI is full.
                ActiveSessionActiveReservations,
                ActiveSessionNoActiveReservations -> {
                    if(queueingPoi != null && queueingPoi.isFull) {
                        VirtualQueueCTA.HybridPurchaseUpgrades(poiId = poiId)
                    } else {
                        VirtualQueueCTA.HybridPurchaseUpgradesOrReserve(poiId = poiId)
                    }
                }
                is ActiveReservations -> {
                    // The hybrid CTA carries the reservation's useByTime in its description field.
                    VirtualQueueCTA.HybridActiveReservation(
                        poiId = poiId,
                        enterTime = queueingState.activeReservation.enterTime,
                        description = queueingState.activeReservation.useByTime,
                        isOnHold = queueingState.isQueueingStateOnHold,
                        isCancelable = queueingState.activeReservation.cancelable
                    )
                }
                // guestEventInfo is non-null whenever this state is reached, because
                // getQueueingState returns LoggedOut for a null guestEventInfo first, so the modal
                // list comes from MapsModule rather than the empty fallback.
                ValidEntitlements -> {
                    VirtualQueueCTA.HybridReserveNowActivate(
                        poiId = poiId,
                        modalInfo = getActivateSessionModalDTO(guestEventInfo)
                    )
                }
                NoEntitlements -> VirtualQueueCTA.HybridPurchaseUpgrades(poiId = poiId)
                LoggedOut -> VirtualQueueCTA.SignIn
                // Out-of-venue, closed-system and unknown states show no button, so callers must
                // handle a null CTA.
                OutOfVenue, SystemClosed, Unknown -> null
            }
        } else {
            when(queueingState) {
                // With an active usable session, existing reservations lead to a replace action,
                // and no reservations lead to the standard reserve action.
                ActiveSessionActiveReservations -> VirtualQueueCTA.ReserveNowReplace(poiId = poiId)
                ActiveSessionNoActiveReservations -> VirtualQueueCTA.ReserveNowStandard(poiId = poiId)
                is ActiveReservations -> VirtualQueueCTA.ActiveReservation(
                    poiId = poiId,
                    enterTime = queueingState.activeReservation.enterTime,
                    useByTime = queueingState.activeReservation.useByTime,
                    isOnHold = queueingState.isQueueingStateOnHold,
                    isCancelable = queueingState.activeReservation.cancelable
                )
                LoggedOut -> VirtualQueueCTA.SignIn
                NoEntitlements -> VirtualQueueCTA.BuyNow(poiId = poiId)
                ValidEntitlements -> VirtualQueueCTA.ReserveNowActivate(
                    poiId = poiId,
                    modalInfo = getActivateSessionModalDTO(guestEventInfo))
                OutOfVenue, SystemClosed, Unknown -> null
            }
        }
    }

    /**
     * Figures out the queueing state based on the given flags
     */
    private fun getQueueingState(
        isFastTrackEnabled: Boolean,
        queueingPoi: QueueingPoi?,
        guestEventInfo: QueueingGuestEventInfo?,
        thisReservation: QueueingReservation?,
        isParkSystemOpen: Boolean,
        isAnonymousRWTGated: Boolean,
        isUserSignedIn: Boolean,
        shouldShowWaitTimes: Boolean,
        queueingSession: QueueingActiveSession?,
        poiEntitlements: MutableList<QueueingEntitlement>?
    ): QueueingState {
        // Branch order matters: each check assumes the earlier ones failed, and smart casts from
        // them make queueingPoi and guestEventInfo non-null further down.
        return when {
            // A disabled feature, a missing POI or a closed park takes precedence over everything,
            // including an existing reservation.
            !isFastTrackEnabled || queueingPoi == null || !isParkSystemOpen -> SystemClosed
            (isAnonymousRWTGated || isUserSignedIn || !shouldShowWaitTimes) && thisReservation != null -> {
                // A reservation is reported before any sign-in check, so an anonymous user sees it
                // when RWT gating is on or wait times are hidden; it is on hold when the POI state
                // is CLOSED or FULL_AND_CLOSED.
                ActiveReservations(
                    activeReservation = thisReservation,
                    isQueueingStateOnHold =
                    queueingPoi.state == QueueingPoiState.CLOSED ||
                            queueingPoi.state == QueueingPoiState.FULL_AND_CLOSED
                )
            }
            (!isAnonymousRWTGated && !isUserSignedIn) && shouldShowWaitTimes -> LoggedOut
            (!shouldShowWaitTimes) -> OutOfVenue
            // This is reached only with wait times shown and the user signed in or RWT-gated, so a
            // gated anonymous user still lands in LoggedOut here, as does a signed-in user without
            // guest event info.
            guestEventInfo == null || !isUserSignedIn -> LoggedOut
            // Example: a signed-in user with guest info, an active usable session and no active
            // primary reservations gets ActiveSessionNoActiveReservations, which becomes
            // ReserveNowStandard when not hybrid.
            queueingSession != null && queueingSession.isActiveAndUsable() && !guestEventInfo.hasActiveAndPrimaryReservations() -> ActiveSessionNoActiveReservations
            queueingSession != null && queueingSession.isActiveAndUsable() && guestEventInfo.hasActiveAndPrimaryReservations() -> ActiveSessionActiveReservations
            // Without a usable session, a non-empty entitlement list means the guest can activate;
            // a null or empty list falls through to NoEntitlements.
            !poiEntitlements.isNullOrEmpty() -> ValidEntitlements
            poiEntitlements != null && !poiEntitlements.isNullOrEmpty() -> Unknown
            else -> NoEntitlements
        }
    }

    /**
     * Fetches the information shown to users when activating a session, or an empty list without a guestEventInfo.
     */
    private suspend fun getActivateSessionModalDTO(guestEventInfo: QueueingGuestEventInfo?): List<ActivateSessionModalDTO> {
        // A missing guestEventInfo yields an empty list without touching the MapsModule singleton.
        return when (guestEventInfo) {
            null -> listOf()
            else -> MapsModule.getInstance().getActivateSessionModalDTO(guestEventInfo)
        }
    }


}
