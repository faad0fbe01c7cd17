/*
 * Checks that an event link delivered to the running shell while the events calendar is shown
 * opens that event's detail on top. Pressing back then returns to the calendar. The link arrives
 * through onNewIntent on the existing activity rather than through a new launch.
 */
package com.renvodex.android.te2.events

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.openTheEventsTile
import com.renvodex.android.te2.events.EventsCalendarTest.Companion.shown
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.android.te2.events.fragment.EventsListFragment2
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A link to an event (a push, a web page) while the events calendar is shown: the running shell gets it as a new
 * intent, and the event opens over the calendar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class EventLinkWhileShownTest {
    /**
     * The backend starts once before the test and is closed after it.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun theEventOpensOverTheCalendar() {
        val shell = openTheEventsTile()
        assertTrue(waitFor { shown(shell) is EventsListFragment2 })
        // Delivers the link to the running shell as a new intent, the same way a link reaches an
        // activity that is already open.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(shell,
            Intent(Intent.ACTION_VIEW, Uri.parse("content://io.te2.defaults/hp-101/event/e-fireworks")))
        // The detail fragment can appear before its data loads, so the wait also requires a
        // non-empty event name.
        assertTrue(waitFor { shown(shell) is EventsDetailsFragment && shell.findViewById<TextView>(R.id.event_name)?.text?.isNotEmpty() == true })
        assertEquals("Lighthouse Fireworks", shell.findViewById<TextView>(R.id.event_name).text.toString())
        // Back from the detail is expected to return to the events list, not leave the events
        // screen.
        shell.onBackPressed()
        assertTrue(waitFor { shown(shell) is EventsListFragment2 })
    }
}
