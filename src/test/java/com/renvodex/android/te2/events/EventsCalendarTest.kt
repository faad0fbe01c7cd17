package com.renvodex.android.te2.events

import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.android.te2.events.fragment.EventsListFragment2
import com.renvodex.android.te2.events.fragment.SelectedEventFragment
import com.renvodex.android.te2.events.fragment.TodayEventsListFragment
import com.renvodex.android.te2.events.view.EventsTabLayout
import com.renvodex.android.te2.events.view.TagContainerLayout
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment
import com.renvodex.te2.core.CustomTagView2
import com.renvodex.te2.core.view.Te2DatePickerDialog
import io.te2.refapp.NavigationActivity
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import java.util.Calendar
import java.util.TimeZone
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The events calendar as the venue home's Events tile opens it from the app's start: today's events with the
 * featured one, the Trending and category tabs, another day picked in the calendar, an event's detail and its
 * place.
 */
@RunWith(RobolectricTestRunner::class)
// A phone tall enough for a day's four events under the shell's bars.
@Config(application = RefApplication::class, qualifiers = "w411dp-h891dp")
class EventsCalendarTest {
    companion object {
        private val deviceZone = TimeZone.getDefault()

        // The guest's phone is in another time zone than the park's (New York): times are the park's.
        @BeforeClass @JvmStatic fun start() {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            RefAppTestSetup.startBackend()
        }

        @AfterClass @JvmStatic fun stop() {
            RefAppTestSetup.backend.close()
            TimeZone.setDefault(deviceZone)
        }

        /** The venue shell from the app's start, with the Events tile of its home tapped. */
        fun openTheEventsTile(): NavigationActivity =
            RefAppTestSetup.startShellWithLocation().also { RefAppTestSetup.tapHomeTile(it, "Events") }

        /** The events screen the shell shows. */
        fun shown(shell: NavigationActivity): Fragment? = shell.supportFragmentManager.fragments
            .filterIsInstance<EventsModuleFragment>().firstOrNull()?.childFragmentManager?.findFragmentById(R.id.fragment_container)

        fun tabs(shell: NavigationActivity) = shell.findViewById<EventsTabLayout>(R.id.events_today_trending_tab_layout)?.tabLabelList

        fun rows(list: RecyclerView?) = (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it) }

        fun titles(list: RecyclerView?) = rows(list).map { it.findViewById<TextView>(R.id.event_list_item_title_tv).text.toString() }
    }

    private lateinit var shell: NavigationActivity

    @Before fun openEvents() { shell = openTheEventsTile() }

    private fun shown() = shown(shell)

    private fun tagValue(tag: View) = tag.findViewById<TextView>(com.renvodex.te2.core.R.id.tag_value_tv).text.toString()

    @Test
    fun todayTrendingAndCategoryTabsAnotherDayAndAnEventsDetail() {
        var today: RecyclerView? = null
        assertTrue(waitFor {
            today = (shown() as? EventsListFragment2)?.childFragmentManager?.fragments
                ?.filterIsInstance<TodayEventsListFragment>()?.firstOrNull()?.view?.findViewById(R.id.events_list_recyclerview)
            titles(today).isNotEmpty()
        })
        // The full-day event leads; the promoted one is featured.
        assertEquals("Petting Farm", titles(today).first())
        assertEquals("All Day", tagValue(rows(today).first().findViewById<CustomTagView2>(R.id.tag_one)))
        assertEquals("Harbor Parade", shell.findViewById<TextView>(R.id.featured_event_title_tv).text.toString())

        // Today, Trending, and the category shown as a tab, each tab listing its events.
        val list = shown() as EventsListFragment2
        val tabs = shell.findViewById<EventsTabLayout>(R.id.events_today_trending_tab_layout)
        assertEquals(listOf("Today", "Trending", "Shows"), tabs.tabLabelList)
        val pager = list.requireView().findViewById<ViewPager>(R.id.pager)
        for ((position, events) in listOf(1 to listOf("Harbor Parade", "Lighthouse Fireworks"), 2 to listOf("Harbor Parade"))) {
            tabs.getTabAt(position)!!.select()
            assertTrue(waitFor {
                val page = pager.adapter!!.instantiateItem(pager, position) as Fragment
                titles(page.view?.findViewById(R.id.events_list_recyclerview)) == events
            })
        }

        // The calendar button's date picker, set to three days on.
        list.requireView().findViewById<View>(R.id.events_calendar_button).performClick()
        val pickerTag = shell.getString(R.string.tag_date_picker_dialog)
        assertTrue(waitFor { list.childFragmentManager.findFragmentByTag(pickerTag) != null })
        val day = Calendar.getInstance().apply { add(Calendar.DATE, 3) }
        (list.childFragmentManager.findFragmentByTag(pickerTag) as Te2DatePickerDialog)
            .onDateSet(DatePicker(shell), day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        var byDate: RecyclerView? = null
        assertTrue(waitFor {
            byDate = (shown() as? SelectedEventFragment)?.view?.findViewById(R.id.events_list_recycler_view)
            titles(byDate).size == 4
        })
        assertEquals(listOf("Petting Farm", "Captain's Meet and Greet", "Harbor Parade", "Lighthouse Fireworks"), titles(byDate))
        assertEquals("3:00 PM - 3:45 PM", tagValue(rows(byDate)[2].findViewById<CustomTagView2>(R.id.tag_one)))

        // An event tapped opens its detail: its text, its place and age tags; the place opens its POI's detail.
        rows(byDate)[2].performClick()
        assertTrue(waitFor { shown() is EventsDetailsFragment && shell.findViewById<TextView>(R.id.event_name)?.text?.isNotEmpty() == true })
        assertEquals("Harbor Parade", shell.findViewById<TextView>(R.id.event_name).text.toString())
        assertEquals("Floats and music along Main Street.", shell.findViewById<TextView>(R.id.description).text.toString())
        val tags = shell.findViewById<TagContainerLayout>(R.id.tags_container)
        assertEquals(listOf("Lighthouse Drop", "All ages"), (0 until 2).map { tagValue(tags.getChildAt(it)) })
        tags.getChildAt(0).performClick()
        assertTrue(waitFor { shell.supportFragmentManager.findFragmentById(io.te2.refapp.R.id.container) is PoiDetailFragment })
    }
}
