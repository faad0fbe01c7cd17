package com.renvodex.android.te2.events

import android.Manifest
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.shown
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.titles
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.android.te2.events.fragment.EventsListFragment2
import com.renvodex.android.te2.events.view.EventsTabLayout
import io.te2.refapp.NavigationActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A link to an event of another venue than the app's (Cedar Ridge, which has no trending events) that starts the app:
 * the event over that venue's events, whose tabs are Today and its categories.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class EventLinkOfAnotherVenueTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun theEventShowsOverItsVenuesEventsAndCategoryTabs() {
        // The link starts the app (a cold start: the shell is made right after the Application, before the app's own
        // venue switch has run), on a device where the user granted location, with its network up.
        shadowOf(RefAppTestSetup.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        RefAppTestSetup.reportNetwork()
        val shell = RefAppTestSetup.coldStart("content://io.te2.defaults/cr-102/event/e-ski-school") as NavigationActivity
        assertTrue(waitFor { shown(shell) is EventsDetailsFragment && shell.findViewById<TextView>(R.id.event_name)?.text?.isNotEmpty() == true })
        assertEquals("Ski School", shell.findViewById<TextView>(R.id.event_name).text.toString())
        // The app's own switch, run since, leaves the link's venue the app's.
        assertEquals("cr-102", RefAppTestSetup.app.selectedVenueId)

        shell.onBackPressed()
        assertTrue(waitFor { shown(shell) is EventsListFragment2 })
        val tabs = shell.findViewById<EventsTabLayout>(R.id.events_today_trending_tab_layout)
        assertEquals(listOf("Today", "Lessons", "Live Music"), tabs.tabLabelList)
        tabs.getTabAt(2)!!.select()
        val pager = shown(shell)!!.requireView().findViewById<ViewPager>(R.id.pager)
        assertTrue(waitFor { titles((pager.adapter!!.instantiateItem(pager, 2) as Fragment).view?.findViewById(R.id.events_list_recyclerview)) == listOf("Lodge Band") })
    }
}
