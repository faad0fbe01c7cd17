package io.te2.refapp.multivenue

import org.robolectric.annotation.Config
import io.te2.refapp.RefApplication
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.platform.ComposeView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.te2.defaults.DefaultsModule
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

/**
 * The brand home lists the venues' cards (Cedar Ridge's, with its weather, is a compose card); tapping a
 * venue's card opens that venue's home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class MultiVenueHomeActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    private fun tap(view: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, view.width / 2f, view.height / 2f, 0))
    }

    @Test
    fun venueCardOpensTheVenueHome() {
        // The default module starts on the main looper after the app's onCreate (on a device the splash comes first).
        assertTrue(waitFor { runCatching { DefaultsModule.instance }.isSuccess })
        val activity = Robolectric.buildActivity(MultiVenueHomeActivity::class.java, Intent(app, MultiVenueHomeActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.multi_venue_home_card_recycler_view)
        val cards = { (0 until list.childCount).map { list.getChildAt(it) } }
        assertTrue(waitFor { cards().any { it.findViewById<TextView>(R.id.cardview_title_textview)?.text.toString() == "Harbor Point Park" } })

        tap(cards().single { it is ComposeView })
        var next: Intent? = null
        assertTrue(waitFor { next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity; next != null })
        assertEquals(NavigationActivity::class.java.name, next!!.component?.className)
        assertEquals("cr-102", next!!.getStringExtra("venue_id"))
    }
}
