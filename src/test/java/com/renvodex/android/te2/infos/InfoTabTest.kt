/*
 * Builds the Info module against a stub backend for venue hp-101 and hosts its fragment in a test
 * activity that records link titles. It checks the listed links and that tapping the hours link
 * puts ParkHoursFragment in the fragment's child container. Order matters: VenueModule is set up
 * first because the interactor's calls go to it. The InfoModule singleton is then cleared and
 * rebuilt, so a configuration from another test does not carry over.
 */
package com.renvodex.android.te2.infos

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.tasks.Tasks
import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider
import com.renvodex.android.te2.infos.dataprovider.InfoModuleConfig
import com.renvodex.android.te2.infos.dataprovider.InfoModuleInteractor
import com.renvodex.android.te2.infos.fragment.ParkHoursFragment
import com.renvodex.android.te2.venue.VenueModule
import com.renvodex.android.te2.venue.VenueModuleConfig
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.waitFor
import io.te2.backendstub.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Info tab: the venue's info links are listed under their categories, and the hours link opens
 * the park-hours screen.
 */
@RunWith(RobolectricTestRunner::class)
class InfoTabTest {
    /** Stands in for the app's navigation activity, which hosts the Info tab. */
    class HostActivity : FragmentActivity(), InfoModuleFragment.InfoModuleFragmentListener {
        /**
         * Collects each title passed to getInfoLinkTitle, in call order. One tap should add
         * exactly one title.
         */
        val titles = mutableListOf<String>()
        /**
         * Reads the provider from the current InfoModule instance, so the module has to be built
         * before the fragment attaches.
         */
        override fun getInfoDataProvider(): InfoDataProvider? = InfoModule.instance.infoDataProvider
        override fun getInfoLinkTitle(infoLinkTitle: String) { titles.add(infoLinkTitle) }
        override fun getInfoModuleListener(): InfoModuleListener? = null
    }

    /**
     * JUnit creates a new instance for each test method, so each test gets its own backend, and
     * tearDown closes it.
     */
    private val backend = Backend.start()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = backend.close()

    @Test
    fun linksAreListedAndHoursOpenParkHours() {
        // The REST base is the backend's root plus "rest/". The user id given here is the one the
        // server sees.
        val baseConfig = BaseModuleConfig(app, baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("refapp", "user-1", "app", "secret"), venueId = "hp-101")
        VenueModule.initialize(VenueModuleConfig(baseConfig), app)
        // Clearing the singleton makes getInstance build a module with this config instead of
        // returning an earlier one.
        InfoModule.infoModuleInstance = null
        InfoModule.getInstance(app, InfoModuleConfig(baseConfig, "", shouldLoadWebViewOnStartUp = false,
            infoModuleInteractor = object : InfoModuleInteractor {
                override suspend fun fetchVenueInfo(): Venue? = VenueModule.getInstance().getCurrentVenue()
                override suspend fun fetchVenueInfo(venueId: String): Venue? = VenueModule.getInstance().getVenueById(venueId)
                // Tasks.forResult returns a task that is already complete, so no push service is
                // involved.
                override fun fetchPushToken() = Tasks.forResult("push-token")
            }))

        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views exist before polling starts.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, InfoModuleFragment.newInstance()).commitNow()
        var list: RecyclerView? = null
        // The poll stores the RecyclerView it finds in list, for use after it returns.
        waitFor {
            list = activity.findViewById(R.id.info_list_recycler_view)
            (list?.childCount ?: 0) > 0
        }
        // Each row is itself a TextView. The labels are read in display order.
        val labels = (0 until list!!.childCount).map { (list!!.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Hours & Directions", "FAQ", "Accessibility", "About the App"), labels)

        list!!.getChildAt(0).performClick()
        // Park hours opens as a child of InfoModuleFragment in R.id.info_container, so it is
        // looked up through that fragment's childFragmentManager, not the activity's.
        val infoModuleFragment = activity.supportFragmentManager.findFragmentById(android.R.id.content) as InfoModuleFragment
        waitFor { infoModuleFragment.childFragmentManager.findFragmentById(R.id.info_container) is ParkHoursFragment }
        assertTrue(infoModuleFragment.childFragmentManager.findFragmentById(R.id.info_container) is ParkHoursFragment)
        assertEquals(listOf("Hours & Directions"), activity.titles)
    }
}
