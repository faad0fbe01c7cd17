/*
 * Runs the events calendar through a simulated loss and return of the connection. It checks that
 * the list is fetched again with the same tabs, and that a category list follows a change made to
 * the stub backend's data. The companion hooks start one backend for the whole class and close it
 * afterwards. Midway, the test reaches into the backend's private store by reflection and edits
 * one venue event. It then zeroes the stored fetch time and toggles the network a second time, so
 * the app has to fetch the edited data.
 */
package com.renvodex.android.te2.events

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.openTheEventsTile
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.rows
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.shown
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.tabs
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.titles
import com.renvodex.android.te2.events.events2.Events2ViewModel
import com.renvodex.android.te2.events.fragment.CategoryEventsListFragment
import com.renvodex.android.te2.events.fragment.SearchFragment
import io.te2.backendstub.Backend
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
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The events calendar from the Events tile when the connection is lost and comes back: the list is fetched again, with
 * its tabs, and a category's list shows what the server now holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class EventsConnectionBackTest {
    companion object {
        /**
         * One backend serves every test in the class, and it must be running before the Events
         * tile is opened.
         */
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun theCategoryTabStaysWhenTheConnectionComesBack() {
        val shell = openTheEventsTile()
        assertTrue(waitFor { tabs(shell) == listOf("Today", "Trending", "Shows") })
        val events = ViewModelProvider(shell)[Events2ViewModel::class.java].eventsListLiveData
        // The current list object is kept so a refetch can be spotted by reference (!== below).
        // The server data is unchanged the first time, so comparing content would not show it.
        val loaded = events.value
        // Lost, then back, as Android broadcasts it.
        val network = shell.getSystemService(ConnectivityManager::class.java)
        // The original connected NetworkInfo is kept so it can be broadcast again after the
        // disconnected one, which is what marks the connection as back.
        val connected = network.activeNetworkInfo
        // Sets the shadow's active network before sending the sticky CONNECTIVITY_ACTION, so any
        // receiver that reads activeNetworkInfo sees the new state.
        fun broadcast(state: NetworkInfo?) {
            shadowOf(network).setActiveNetworkInfo(state)
            @Suppress("DEPRECATION") shell.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        broadcast(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.DISCONNECTED))
        waitFor { true }
        broadcast(connected)
        // Passes only once the live data holds a new list object, meaning the app fetched again
        // after the reconnect.
        assertTrue(waitFor { events.value !== loaded })
        assertEquals(listOf("Today", "Trending", "Shows"), tabs(shell))

        // The shows, from the search's categories.
        shadowOf(shell).clickMenuItem(R.id.action_search)
        var categories: RecyclerView? = null
        assertTrue(waitFor {
            categories = (shown(shell) as? SearchFragment)?.view?.findViewById(R.id.events_search_category_rv)
            (categories?.childCount ?: 0) > 0
        })
        // Row 0 is the Shows category, the first one listed by the search screen.
        rows(categories)[0].performClick()
        var shows: RecyclerView? = null
        assertTrue(waitFor {
            shows = (shown(shell) as? CategoryEventsListFragment)?.view?.findViewById(R.id.events_list_recyclerview)
            titles(shows) == listOf("Harbor Parade")
        })
        // The parade is no longer a show on the server, and the hour the app keeps its list is over when the connection
        // is lost and comes back again.
        val store = Backend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(RefAppTestSetup.backend)
        // The private venue(String) method returns venue hp-101's JSON as a live Gson object, so
        // edits to it change later responses.
        val venue = store.javaClass.getDeclaredMethod("venue", String::class.java).apply { isAccessible = true }.invoke(store, "hp-101") as JsonObject
        // Dropping displayCategories from the parade event means the next fetch no longer places
        // it under Shows.
        venue.getAsJsonObject("events2").getAsJsonArray("events").map { it.asJsonObject }.first { it["id"].asString == "e-parade" }
            .remove("displayCategories")
        // A fetch time of 0 puts the last fetch far in the past, so the kept list counts as
        // expired and the reconnect has to fetch again.
        PreferenceManager.getDefaultSharedPreferences(shell).edit().putLong("hp-101_events_fetch_time", 0).commit()
        broadcast(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.DISCONNECTED))
        waitFor { true }
        broadcast(connected)
        // The category screen already open must update in place to an empty list.
        assertTrue(waitFor { titles(shows).isEmpty() })
        // The empty view is a sibling of the RecyclerView, so it is found through the list's
        // parent.
        assertEquals(View.VISIBLE, (shows!!.parent as View).findViewById<View>(R.id.recyclerview_empty_view).visibility)
    }
}
