/*
 * Checks that a position inside one of the fetched places makes the tracker enter that venue.
 * WorkManager runs on a synchronous executor, and a TrackerModule pointed at the shared
 * TrackerServer backend's places URL records venueEntered calls through its listener before
 * start(). The test waits for the unique work MultiVenueMonitoringWorker to finish before it
 * delivers a location, so the places are loaded first. It then checks both CurrentVenueIdLiveData
 * and the listener's list.
 */
package com.renvodex.android.te2.tracker.multivenue

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.renvodex.android.te2.tracker.TrackerConfig
import com.renvodex.android.te2.tracker.TrackerEventListener
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.android.te2.tracker.TrackerServer
import com.renvodex.android.te2.tracker.location.PlayServicesLocation
import com.renvodex.te2.core.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Multi-venue monitoring: the tracker fetches the brand's places, and a position inside one of
 * them enters that venue.
 */
@RunWith(RobolectricTestRunner::class)
class MultiVenueMonitoringTest {
    private val backend = TrackerServer.backend
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun positionInsidePlaceEntersVenue() {
        // A SynchronousExecutor runs each enqueued worker on the calling thread, so the places
        // fetch completes inside WorkManager's own calls and not on a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val workManager = WorkManager.getInstance(app)
        val config = TrackerConfig(app, 1100L, 2500L, 1100L, 300000L, 1000L, 5f, 10000L, 30f, 2, 200f, "",
            serverBaseUrl = backend.baseUrl() + "rest/", multiVenueServerBaseUrl = backend.baseUrl() + "places",
            appServerUserName = "app", appServerPassword = "secret", appId = "refapp", appUserId = "multi-user",
            appVersionName = "1.0")
        val entered = mutableListOf<String>()
        TrackerModule(app, config, false).run {
            setTrackerEventListener(object : TrackerEventListener {
                override fun networkAccessChanged(isOn: Boolean) {}
                override fun bluetoothAccessChanged(bluetoothOn: Boolean) {}
                override fun venueEntered(venueId: String) { entered.add(venueId) }
                override fun venueExited(venueId: String) {}
            })
            start()
        }
        // all() is true at once on an empty list, so this wait relies on start() having already
        // enqueued the work under this name.
        waitFor { workManager.getWorkInfosForUniqueWork("MultiVenueMonitoringWorker").get().all { it.state.isFinished } }

        // Latitude, longitude and accuracy in that order; the point has to fall inside the place
        // whose venue id is hp-101.
        PlayServicesLocation.deliver(41.4830, -82.6840, 15f)
        waitFor { CurrentVenueIdLiveData.getInstance().value?.venueId == "hp-101" }
        assertEquals(VenueBoundaryTransition.VENUE_ENTER, CurrentVenueIdLiveData.getInstance().value!!.boundaryTransition)

        // Exactly one entry, so the listener must be called once for this entry, with no repeats.
        assertEquals(listOf("hp-101"), entered)
    }
}
