package com.renvodex.android.te2.events

import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.fragment.CategoryEventsListFragment
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.android.te2.events.fragment.EventsListFragment2
import com.renvodex.android.te2.events.fragment.SearchFragment
import com.renvodex.android.te2.events.fragment.SelectedEventFragment
import com.renvodex.android.te2.events.fragment.TodayEventsListFragment
import com.renvodex.te2.core.CustomTagView2
import com.renvodex.te2.core.view.Te2DatePickerDialog
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem

/**
 * The events calendar as the events tile opens it: today's events with the featured one, another day
 * picked in the calendar, search by title and the categories.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventsCalendarTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var module: EventsModuleFragment

    @Before
    fun showEvents() {
        EventsTestSetup.create()
        // As BaseNavigationActivity.showEvents puts the module in its container.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        module = EventsModuleFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, module).commitNow()
    }

    private fun shown(): Fragment? = module.childFragmentManager.findFragmentById(R.id.fragment_container)

    private fun rows(list: RecyclerView?) = (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it) }

    private fun titles(list: RecyclerView?) = rows(list).map { it.findViewById<TextView>(R.id.event_list_item_title_tv).text.toString() }

    private fun time(row: View) = row.findViewById<CustomTagView2>(R.id.tag_one)
        .findViewById<TextView>(com.renvodex.te2.core.R.id.tag_value_tv).text.toString()

    @Test
    fun todaysEventsAndAnotherDay() {
        var today: RecyclerView? = null
        EventsTestSetup.waitFor {
            today = (shown() as? EventsListFragment2)?.childFragmentManager?.fragments
                ?.filterIsInstance<TodayEventsListFragment>()?.firstOrNull()?.view?.findViewById(R.id.events_list_recyclerview)
            titles(today).isNotEmpty()
        }
        // The full-day event leads; the promoted one is featured.
        assertEquals("Petting Farm", titles(today).first())
        assertEquals("All Day", time(rows(today).first()))
        assertEquals("Harbor Parade", activity.findViewById<TextView>(R.id.featured_event_title_tv).text.toString())

        // The calendar button's date picker, set to three days on.
        val list = shown() as EventsListFragment2
        list.requireView().findViewById<View>(R.id.events_calendar_button).performClick()
        EventsTestSetup.waitFor { list.childFragmentManager.findFragmentByTag(activity.getString(R.string.tag_date_picker_dialog)) != null }
        val day = Calendar.getInstance().apply { add(Calendar.DATE, 3) }
        (list.childFragmentManager.findFragmentByTag(activity.getString(R.string.tag_date_picker_dialog)) as Te2DatePickerDialog)
            .onDateSet(DatePicker(activity), day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        var byDate: RecyclerView? = null
        EventsTestSetup.waitFor {
            byDate = (shown() as? SelectedEventFragment)?.view?.findViewById(R.id.events_list_recycler_view)
            titles(byDate).size == 4
        }
        assertEquals(listOf("Petting Farm", "Captain's Meet and Greet", "Harbor Parade", "Lighthouse Fireworks"), titles(byDate))
        assertEquals("3:00 PM - 3:45 PM", time(rows(byDate)[2]))

        // An event tapped opens its detail.
        rows(byDate)[2].performClick()
        EventsTestSetup.waitFor { shown() is EventsDetailsFragment }
        EventsTestSetup.waitFor { activity.findViewById<TextView>(R.id.event_name)?.text?.isNotEmpty() == true }
        assertEquals("Harbor Parade", activity.findViewById<TextView>(R.id.event_name).text.toString())
    }

    @Test
    fun searchMatchesTheLastWordAndCategoriesListTheirEvents() {
        EventsTestSetup.waitFor { shown() is EventsListFragment2 }
        (shown() as EventsListFragment2).onOptionsItemSelected(RoboMenuItem(R.id.action_search))
        var categories: RecyclerView? = null
        EventsTestSetup.waitFor {
            categories = (shown() as? SearchFragment)?.view?.findViewById(R.id.events_search_category_rv)
            (categories?.childCount ?: 0) > 0
        }
        assertEquals(listOf("Shows", "Family"), rows(categories).map {
            it.findViewById<TextView>(R.id.events_search_category_item_name_tv).text.toString() })

        val search = activity.findViewById<EditText>(R.id.event_search_edit_text)
        search.setText("parade fire")
        val results = activity.findViewById<RecyclerView>(R.id.events_search_rv)
        EventsTestSetup.waitFor { titles(results).isNotEmpty() }
        assertEquals(listOf("Lighthouse Fireworks"), titles(results))
        search.setText("carousel")
        EventsTestSetup.waitFor { activity.findViewById<View>(R.id.empty_view_tv).visibility == View.VISIBLE }
        assertEquals("No events match your search.", activity.findViewById<TextView>(R.id.empty_view_tv).text.toString())

        search.setText("")
        rows(categories)[0].performClick()
        var shows: RecyclerView? = null
        EventsTestSetup.waitFor {
            shows = (shown() as? CategoryEventsListFragment)?.view?.findViewById(R.id.events_list_recyclerview)
            titles(shows).isNotEmpty()
        }
        assertEquals(listOf("Harbor Parade"), titles(shows))
    }
}
