package io.te2.refapp.remoteConfig

import org.robolectric.annotation.Config
import io.te2.refapp.RefApplication
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Remote config: the app's start sets the defaults and enqueues one fetch (run when connected); a
 * fetch that Firebase can't complete asks WorkManager to retry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class RemoteConfigFetchWorkerTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun startEnqueuesTheFetchAndAFailedFetchIsRetried() {
        val fetches = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(RemoteConfigFetchWorker.TAG).get() }
        assertTrue(waitFor { fetches().isNotEmpty() })
        assertEquals(WorkInfo.State.ENQUEUED, fetches().single().state)

        // The fetch finishes through the main looper: the test runs it (a blocked main thread never ends it).
        val fetch = TestListenableWorkerBuilder.from(app, RemoteConfigFetchWorker::class.java).build().startWork()
        assertTrue(waitFor { fetch.isDone })
        assertEquals(ListenableWorker.Result.retry(), fetch.get())
    }
}
