/*
 * Hosts the map module's navigation graph in a plain AppCompatActivity, so the graph's start
 * destination builds the bottom-sheet POI list. The test then runs the main looper until the
 * list's adapter has items, lays the RecyclerView out by hand and reads the title of each laid-out
 * row. The POI data comes from the test modules created before each test.
 */
package com.renvodex.android.te2.maps.mapx

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.maps.MapsTestModules
import com.renvodex.android.te2.maps.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The venue map as the app shows it on the Map tab: the map graph's start destination and its POI list. */
@RunWith(RobolectricTestRunner::class)
class MapXFragmentTest {
    @Before
    fun createModules() = MapsTestModules.create()

    @Test
    fun listsTheVenuePoisOfTheFirstCategory() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val map = NavHostFragment.create(R.navigation.map_module_navigation)
        // commitNow rather than commit, so the fragment's views are attached before the list is
        // looked up on the next line.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, map).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.mapXBottomSheetRecyclerView)
        // Up to 50 rounds of 100 ms, about 5 s. Each round idles the main looper so that posted
        // work runs, and the loop stops once the adapter has items. If it never does, the loop
        // ends quietly and the assertion below fails.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((list.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(100)
        }
        // The list gets no size of its own here, so it is measured and laid out in a 1080×1920
        // box. childCount counts only the rows created by this layout, so only rows that fit are
        // read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.poi_title_text_view).text.toString() }
        assertEquals(listOf("Lighthouse Drop", "Tide Spinner"), names)
    }
}
