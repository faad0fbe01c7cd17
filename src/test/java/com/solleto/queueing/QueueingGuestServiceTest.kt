package com.solleto.queueing

import com.solleto.queueing.dto.QueueingAddonType
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingPoiState
import io.te2.backendstub.Backend
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The guest queueing data (site day, rides, add-ons) as QSmartModule reads it from a venue's queueing site. */
@RunWith(RobolectricTestRunner::class)
class QueueingGuestServiceTest {
    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend.start()
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * The URL has no trailing slash, and image paths are appended to it starting with a slash.
     */
    private fun config(venueId: String) =
        QueueingConfig(backend.baseUrl() + "queueing/" + venueId, "en-US", QueueingPaymentProviderType.ACCESSOPAY)

    @Test
    fun siteDayRidesAndAddOnsOfTheVenue() = runBlocking {
        val service = QueueingGuestService(config("hp-101"))

        val site = service.getSiteInfo()
        assertEquals(LocalDate.now(ZoneId.of("America/New_York")).toString(), site.dayInfo.businessDayDate)
        assertTrue(site.dayInfo.openTimeISO8601.contains("T09:00"))
        assertEquals("USD", site.localeInfo.currency)

        val rides = service.getAllPois()
        // Rides are looked up here by te2 POI id, while getPoiWithId below takes the site's own
        // ride id.
        val drop = rides.te2PoiIdMap.getValue("1001")
        assertEquals("Lighthouse Drop", drop.name)
        // The image URL is the site URL plus the ride's image path, with its version query kept.
        assertEquals(listOf(config("hp-101").queueingBaseUrl + "/api/api/guest/rides/r-1001/images/0?v=a1"), drop.imagePaths)
        assertTrue(rides.te2PoiIdMap.getValue("1002").isFull)
        assertEquals(QueueingPoiState.FULL, service.getPoiWithId("r-1002").poiList.single().state)

        val addons = service.getAllAddons().addonIdMap
        val fastTrack = addons.getValue("a-fast")
        assertEquals(QueueingAddonType.FASTTRACK, fastTrack.addonType)
        // Its own ride, plus the ride of its prerequisite add-on.
        assertEquals(setOf("r-1001", "r-1002"), fastTrack.poiMap.keys)
        assertEquals(listOf("a-ultimate"), fastTrack.addonDependencies)
        assertEquals(-1, addons.getValue("a-core").stock)
        // Fetched add-ons are what the client answers from afterwards.
        assertEquals(addons, QueueingClient().getAllAddons(config("hp-101")))
    }

    @Test
    fun aVenueWithoutQueueingSiteFails() = runBlocking {
        try {
            QueueingGuestService(config("999")).getAllPois()
            // fail throws an AssertionError, which this catch does not handle, so a call that
            // returns normally fails the test.
            fail("expected a QueueingException")
        } catch (e: QueueingException) {
            // The site's 404, not its error body read as rides.
            assertEquals(404, e.code)
        }
    }

    @Test
    fun addOnPriceFollowsWhatTheGuestHolds() = runBlocking {
        val fastTrack = QueueingGuestService(config("hp-101")).getAllAddons().addonIdMap.getValue("a-fast")
        val helper = QueueingGuestServiceHelper(config("hp-101"))
        // Holding a-core brings the price to 12.5, while holding nothing leaves it at 15.0; a
        // delta of 0.0 requires exact values.
        assertEquals(12.5, helper.getAddOnPrice(fastTrack, listOf("a-core")).price, 0.0)
        assertEquals(15.0, helper.getAddOnPrice(fastTrack, emptyList()).price, 0.0)
    }
}
