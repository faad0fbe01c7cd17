/*
 * Shows ParkHoursFragment in a plain FragmentActivity, with InfoModule wired so its data bridge
 * reads the current venue and the park hours for hp-101 from a stub backend. It then checks that
 * two hour lines appear, the first being the park's from 10:00, and that the venue's address is
 * shown. The interactor returns null venues, because the data this screen shows is fed in through
 * dataBridge. Background work is waited on by idling the main looper in a bounded loop.
 */
package com.renvodex.android.te2.infos.fragment

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.tasks.Tasks
import com.renvodex.android.te2.infos.InfoModule
import com.renvodex.android.te2.infos.R
import com.renvodex.android.te2.infos.dataprovider.InfoModuleConfig
import com.renvodex.android.te2.infos.dataprovider.InfoModuleInteractor
import com.renvodex.android.te2.venue.VenueModule
import com.renvodex.android.te2.venue.VenueModuleConfig
import com.renvodex.android.te2.venue.openhours.HoursRepository
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.model.openinghours.ParkHoursData
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import io.te2.backendstub.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Park hours: the screen shows the selected day's opening hours of the venue's areas and its
 * address, from the venue server.
 */
@RunWith(RobolectricTestRunner::class)
class ParkHoursFragmentTest {
    private val backend = Backend.start()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = backend.close()

    @Test
    fun todaysHoursAndAddressAreShown() {
        val baseConfig = BaseModuleConfig(app, baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("refapp", "user-1", "app", "secret"), venueId = "hp-101")
        VenueModule.initialize(VenueModuleConfig(baseConfig), app)
        // Clearing the singleton makes the next getInstance build with this test's config.
        InfoModule.infoModuleInstance = null
        InfoModule.getInstance(app, InfoModuleConfig(baseConfig, null, shouldLoadWebViewOnStartUp = false,
            infoModuleInteractor = object : InfoModuleInteractor {
                override suspend fun fetchVenueInfo(): Venue? = null
                override suspend fun fetchVenueInfo(venueId: String): Venue? = null
                override fun fetchPushToken() = Tasks.forResult("push-token")
            }))
        // The bridge is set after the module is built and before the fragment is created, since
        // the fragment reads its venue and hours through it.
        InfoModule.instance.dataBridge = object : InfoModule.InfoModuleAppRepositoryBridge {
            override suspend fun getCurrentVenue(): Venue? = VenueModule.getInstance().getCurrentVenue()
            // Builds a new HoursRepository on each call. The !! fails the test if no hours come
            // back for the venue.
            override suspend fun getParkHours(): ParkHoursData = HoursRepository(app, null, baseConfig).getParkHoursData("hp-101")!!
        }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, ParkHoursFragment.newInstance()).commitNow()
        val hours = activity.findViewById<RecyclerView>(R.id.hours_recycler_view)
        // Runs up to 100 rounds. Each round idles the main looper to run posted work and stops
        // once the adapter holds more than one item; otherwise it sleeps 50 ms, for at most about
        // 5 s in total.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((hours.adapter?.itemCount ?: 0) > 1) break
            Thread.sleep(50)
        }

        // Reads the laid-out rows, each of which is a TextView.
        val lines = (0 until hours.childCount).map { (hours.getChildAt(it) as TextView).text.toString() }
        assertEquals(2, lines.size)
        // lines[0] is also the assertion message, so a failure shows the actual text.
        assertTrue(lines[0], lines[0].startsWith("Park: 10:00"))
        assertEquals("1 Harbor Way\nSandusky, OH 44870", activity.findViewById<TextView>(R.id.address_description).text.toString())
    }
}
