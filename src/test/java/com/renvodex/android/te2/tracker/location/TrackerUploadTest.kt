package com.renvodex.android.te2.tracker.location

import com.renvodex.android.te2.tracker.TrackerConfig
import com.renvodex.android.te2.tracker.TrackerModule

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.renvodex.android.te2.tracker.TrackerServer
import io.te2.backendstub.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Tracker upload: a position fix reaches the tracker module, which queues TrackerWorker; the worker
 * posts the location to the tracker server.
 */
@RunWith(RobolectricTestRunner::class)
class TrackerUploadTest {
    private val backend: Backend = TrackerServer.backend
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    private fun config(accuracyThreshold: Float) = TrackerConfig(app, 1100L, 2500L, 1100L, 300000L, 1000L, 5f, 10000L, 30f, 2,
        accuracyThreshold, "hp-101", serverBaseUrl = backend.baseUrl() + "rest/", appServerUserName = "app",
        appServerPassword = "secret", appId = "refapp", appUserId = "user-1", appVersionName = "1.0")

    /** Runs the queued location upload, if any, and waits for the server to have what it sent. */
    private fun uploadedLocations(): List<com.google.gson.JsonObject> {
        shadowOf(Looper.getMainLooper()).idle()
        val works = WorkManager.getInstance(app).getWorkInfosForUniqueWork("KEY_EVENT_TYPE_REGION").get()
        works.forEach { WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(it.id) }
        var events = emptyList<com.google.gson.JsonObject>()
        for (i in 0 until 100) {
            events = backend.records("trackerEvents").values.filter { it.get("route").asString == "location" }
            if (events.isNotEmpty() || works.isEmpty()) break
            Thread.sleep(50)
        }
        return events
    }

    @Test
    fun positionFixIsUploaded() {
        TrackerModule(app, config(200f), false)
        PlayServicesLocation.deliver(41.4822, -82.6835)

        val events = uploadedLocations()
        assertEquals(1, events.size)
        val location = events[0].getAsJsonObject("location")
        assertEquals(41.4822, location.get("lat").asDouble, 1e-9)
        assertEquals("user-1", events[0].get("appUserId").asString)
    }
}
