package com.renvodex.android.te2.tracker.location

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.events2.ChooseLocationActivity
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import io.te2.refapp.NavigationActivity
import io.te2.refapp.R
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Entering the venue as Play Services reports it (a geofence transition) from the app's start reaches the tracker
 * API and puts the app in the venue, where a ride's detail and an event at several places offer walking directions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class VenueEntryTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    private fun NavigationActivity.started() = generateSequence { shadowOf(this).nextStartedActivity }.lastOrNull()

    @Test
    fun geofenceEntryOffersWalkingDirections() {
        val shell = RefAppTestSetup.startShellWithLocation()
        // The guest stands at Guest Services, by the main gate.
        PlayServicesLocation.deliver(41.4810, -82.6860)
        // Play Services reports the entry with the fix that triggered it, a few steps back at the gate.
        PlayServicesLocation.enterGeofence("hp-101", 41.4809, -82.6861)
        assertTrue(waitFor { Events2Module.isUserInVenue })
        // The tracker posts the entry to the tracker API (rest/tracker/geofence/hp-101/ENTER), which keeps it.
        assertTrue(waitFor { RefAppTestSetup.backend.records("trackerEvents").values.any { it.get("route").asString == "geofence ENTER" && it.get("target").asString == "hp-101" } })

        // A ride's detail offers the walk there, with its time and route.
        shell.handleUri(Uri.parse("content://io.te2.defaults/hp-101/map/1001"), null)
        assertTrue(waitFor { shell.findViewById<View>(R.id.poi_details_walk_fab)?.isShown == true })
        val walkTime = { shell.findViewById<TextView>(R.id.poi_details_walk_time_text_view) }
        assertTrue(waitFor { walkTime()?.isShown == true && Regex("\\d+ min walk").matches(walkTime().text) })
        shell.findViewById<View>(R.id.poi_details_walk_fab).performClick()
        val walk = shell.started()!!
        assertEquals("1001", WalkingDirectionsActivity.getPoiIdFromIntent(walk))
        val directionsScreen = Robolectric.buildActivity(WalkingDirectionsActivity::class.java, walk).setup()
        val route = ViewModelProvider(directionsScreen.get())[MapsModuleViewModel::class.java].poiWalkingPathLiveData
        assertTrue(waitFor { route.value?.peekContent()?.isNotEmpty() == true })
        // Leaving the screen and coming back keeps its popup and route: neither is shown again.
        val popup = { shadowOf(RefAppTestSetup.app).latestPopupWindow }
        assertTrue(waitFor { popup()?.isShowing == true })
        val shown = popup()
        val shownRoute = route.value
        directionsScreen.pause().resume()
        waitFor { popup() !== shown || route.value !== shownRoute }
        assertSame(shown, popup())
        assertSame(shownRoute, route.value)

        // An event at two places: the guest chooses where to walk to, nearest first.
        shell.handleUri(Uri.parse("content://io.te2.defaults/hp-101/event/e-meet"), null)
        assertTrue(waitFor { shell.findViewById<View>(R.id.fab)?.isShown == true })
        shell.findViewById<View>(R.id.fab).performClick()
        var choose: Intent? = null
        assertTrue(waitFor { choose = shell.started(); choose != null })
        val chooser = Robolectric.buildActivity(ChooseLocationActivity::class.java, choose!!).setup().get()
        val places = { chooser.findViewById<RecyclerView>(R.id.recycler_view) }
        assertTrue(waitFor { (places().adapter?.itemCount ?: 0) == 2 })
        places().measure(0, 0)
        places().layout(0, 0, 1080, 1920)
        places().getChildAt(0).performClick()
        shadowOf(shell).receiveResult(choose!!, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        assertEquals("1201", WalkingDirectionsActivity.getPoiIdFromIntent(shell.started()!!))
    }
}
