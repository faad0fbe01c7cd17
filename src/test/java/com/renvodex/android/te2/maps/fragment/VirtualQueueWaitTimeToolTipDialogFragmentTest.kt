/*
 * Drives the wait-time tooltip along the path the POI detail takes to it. PoiDetailActivity is
 * opened for one POI, its wait-time pill is found by its label tag and its text is checked, and
 * the pill is clicked. The test then checks that the click set the tooltip navigation event on
 * MapsModuleViewModel. The host activity here doesn't act on that event, so the test shows the
 * dialog itself. It then taps OK and waits for the fragment to leave the fragment manager. Each
 * step needs the one before it: the pill must be loaded before it is read, and the dialog must be
 * showing before OK is looked up.
 */
package com.renvodex.android.te2.maps.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.MapsTestModules
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.activity.PoiDetailActivity
import com.renvodex.te2.core.model.Poi
import io.te2.poi.view.CustomTagView
import io.te2.tickets.TicketsTestBackend.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The virtual-queue wait-time tooltip, as the app opens it from the wait-time pill of a POI's detail. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VirtualQueueWaitTimeToolTipDialogFragmentTest {
    /**
     * Runs before each test, so the detail screen has virtual-queue data to build the pill from.
     */
    @Before
    fun joinVirtualQueue() = MapsTestModules.joinVirtualQueue()

    @Test
    fun theWaitTimePillOpensItsTooltip() {
        val poi = Poi(id = "1001", name = "Lighthouse Drop", description = "A drop tower by the sea.")
        val intent = PoiDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), poi, "")
        val activity = Robolectric.buildActivity(PoiDetailActivity::class.java, intent).setup().get()
        // A lambda rather than a value, because the pill appears only once the activity's data has
        // loaded. The tag searched for must equal the label string exactly.
        val pill = { activity.window.decorView.findViewWithTag<CustomTagView>(activity.getString(R.string.virtual_queue_wait_time_label)) }
        // Polls until the pill exists; without this wait, pill() could return null and the text
        // access below would throw.
        waitFor { pill() != null }
        // The ride's virtual-queue wait is 25 minutes.
        assertEquals("25 min", pill().tagValueTextView.text.toString())
        pill().performClick()

        // As NavigationActivity shows the tooltip for the map's navigation event.
        val events = ViewModelProvider(activity)[MapsModuleViewModel::class.java].mapsModuleNavigationEventLiveData
        // Asserted right after the click, with no wait, so the event must already be the
        // LiveData's value when performClick returns.
        assertTrue(events.value is MapsModuleNavigationEvent.OnVirtualQueueWaitTimeToolTipClicked)
        val tooltip = VirtualQueueWaitTimeToolTipDialogFragment.newInstance()
        // The same tag string is used below to find the fragment, so the two must match.
        tooltip.show(activity.supportFragmentManager, "VirtualQueueWaitTimeToolTipDialogFragment")
        // show commits the fragment asynchronously and dialog stays null until then, hence the
        // null-safe check.
        waitFor { tooltip.dialog?.isShowing == true }
        assertTrue(tooltip.dialog!!.isShowing)
        tooltip.requireView().findViewById<android.view.View>(R.id.virtual_queue_wait_time_tooltip_ok).performClick()
        // Dismissal removes the fragment only when the pending transaction runs, so the test waits
        // before asserting that it is gone.
        waitFor { activity.supportFragmentManager.findFragmentByTag("VirtualQueueWaitTimeToolTipDialogFragment") == null }
        assertNull(activity.supportFragmentManager.findFragmentByTag("VirtualQueueWaitTimeToolTipDialogFragment"))
    }
}
