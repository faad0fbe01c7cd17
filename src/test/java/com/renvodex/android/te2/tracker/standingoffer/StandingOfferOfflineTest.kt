package com.renvodex.android.te2.tracker.standingoffer

import android.Manifest
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.WorkInfo
import androidx.work.WorkManager
import io.te2.refapp.NavigationActivity
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import io.te2.refapp.SplashActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Standing offers queued while the device's network doesn't work: once it does, their workers run together and
 * still send the offer once in ten hours. (A class of its own: WorkManager and its workers' preferences outlive a
 * test in the JVM, and StandingOfferWorkerTest's offer would hold this one back.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class StandingOfferOfflineTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun offersQueuedOfflineAreSentOnceWhenTheNetworkComes() {
        val app = RefAppTestSetup.app
        // The app comes to the foreground twice before the device's network works: both offers wait for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(RefAppTestSetup.waitForAppStart())
        SplashActivity.startMainActivity(app)
        val shell = Robolectric.buildActivity(NavigationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val works = { WorkManager.getInstance(app).getWorkInfosByTag(StandingOfferWorker::class.java.name).get().map { it.state } }
        assertTrue(waitFor { works().size == 1 })
        InstrumentationRegistry.getInstrumentation().run { callActivityOnStop(shell); callActivityOnStart(shell) }
        assertTrue(waitFor { works() == listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.ENQUEUED) })

        RefAppTestSetup.reportNetwork()
        assertTrue(waitFor { works().sorted() == listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED) })
        assertEquals(1, RefAppTestSetup.backend.records("trackerEvents").values.count { it.get("route").asString == "standingoffer" })
    }
}
