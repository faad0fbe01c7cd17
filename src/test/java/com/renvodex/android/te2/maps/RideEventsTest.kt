/*
 * Drives the reference app from its Wait-times tile to a ride's detail, then to the first event
 * held at that ride and on to that event's detail activity. It waits on the maps view model's
 * associated-events data before reading the events list, so the assertions run against loaded
 * rows. The test then recreates the event detail and counts its EventsDetailsFragment instances to
 * check that exactly one is shown.
 */
package com.renvodex.android.te2.maps

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.activity.EventDetailActivity
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The events held at a ride, on the session's first detail of it from the Wait-times tile's list, open the event's
 * detail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class RideEventsTest {
    /**
     * Starts one backend for the whole class and closes it after the last test.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun aRidesEventOpensTheEventsDetail() {
        val shell = RefAppTestSetup.startShellWithLocation()
        RefAppTestSetup.tapHomeTile(shell, "Wait times")
        val list = { shell.findViewById<RecyclerView>(R.id.poi_list_recycler_view) }
        val events = { shell.findViewById<RecyclerView>(R.id.associated_events_to_poi_rv) }
        // The session's first detail of the ride.
        assertTrue(waitFor { (list()?.childCount ?: 0) == 2 })
        list().getChildAt(0).performClick()
        // Waits for the ride's associated events to arrive in the shell's maps view model before
        // looking at the list that shows them.
        assertTrue(waitFor { ViewModelProvider(shell)[MapsModuleViewModel::class.java].associatedEventsForPoiLiveData.value != null })
        // Expects exactly two events at the first ride.
        assertTrue(waitFor { events()?.isShown == true && events().childCount == 2 })
        assertEquals("Harbor Parade", events().getChildAt(0).findViewById<TextView>(R.id.poi_event_title).text.toString())
        events().getChildAt(0).performClick()
        // Builds the event detail from the intent the shell started last, as Android would start
        // it.
        val detail = Robolectric.buildActivity(EventDetailActivity::class.java, RefAppTestSetup.nextStarted(shell)).setup()
        assertTrue(waitFor { detail.get().findViewById<TextView>(com.renvodex.android.te2.events.R.id.event_name)?.text?.isNotEmpty() == true })
        assertEquals("Harbor Parade", detail.get().findViewById<TextView>(com.renvodex.android.te2.events.R.id.event_name).text.toString())

        // The device turned: the detail is shown once, not a second time over the one Android restored.
        detail.recreate()
        assertTrue(waitFor { detail.get().findViewById<TextView>(com.renvodex.android.te2.events.R.id.event_name)?.text?.isNotEmpty() == true })
        // A count of 2 would mean a fresh fragment was added on top of the one Android restored.
        assertEquals(1, detail.get().supportFragmentManager.fragments.filterIsInstance<EventsDetailsFragment>().size)
    }
}
