package com.renvodex.android.te2.maps.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.MapsTestModules
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.view.MapView
import io.te2.tickets.TicketsTestBackend.waitFor
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The trail maps, as the app shows them (NavigationActivity.showTrailMap) once the venue map has loaded. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MultiTrailMapFragmentTest {
    @Before
    fun createModules() {
        MapsTestModules.create()
        // Remote Config's TrailMapConfig for the venue: its trail maps, their images on the backend stand-in.
        val images = MapsTestModules.backend.baseUrl() + "maps/hp-101/"
        MapsModule.getInstance().trailMapsConfig = JSONObject().put("hp-101", JSONArray()
            .put(JSONObject().put("imageName", images + "trails-summer.png").put("name", "Summer"))
            .put(JSONObject().put("imageName", images + "trails-winter.png").put("name", "Winter"))).toString()
    }

    @Test
    fun showsATabForEachTrailMapAndItsDownloadedImage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // As NavigationActivity does at its start: the maps view model loads the venue map, then downloads the trail maps.
        ViewModelProvider(activity)[MapsModuleViewModel::class.java]
        val downloaded = File(activity.cacheDir, "trailmaps")
        waitFor { downloaded.listFiles()?.count { it.length() > 0 } == 2 }

        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, MultiTrailMapFragment.newInstance(), "MultiTrailMapFragment").commitNow()
        val tabs = activity.findViewById<TabLayout>(R.id.trailMapTabLayout)
        waitFor { tabs.tabCount == 2 }
        assertEquals(listOf("Summer", "Winter"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The first page shows the summer map's image (120 x 80) from the trail-map cache.
        val page = { activity.findViewById<ViewPager>(R.id.trailMapViewPager).findViewById<MapView>(R.id.map_view) }
        waitFor { page()?.isReady == true }
        assertEquals(listOf(true, 120, 80), listOf(page().isReady, page().sWidth, page().sHeight))
    }
}
