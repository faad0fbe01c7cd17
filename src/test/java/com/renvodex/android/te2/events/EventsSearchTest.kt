/*
 * Opens the Events tile, taps its search action and checks the search screen. It checks that the
 * categories are listed in server order, that title search picks the right event, and that a query
 * with no match shows the empty message. It also checks that tapping a category opens that
 * category's event list. Each step polls with waitFor, because the screens and their data load
 * asynchronously.
 */
package com.renvodex.android.te2.events

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.openTheEventsTile
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.rows
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.shown
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.titles
import com.renvodex.android.te2.events.fragment.CategoryEventsListFragment
import com.renvodex.android.te2.events.fragment.EventsListFragment2
import com.renvodex.android.te2.events.fragment.SearchFragment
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

/** The events search as the Events tile's search action opens it from the app's start: by title, and the categories. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class EventsSearchTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun searchMatchesTheLastWordAndCategoriesListTheirEvents() {
        val shell = openTheEventsTile()
        // The search action is tapped only once the events list fragment is the one shown.
        assertTrue(waitFor { shown(shell) is EventsListFragment2 })
        shadowOf(shell).clickMenuItem(R.id.action_search)
        var categories: RecyclerView? = null
        // The view found inside the poll is stored in categories, so later steps can reuse it.
        assertTrue(waitFor {
            categories = (shown(shell) as? SearchFragment)?.view?.findViewById(R.id.events_search_category_rv)
            (categories?.childCount ?: 0) > 0
        })
        assertEquals(listOf("Shows", "Family"), rows(categories).map {
            it.findViewById<TextView>(R.id.events_search_category_item_name_tv).text.toString() })

        val search = shell.findViewById<EditText>(R.id.event_search_edit_text)
        // Of "parade fire", only the last word is matched, so the result is "Lighthouse Fireworks"
        // and not "Harbor Parade".
        search.setText("parade fire")
        val results = shell.findViewById<RecyclerView>(R.id.events_search_rv)
        // Waiting for any result and then comparing the exact list gives a clearer failure than
        // polling for equality.
        assertTrue(waitFor { titles(results).isNotEmpty() })
        assertEquals(listOf("Lighthouse Fireworks"), titles(results))
        // "carousel" matches no event, so the empty view must become visible with its message.
        search.setText("carousel")
        assertTrue(waitFor { shell.findViewById<View>(R.id.empty_view_tv).visibility == View.VISIBLE })
        assertEquals("No events match your search.", shell.findViewById<TextView>(R.id.empty_view_tv).text.toString())

        search.setText("")
        // Row 0 is Shows, as asserted above, and its list holds only Harbor Parade.
        rows(categories)[0].performClick()
        var shows: RecyclerView? = null
        assertTrue(waitFor {
            shows = (shown(shell) as? CategoryEventsListFragment)?.view?.findViewById(R.id.events_list_recyclerview)
            titles(shows).isNotEmpty()
        })
        assertEquals(listOf("Harbor Parade"), titles(shows))
    }
}
