package com.renvodex.android.te2.tracker.standingoffer

import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.WorkInfo
import androidx.work.WorkManager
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
 * Standing offer: as the app comes to the foreground it posts its venue's standing-offer beacon (the venue
 * detail standingOfferBeacon), which StandingOfferWorker sends to the tracker API at most once in ten hours.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class StandingOfferWorkerTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun standingOfferIsSentOnceInTenHours() {
        val shell = RefAppTestSetup.startShellWithLocation()
        val offers = { RefAppTestSetup.backend.records("trackerEvents").values.filter { it.get("route").asString == "standingoffer" } }
        assertTrue(waitFor { offers().isNotEmpty() })
        // hp-101's standingOfferBeacon: 8f1b0c2e-6a4d-4e2b-9d1f-3c5a7b9e0d11:101:1
        assertEquals(1, offers()[0].getAsJsonObject("beacon").get("minor").asInt)

        // The app leaves the foreground and comes back: the offer is posted again, and its worker sends nothing.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnStop(shell); callActivityOnStart(shell) }
        val works = { WorkManager.getInstance(shell).getWorkInfosByTag(StandingOfferWorker::class.java.name).get().map { it.state } }
        assertTrue(waitFor { works().sorted() == listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED) })
        assertEquals(1, offers().size)
    }
}
