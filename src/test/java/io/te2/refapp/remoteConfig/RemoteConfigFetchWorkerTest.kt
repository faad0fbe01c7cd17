package io.te2.refapp.remoteConfig

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import kotlinx.coroutines.runBlocking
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

        val worker = TestListenableWorkerBuilder.from(app, RemoteConfigFetchWorker::class.java).build()
        assertEquals(ListenableWorker.Result.retry(), runBlocking { worker.startWork().get() })
    }
}
