package com.renvodex.android.te2.events

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.events.activity.EventDetailActivity
import com.renvodex.android.te2.events.events2.ChooseLocationActivity
import com.renvodex.android.te2.maps.activity.PoiDetailActivity
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.te2.core.CustomTagView2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Event detail, opened by the intent the app sends (BaseApplication.showEventDetail, the map's event
 * link), and the start-location picker that its walking button opens for an event at two places.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventDetailActivityTest {
    @Before
    fun createModules() = EventsTestSetup.create()

    private fun open(eventId: String): EventDetailActivity {
        val intent = EventDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), eventId)
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java, intent).setup().get()
        EventsTestSetup.waitFor { activity.findViewById<TextView>(R.id.time_text_view)?.text?.isNotEmpty() == true }
        return activity
    }

    @Test
    fun detailShowsTheEventAndItsPlaceOpensThePoi() {
        val activity = open("e-parade")
        assertEquals("Harbor Parade", activity.findViewById<TextView>(R.id.event_name).text.toString())
        assertEquals("Floats and music along Main Street.", activity.findViewById<TextView>(R.id.description).text.toString())
        val time = activity.findViewById<TextView>(R.id.time_text_view).text.toString()
        assertTrue(time, time.endsWith("3:00 PM – 3:45 PM"))
        // A schedule a day: the full schedule can be unfolded.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.full_schedule_textView).visibility)

        val tags = activity.findViewById<com.renvodex.android.te2.events.view.TagContainerLayout>(R.id.tags_container)
        val location = tags.getChildAt(0) as CustomTagView2
        assertEquals("Lighthouse Drop", location.findViewById<TextView>(com.renvodex.te2.core.R.id.tag_value_tv).text.toString())
        assertEquals("All ages", tags.getChildAt(1).findViewById<TextView>(com.renvodex.te2.core.R.id.tag_value_tv).text.toString())
        location.performClick()
        EventsTestSetup.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PoiDetailActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun walkingFromAnEventAtTwoPlacesStartsAtThePlaceChosen() {
        val detail = open("e-meet")
        detail.findViewById<View>(R.id.fab).performClick()
        EventsTestSetup.waitFor { shadowOf(detail).peekNextStartedActivityForResult() != null }
        val request = shadowOf(detail).nextStartedActivityForResult
        assertEquals(ChooseLocationActivity.PICK_POI_REQUEST, request.requestCode)

        val chooser = Robolectric.buildActivity(ChooseLocationActivity::class.java, request.intent).setup().get()
        val list = chooser.findViewById<RecyclerView>(R.id.recycler_view)
        EventsTestSetup.waitFor { list.childCount == 2 }
        // Nearest first: the guest stands at Guest Services.
        val names = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.events_detail_choose_location_item_tv).text.toString() }
        assertEquals(listOf("Guest Services", "Lighthouse Drop"), names)
        assertEquals("0 ft away", list.getChildAt(0).findViewById<TextView>(R.id.events_detail_distance_item_tv).text.toString())
        list.getChildAt(1).performClick()
        EventsTestSetup.waitFor { chooser.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)

        shadowOf(detail).receiveResult(request.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        val walking = shadowOf(detail).nextStartedActivity
        assertEquals(WalkingDirectionsActivity::class.java.name, walking.component!!.className)
        assertEquals("1001", WalkingDirectionsActivity.getPoiIdFromIntent(walking))
    }
}
