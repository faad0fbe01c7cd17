package com.renvodex.android.te2.tracker.location

import androidx.work.WorkManager
import com.renvodex.android.te2.maps.MapsModuleRepository
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The location loop as the app runs it from its start with location granted: the position tracker runs, and
 * a fix that Play Services delivers moves the user's dot on the map (the main thread stays free) and reaches the
 * tracker API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class PositionFixTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun fixMovesTheUsersDotAndIsUploaded() {
        RefAppTestSetup.startShellWithLocation()
        assertTrue(waitFor { LocationRepository.getInstance().positionTracker.isStarted })

        PlayServicesLocation.deliver(41.4830, -82.6841)
        val dot = MapsModuleRepository.instance.userPositionLiveData
        assertTrue(waitFor { dot.value != null })
        val moved = System.currentTimeMillis()
        // Lighthouse Drop's place on the venue map.
        assertEquals(0.483, dot.value!!.x, 1e-3)
        assertEquals(0.25, dot.value!!.y, 1e-3)

        // The tracker uploads the fix to the tracker API once the network is up (WorkManager's constraint).
        val uploaded = { RefAppTestSetup.backend.records("trackerEvents").values.filter { it.get("route").asString == "location" } }
        assertTrue(waitFor { uploaded().any { it.getAsJsonObject("location").get("lat").asDouble == 41.4830 } })
        // It tells the moment of the fix, not that of its upload.
        assertTrue(uploaded().first { it.getAsJsonObject("location").get("lat").asDouble == 41.4830 }.get("timestamp").asLong <= moved)
        // It waited the upload delay that the tracker's app config sets (2 s) before it went.
        val upload = WorkManager.getInstance(RefAppTestSetup.app).getWorkInfosForUniqueWork("KEY_EVENT_TYPE_REGION").get()
        assertEquals(listOf(2000L), upload.map { it.initialDelayMillis })
    }
}
