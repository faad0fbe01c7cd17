/*
 * Feeds guest event info, parsed from JSON fragments, into getVirtualQueuePoiCTA and checks which
 * call to action it picks for one ride. The outcomes covered are an active reservation on hold,
 * none, sign-in, buy, reserve, replace and hybrid upgrades. The helper defaults describe an open
 * ride and a signed-in guest in the venue, so each case changes only the inputs it is about.
 */
package com.renvodex.android.te2.maps

import com.solleto.queueing.QueueingConfig
import com.solleto.queueing.QueueingGuestEventInfoService
import com.solleto.queueing.QueueingPaymentProviderType
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingPoiType
import com.solleto.queueing.dto.QueueingReservation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which virtual-queue call to action a ride's POI shows, from the guest's queueing state (as the queueing site sends it). */
@RunWith(RobolectricTestRunner::class)
class MapsModuleVirtualQueueUtilsTest {
    /**
     * An open ride with id r-1001, which reservations and expected results refer to.
     */
    private val ride = QueueingPoi("r-1001", 1, "1001", "Lighthouse Drop", "", QueueingPoiType.RIDE, QueueingPoiState.OPEN, true, 1500.0, emptyList(), emptyList())
    /**
     * A JSON fragment, not a whole object. Fragments are joined with commas and wrapped in braces
     * by info.
     */
    private val today = """"day": {"id": "2026-12-16"}"""
    /**
     * A session whose dayId matches the day's id and that covers two guests.
     */
    private val session = """"session": {"id": "s-1", "dayId": "2026-12-16", "guestCount": 2}"""

    /**
     * Wraps the fragments in braces to form one JSON object and parses it with the queueing
     * service's parser.
     */
    private fun info(json: String) = QueueingGuestEventInfoService(QueueingConfig("http://127.0.0.1/", "en-US", QueueingPaymentProviderType.ACCESSOPAY))
        .parseEventInfo("{$json}")

    /**
     * Takes the session and the valid entitlements from info, or null when info is null. The
     * leading true and the false after open are the same in every case.
     */
    private fun cta(info: QueueingGuestEventInfo?, poi: QueueingPoi = ride, reservation: QueueingReservation? = null, open: Boolean = true,
                    signedIn: Boolean = true, inVenue: Boolean = true, hybrid: Boolean = false) = runBlocking {
        MapsModuleVirtualQueueUtils.getVirtualQueuePoiCTA(true, poi, info, reservation, open, false, signedIn, inVenue,
            info?.queueingSession, info?.userValidEntitlements()?.toMutableList(), hybrid)
    }

    @Test
    fun aReservationOutranksSignInAndIsOnHoldWhileItsRideIsClosed() {
        val info = info("""$today, "reservations": [{"id": "res-1", "attractionId": "r-1001", "state": "WAITING", "enterTime": "2026-12-16T12:25:00-05:00"}]""")
        // The ride is closed, and the guest is signed out and outside the venue. The reservation
        // still decides the result.
        val cta = cta(info, ride.copy(state = QueueingPoiState.CLOSED), info.reservationMap.getValue("res-1"), signedIn = false, inVenue = false)
        assertTrue((cta as VirtualQueueCTA.ActiveReservation).isOnHold)
        assertEquals("2026-12-16T12:25:00-05:00", cta.enterTime)
    }

    @Test
    fun withoutAReservationTheStateOfTheGuestDecides() {
        // With no reservation, a closed state or a guest outside the venue gives no call to
        // action.
        assertNull(cta(info(today), open = false))
        assertNull(cta(info(today), inVenue = false))
        // No guest info and signed out gives SignIn.
        assertEquals(VirtualQueueCTA.SignIn, cta(null, signedIn = false))
        // A day with no session gives BuyNow. A session for that same day gives
        // ReserveNowStandard.
        assertEquals(VirtualQueueCTA.BuyNow("r-1001"), cta(info(today)))
        assertEquals(VirtualQueueCTA.ReserveNowStandard("r-1001"), cta(info("$today, $session")))
        // A session from another day is not today's.
        assertEquals(VirtualQueueCTA.BuyNow("r-1001"), cta(info("$today, " + session.replace("2026-12-16", "2026-12-15"))))
        // A waiting reservation for another ride, r-1002, makes the choice ReserveNowReplace.
        val waitingElsewhere = info("""$today, $session, "reservations": [{"id": "res-2", "attractionId": "r-1002", "state": "WAITING"}]""")
        assertEquals(VirtualQueueCTA.ReserveNowReplace("r-1001"), cta(waitingElsewhere))
        // With the same info, a full ride in hybrid mode gives HybridPurchaseUpgrades instead.
        assertEquals(VirtualQueueCTA.HybridPurchaseUpgrades("r-1001"), cta(waitingElsewhere, ride.copy(state = QueueingPoiState.FULL), hybrid = true))
    }
}
