package com.renvodex.android.te2.events

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.fragment.EventsListFragment2
import com.renvodex.android.te2.events.view.EventsTabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The events calendar of a venue whose categories are shown as tabs and that has no trending events:
 * the tabs are Today and the categories, and each category's tab lists that category's events.
 */
@RunWith(RobolectricTestRunner::class)
class EventsCategoryTabsTest {
    @Test
    fun eachCategoryTabListsItsCategorysEvents() {
        EventsTestSetup.create(venueId = "cr-102")
        // As the app's config turns the category tabs on.
        Events2Module.showCategoryTabs = true
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val module = EventsModuleFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, module).commitNow()

        var tabs: EventsTabLayout? = null
        EventsTestSetup.waitFor {
            tabs = activity.findViewById(R.id.events_today_trending_tab_layout)
            tabs?.tabCount == 3
        }
        assertEquals(listOf("Today", "Lessons", "Live Music"), tabs!!.tabLabelList)
        val list = module.childFragmentManager.findFragmentById(R.id.fragment_container) as EventsListFragment2
        val pager = list.requireView().findViewById<ViewPager>(R.id.pager)
        for ((position, title) in listOf(1 to "Ski School", 2 to "Lodge Band")) {
            tabs!!.getTabAt(position)!!.select()
            var titles = emptyList<String>()
            EventsTestSetup.waitFor {
                val page = pager.adapter!!.instantiateItem(pager, position) as Fragment
                val rows = page.view?.findViewById<RecyclerView>(R.id.events_list_recyclerview)
                titles = (0 until (rows?.childCount ?: 0)).map {
                    rows!!.getChildAt(it).findViewById<TextView>(R.id.event_list_item_title_tv).text.toString() }
                titles.isNotEmpty()
            }
            assertEquals(listOf(title), titles)
        }
    }
}
