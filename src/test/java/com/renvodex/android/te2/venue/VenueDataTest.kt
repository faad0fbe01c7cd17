/*
 * Checks venue details and today's opening hours fetched from a local Backend. setUp initializes
 * VenueModule for venue hp-101 and lists "brand" as a brand-level id. One test starts the module
 * and reads the venue's name and single geofence. It then asks HoursViewModel for the park hours
 * and polls its LiveData while running the main looper. The other test makes the brand id current
 * and expects no venue back.
 */
package com.renvodex.android.te2.venue

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.venue.openhours.HoursViewModel
import com.renvodex.te2.core.model.Response
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import io.te2.backendstub.Backend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Venue data: the venue's details and today's opening hours, from the venue server.
 */
@RunWith(RobolectricTestRunner::class)
class VenueDataTest {
    private lateinit var backend: Backend
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        backend = Backend.start()
        val baseConfig = BaseModuleConfig(app, baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("refapp", "user-1", "app", "secret"), venueId = "hp-101",
            brandLevelIds = listOf("brand"))
        // VenueModule is initialized before every test, so getInstance() in the tests finds a
        // module that points at this test's backend.
        VenueModule.initialize(VenueModuleConfig(baseConfig), app)
    }

    @After
    fun tearDown() = backend.close()

    @Test
    fun venueDetailsAndTodaysHours() {
        val venue = runBlocking { VenueModule.getInstance().start() }!!
        assertEquals("Harbor Point Park", venue.name)
        assertEquals(1200.0, venue.geofences!!.single()!!.radius, 0.0)

        val hoursViewModel = HoursViewModel(app, null, null)
        hoursViewModel.fetchParkHours("hp-101")
        var result: Response<*>? = null
        // Up to 100 rounds of 50 ms, about 5 seconds: each round idles the main looper so that
        // posted LiveData values land, then reads the value.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            result = hoursViewModel.parkHoursDataLiveData.value
            if (result != null) break
            Thread.sleep(50)
        }
        // The cast is unchecked because Response is generic; a null or non-success result fails
        // the test here.
        @Suppress("UNCHECKED_CAST")
        val today = (result as Response.Success<com.renvodex.te2.core.model.openinghours.DayHours>).data
        assertEquals(listOf("Park", "Water Park"), today.hours.map { it.label })
    }

    @Test
    fun brandLevelVenueIsNotFetched() {
        // "brand" is one of the brandLevelIds, so setting it as the current venue returns null and
        // leaves getCurrentVenue null as well.
        assertNull(runBlocking { VenueModule.getInstance().setCurrentVenueId("brand") })
        assertTrue(runBlocking { VenueModule.getInstance().getCurrentVenue() } == null)
    }
}
