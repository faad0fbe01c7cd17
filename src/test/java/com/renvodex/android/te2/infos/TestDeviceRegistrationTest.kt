package com.renvodex.android.te2.infos

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.renvodex.android.te2.infos.dataprovider.InfoModuleConfig
import com.renvodex.android.te2.infos.dataprovider.InfoModuleInteractor
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.model.TestDevice
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import io.te2.backendstub.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Test-device registration (hidden settings): the device's push token and venue are registered
 * with the venue server, and the answer carries the app's library versions.
 */
@RunWith(RobolectricTestRunner::class)
class TestDeviceRegistrationTest {
    private val backend = Backend.start()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = backend.close()

    @Test
    fun deviceIsRegisteredWithItsPushToken() {
        val baseConfig = BaseModuleConfig(app, baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("refapp", "user-1", "app", "secret"), venueId = "101")
        val interactor = object : InfoModuleInteractor {
            override suspend fun fetchVenueInfo(): Venue? = null
            override suspend fun fetchVenueInfo(venueId: String): Venue? = null
            override fun fetchPushToken(): Task<String> = Tasks.forResult("push-token-1")
        }
        InfoModule.infoModuleInstance = null
        InfoModule.getInstance(app, InfoModuleConfig(baseConfig, null, moduleInfo = mapOf("tracker" to "2.4"),
            shouldLoadWebViewOnStartUp = false, infoModuleInteractor = interactor))

        var registered: TestDevice? = null
        InfoModule.instance.infoDataProvider.registerTestDevice(object : DataCallback<TestDevice?> {
            override fun onData(data: TestDevice?) { registered = data }
            override fun onError(throwable: Throwable) { throw throwable }
        })
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (registered != null) break
            Thread.sleep(50)
        }

        assertEquals(mapOf("tracker" to "2.4"), registered!!.libraryInfo)
        val device = backend.records("testDevices")["user-1"]!!
        assertEquals("push-token-1", device.get("pushDeviceToken").asString)
        assertEquals("101", device.getAsJsonArray("registeredVenues")[0].asString)
    }
}
