package com.renvodex.android.te2.maps

import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvodex.android.te2.maps.fragment.SingleCategoryFragment
import com.renvodex.android.te2.maps.view.CategoryTabLayout
import com.renvodex.android.te2.tracker.location.PlayServicesLocation
import io.te2.poi.view.CustomTagView
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The venue's rides as the venue home opens them (in the park): the Wait-times tile lists the rides with
 * their waits, and the map's category tabs read their categories. The venue map loads even when the trail maps' config
 * doesn't parse.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class RideScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun waitTimesTileListsTheRidesAndMapTabsReadTheirCategories() {
        val shell = RefAppTestSetup.startShellWithLocation()
        // The guest has entered the park: the waits show in the venue only.
        PlayServicesLocation.enterGeofence("hp-101", 41.4810, -82.6860)
        RefAppTestSetup.tapHomeTile(shell, "Wait times")
        val list = { shell.findViewById<RecyclerView>(R.id.poi_list_recycler_view) }
        assertTrue(waitFor { shell.supportFragmentManager.findFragmentById(io.te2.refapp.R.id.container) is SingleCategoryFragment &&
            (list()?.childCount ?: 0) == 2 })
        val rides = list().children.map { row ->
            val tag = row.findViewById<CustomTagView>(R.id.poi_first_custom_tag_view)
            listOf(row.findViewById<TextView>(R.id.poi_title_text_view).text.toString(), tag.tagValueTextView.text.toString())
        }.toList()
        assertEquals(listOf(listOf("Lighthouse Drop", "25 min Wait"), listOf("Tide Spinner", "Down")), rides)

        shell.findViewById<BottomNavigationView>(io.te2.refapp.R.id.bottom_navigation).selectedItemId = io.te2.refapp.R.id.action_nav_map
        val tabs = { shell.findViewById<CategoryTabLayout>(R.id.categoryTabLayout) }
        assertTrue(waitFor { (tabs()?.tabCount ?: 0) == 3 })
        // Each tab draws its category's label under its icon.
        assertEquals(listOf("Rides", "Dining", "Services"), (0 until 3).map {
            tabs().getTabAt(it)!!.view.findViewById<TextView>(android.R.id.text1).text.toString() })
    }

    @Test
    fun aTrailMapConfigThatDoesNotParseLeavesTheVenueMap() {
        // Remote Config's trail maps for the park, given as one name instead of a list of them.
        MapsModule.getInstance().trailMapsConfig = JSONObject().put("hp-101", "Summer").toString()
        // What the app's coroutines on the main thread throw and nothing catches (on a device, the app ends).
        var uncaught: Throwable? = null
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught = e }
        val shell = RefAppTestSetup.startShellWithLocation()
        // The shell's maps view model loads the venue map from the server as it is made, then reads the trail maps.
        val map = ViewModelProvider(shell)[MapsModuleViewModel::class.java].fetchMapImageLiveData()
        assertTrue(waitFor { uncaught != null || map.value?.mapImageUri?.startsWith("file:///android_asset/") == false })
        assertNull(uncaught)
    }
}
