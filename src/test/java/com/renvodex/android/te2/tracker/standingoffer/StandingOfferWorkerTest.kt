package com.renvodex.android.te2.tracker.standingoffer

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.renvodex.android.te2.tracker.TrackerConfig
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.te2.core.model.BeaconInfo
import com.renvodex.android.te2.tracker.TrackerServer
import io.te2.backendstub.Backend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Standing offer: a beacon's standing offer is sent to the tracker server through
 * StandingOfferWorker, at most once in ten hours.
 */
@RunWith(RobolectricTestRunner::class)
class StandingOfferWorkerTest {
    private val backend: Backend = TrackerServer.backend
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val workManager get() = WorkManager.getInstance(app)

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /** Runs the queued standing offers and waits until each has ended. */
    private fun runOffers(): List<WorkInfo> {
        shadowOf(Looper.getMainLooper()).idle()
        val tag = StandingOfferWorker::class.java.name
        workManager.getWorkInfosByTag(tag).get().forEach {
            WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(it.id)
        }
        var works = workManager.getWorkInfosByTag(tag).get()
        for (i in 0 until 100) {
            if (works.all { it.state.isFinished }) break
            Thread.sleep(50)
            works = workManager.getWorkInfosByTag(tag).get()
        }
        return works
    }

    @Test
    fun standingOfferIsSentOnceInTenHours() {
        val config = TrackerConfig(app, 1100L, 2500L, 1100L, 300000L, 1000L, 5f, 10000L, 30f, 2, 200f, "hp-101",
            serverBaseUrl = backend.baseUrl() + "rest/", appServerUserName = "app", appServerPassword = "secret",
            appId = "refapp", appUserId = "user-1", appVersionName = "1.0")
        val trackerModule = TrackerModule(app, config, false)
        val beacon = BeaconInfo("8f1b0c2e-6a4d-4e2b-9d1f-3c5a7b9e0d11", 101, 7)

        trackerModule.onBeaconStandingOffer(beacon)
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), runOffers().map { it.state })
        trackerModule.onBeaconStandingOffer(beacon)
        assertEquals(setOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED), runOffers().map { it.state }.toSet())

        val offers = backend.records("trackerEvents").values.filter { it.get("route").asString == "standingoffer" }
        assertEquals(1, offers.size)
        assertEquals(7, offers[0].getAsJsonObject("beacon").get("minor").asInt)
    }
}
