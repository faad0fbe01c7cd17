package com.renvodex.android.te2.maps.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.maps.MapsTestModules
import com.renvodex.android.te2.maps.R
import com.renvodex.te2.core.model.Tag
import io.te2.poi.view.CustomTagView
import io.te2.tickets.TicketsTestBackend.waitFor
import java.time.Duration
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One category's POI list (the rides, with their wait times), as the app shows it for a category id. */
@RunWith(RobolectricTestRunner::class)
class SingleCategoryFragmentTest {
    @Before
    fun joinVirtualQueue() = MapsTestModules.joinVirtualQueue()

    @Test
    fun listsTheRidesWithTheirWaitTimes() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val rides = SingleCategoryFragment.newInstance("1")
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, rides).commitNow()
        val list = { activity.findViewById<RecyclerView>(R.id.poi_list_recycler_view) }
        waitFor { (list()?.adapter?.itemCount ?: 0) > 0 && activity.findViewById<View>(R.id.category_list_container).visibility == View.VISIBLE }
        list().measure(0, 0)
        list().layout(0, 0, 1080, 1920)
        val rows = (0 until list().childCount).map { list().getChildAt(it) }.map { row ->
            val tag = row.findViewById<CustomTagView>(R.id.poi_first_custom_tag_view)
            listOf(row.findViewById<TextView>(R.id.poi_title_text_view).text.toString(), tag.tagLabelTextView.text.toString(), tag.tagValueTextView.text.toString())
        }
        // Lighthouse Drop is open with a 25-minute wait; Tide Spinner is down.
        assertEquals(listOf(listOf("Lighthouse Drop", "Wait time", "25 min Wait"), listOf("Tide Spinner", "Sorry", "Down")), rows)
    }

    @Test
    fun aRowBoundAgainToARedeemableReservationKeepsItsState() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tag = CustomTagView(activity)
        val label = activity.getString(io.te2.poi.R.string.virtual_queue_active_reservation_label)
        val inSeconds = { s: Long -> ZonedDateTime.now().plusSeconds(s).toString() }
        // A reservation counting down to its enter time, then the same row bound to one the guest can redeem now.
        tag.setTagContent(Tag(label = label, valueLabel = inSeconds(2), useByTime = inSeconds(4)), isFromList = true)
        tag.setTagContent(Tag(label = label, valueLabel = inSeconds(-60), isCancellable = false), isFromList = true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(activity.getString(io.te2.poi.R.string.virtual_queue_redeemable_reservation_value_label), tag.tagValueTextView.text.toString())
    }

    @Test
    fun aRowBoundAgainToAnOrdinaryTagDropsTheWaitTimeStyle() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val hours = Tag(label = "Hours", valueLabel = "9 am to 10 pm")
        val style = { v: CustomTagView -> listOf(v.tagValueTextView.isAllCaps, v.tagIconImageView.colorFilter, v.tagLayout.paddingLeft, v.tagLayout.paddingTop) }
        // A ride's wait time (the physical-queue style), then the same row bound to a place's hours: styled as a new row is.
        val row = CustomTagView(activity)
        row.setTagContent(Tag(label = "Wait time", valueLabel = "25 min Wait"), isFromList = true)
        row.setTagContent(hours, isFromList = true)
        assertEquals(style(CustomTagView(activity).apply { setTagContent(hours, isFromList = true) }), style(row))
    }
}
