/*
 * Wires the Info module to a stub backend the same way InfoTabTest does, then opens About the App.
 * It sends five touch-downs to that page's scroll view to reveal the hidden settings, then taps
 * register. It checks both the status text and the record the backend stored for the user. The
 * push token comes from the interactor's completed task, so the stored token has to be
 * "push-token-1".
 */
package com.renvodex.android.te2.infos

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.tasks.Tasks
import com.renvodex.android.te2.infos.dataprovider.InfoModuleConfig
import com.renvodex.android.te2.infos.dataprovider.InfoModuleInteractor
import com.renvodex.android.te2.venue.VenueModule
import com.renvodex.android.te2.venue.VenueModuleConfig
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.waitFor
import io.te2.backendstub.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Test-device registration: five taps on the About page open the hidden settings, which register
 * the device's push token for the venue with the venue server.
 */
@RunWith(RobolectricTestRunner::class)
class TestDeviceRegistrationTest {
    private val backend = Backend.start()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = backend.close()

    @Test
    fun hiddenSettingsRegisterTheDevice() {
        val baseConfig = BaseModuleConfig(app, baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("refapp", "user-1", "app", "secret"), venueId = "hp-101")
        VenueModule.initialize(VenueModuleConfig(baseConfig), app)
        // The singleton is cleared so getInstance uses this test's config, including its
        // interactor and token.
        InfoModule.infoModuleInstance = null
        InfoModule.getInstance(app, InfoModuleConfig(baseConfig, "", moduleInfo = mapOf("tracker" to "2.4"),
            shouldLoadWebViewOnStartUp = false, infoModuleInteractor = object : InfoModuleInteractor {
                override suspend fun fetchVenueInfo(): Venue? = VenueModule.getInstance().getCurrentVenue()
                override suspend fun fetchVenueInfo(venueId: String): Venue? = VenueModule.getInstance().getVenueById(venueId)
                override fun fetchPushToken() = Tasks.forResult("push-token-1")
            }))
        // Reuses InfoTabTest's host activity, which supplies the listener the Info fragment looks
        // for.
        val activity = Robolectric.buildActivity(InfoTabTest.HostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, InfoModuleFragment.newInstance()).commitNow()
        waitFor { (activity.findViewById<RecyclerView>(R.id.info_list_recycler_view)?.childCount ?: 0) > 0 }
        val list = activity.findViewById<RecyclerView>(R.id.info_list_recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == "About the App" }.performClick()

        // The About detail view appears asynchronously after the click.
        waitFor { activity.findViewById<NestedScrollView>(R.id.info_detail_nested_scroll_view) != null }
        val about = activity.findViewById<NestedScrollView>(R.id.info_detail_nested_scroll_view)
        // The class description ties the hidden settings to five taps. Each one is a single
        // ACTION_DOWN using the current uptime as both down time and event time.
        repeat(5) {
            val now = SystemClock.uptimeMillis()
            // Touches at (10, 10) inside the scroll view, with no meta keys.
            about.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        }
        // The status view appearing shows that the hidden settings are on screen.
        waitFor { activity.findViewById<TextView>(R.id.info_test_device_status) != null }
        activity.findViewById<android.view.View>(R.id.info_register_test_device).performClick()
        val status = activity.findViewById<TextView>(R.id.info_test_device_status)
        // The status text is filled in only after the registration call completes.
        waitFor { status.text.isNotEmpty() }

        assertEquals("Registered as a test device for hp-101", status.text.toString())
        // The backend keeps test devices keyed by user id, and "user-1" is the user from
        // AuthInterceptorConfig. The !! fails the test if nothing was stored.
        val device = backend.records("testDevices")["user-1"]!!
        assertEquals("push-token-1", device.get("pushDeviceToken").asString)
        // The first registered venue must be the config's venueId.
        assertEquals("hp-101", device.getAsJsonArray("registeredVenues")[0].asString)
    }
}
