/*
 * Opens PoiDetailActivity through its own createIntent with a POI built in memory. The test then
 * checks that the name and description views show that POI's fields.
 */
package com.renvodex.android.te2.maps.activity

import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.maps.MapsTestModules
import com.renvodex.android.te2.maps.R
import com.renvodex.te2.core.model.Poi
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A POI's detail as the app opens it from outside the map (BaseApplication.showPoiDetail). */
@RunWith(RobolectricTestRunner::class)
class PoiDetailActivityTest {
    /**
     * Sets up the shared modules before each test, and create() does nothing after its first run.
     */
    @Before
    fun createModules() = MapsTestModules.create()

    @Test
    fun showsThePoiOpenedByTheApp() {
        val poi = Poi(id = "1001", name = "Lighthouse Drop", description = "A drop tower by the sea.")
        val intent = PoiDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), poi, "")
        val activity = Robolectric.buildActivity(PoiDetailActivity::class.java, intent).setup().get()
        // Runs the main looper's pending work so that views bound asynchronously hold their text
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Lighthouse Drop", activity.findViewById<TextView>(R.id.poi_details_name_text_view).text.toString())
        assertEquals("A drop tower by the sea.", activity.findViewById<TextView>(R.id.poi_details_description_text_view).text.toString())
    }
}
