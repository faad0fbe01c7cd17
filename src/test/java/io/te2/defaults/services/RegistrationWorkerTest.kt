package io.te2.defaults.services

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import io.te2.defaults.BaseApplication
import io.te2.defaults.DefaultsTestApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Device registration: the application registers the install with the server when it starts, and
 * again with the push token when a new one arrives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DefaultsTestApplication::class)
class RegistrationWorkerTest {
    private val app: DefaultsTestApplication = ApplicationProvider.getApplicationContext()

    /** Runs the waiting registration, once the network is there, until it has ended. */
    private fun register(): WorkInfo.State {
        shadowOf(Looper.getMainLooper()).idle()
        val workManager = WorkManager.getInstance(app)
        val work = { workManager.getWorkInfosForUniqueWork("RegistrationWorker").get().last() }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work().id)
        for (i in 0 until 100) {
            if (work().state.isFinished) break
            Thread.sleep(50)
        }
        return work().state
    }

    @Test
    fun theInstallIsRegisteredAndThenItsPushToken() {
        assertEquals(WorkInfo.State.SUCCEEDED, register())
        val devices = { DefaultsTestApplication.backend.records("devices")[BaseApplication.APP_USER_ID]!! }
        assertEquals("refapp", devices().get("appId").asString)
        assertEquals("1.0", devices().get("version").asString)

        app.pushTokenGenerated("push-token-1")
        assertEquals(WorkInfo.State.SUCCEEDED, register())
        assertEquals("push-token-1", devices().get("pushDeviceToken").asString)
    }
}
