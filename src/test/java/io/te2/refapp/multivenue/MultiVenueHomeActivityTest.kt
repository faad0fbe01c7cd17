package io.te2.refapp.multivenue

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.te2.refapp.NavigationActivity
import io.te2.refapp.R
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The brand home lists the venues' cards; tapping a venue's card opens that venue's home. */
@RunWith(RobolectricTestRunner::class)
class MultiVenueHomeActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    private fun cards(list: RecyclerView): Map<String, View> = (0 until list.childCount).map { list.getChildAt(it) }
        .mapNotNull { card -> card.findViewById<TextView>(R.id.cardview_title_textview)?.let { it.text.toString() to card } }.toMap()

    @Test
    fun venueCardOpensTheVenueHome() {
        val activity = Robolectric.buildActivity(MultiVenueHomeActivity::class.java, Intent(app, MultiVenueHomeActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.multi_venue_home_card_recycler_view)
        assertTrue(waitFor { cards(list).keys.containsAll(listOf("Harbor Point Park", "Cedar Ridge Mountain")) })

        cards(list).getValue("Cedar Ridge Mountain").performClick()
        var next: Intent? = null
        assertTrue(waitFor { next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity; next != null })
        assertEquals(NavigationActivity::class.java.name, next!!.component?.className)
        assertEquals("102", next!!.getStringExtra("venue_id"))
    }
}
