/*
 * Runs the activate flow end to end. PoiDetailActivity is opened for one POI, and the test waits
 * for the first child of the CTA layout to show the reserve label, then clicks it. The activate
 * sheet is built from the navigation event's DTO, queueing POI id and POI id, and shown by hand.
 * On the sheet, the first pass type's count is raised to one before activate is tapped. The chosen
 * data is then taken from VirtualQueueActivateTooltipViewModel's state flow and passed to
 * QSmartModule.activateVirtualQueue. Finally, the refreshed event info is checked for an active
 * session and a used entitlement. Every step waits on the UI or state left by the one before it.
 */
package com.renvodex.android.te2.maps.virtualqueue

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.MapsTestModules
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.activity.PoiDetailActivity
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.model.Poi
import com.solleto.queueing.dto.QueueingEntitlementState
import io.te2.qsmart.QSmartModule
import io.te2.tickets.TicketsTestBackend.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Virtual-queue activate: a guest holding a fast-track pass and no session for the day taps the
 * POI detail's reserve button, chooses the pass on the activate sheet, and the queueing site
 * redeems it into the day's session.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VirtualQueueActivateTooltipFragmentTest {
    @Before
    fun joinVirtualQueue() = MapsTestModules.joinVirtualQueue()

    @Test
    fun aChosenPassOpensTheDaysSession() {
        val poi = Poi(id = "1001", name = "Lighthouse Drop", description = "A drop tower by the sea.")
        val intent = PoiDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), poi, "")
        val activity = Robolectric.buildActivity(PoiDetailActivity::class.java, intent).setup().get()
        val cta = activity.findViewById<ViewGroup>(R.id.poi_details_cta_layout)
        // The as? cast and safe calls keep polling, rather than throwing, while the layout is
        // empty or its first child is not a TextView. The test clicks only once that child carries
        // the reserve label.
        waitFor { (cta.getChildAt(0) as? TextView)?.text?.toString() == activity.getString(R.string.virtual_queue_reserve_label_cta) }
        cta.getChildAt(0).performClick()

        // As NavigationActivity shows the activate sheet for the map's navigation event.
        val events = ViewModelProvider(activity)[MapsModuleViewModel::class.java].mapsModuleNavigationEventLiveData
        // Polled for, because the event may be set after performClick returns.
        waitFor { events.value is MapsModuleNavigationEvent.OnVirtualQueueActivateToolTipClicked }
        val event = events.value as MapsModuleNavigationEvent.OnVirtualQueueActivateToolTipClicked
        // poi is nullable on the event; the !! fails the test if the click left it unset.
        val sheet = VirtualQueueActivateTooltipFragment.newInstance(event.activateSessionModalDTO, event.queueingPoiId, event.poi!!.id)
        sheet.show(activity.supportFragmentManager, "VirtualQueueActivateTooltipFragment")
        // sheet.view is null until the dialog fragment has created its view, so the lookup is a
        // lambda with safe calls.
        val rows = { sheet.view?.findViewById<RecyclerView>(R.id.activate_entitlement_type_recycler) }
        waitFor { (rows()?.childCount ?: 0) > 0 }
        val row = rows()!!.getChildAt(0)
        assertEquals("Lighthouse Drop Fast Track", row.findViewById<TextView>(R.id.entitlement_type_name).text.toString())
        row.findViewById<android.view.View>(R.id.entitlement_type_plus).performClick()
        // Waits until the count shows "1", so that activate is tapped with one pass chosen.
        waitFor { rows()!!.getChildAt(0).findViewById<TextView>(R.id.entitlement_type_count).text.toString() == "1" }
        sheet.requireView().findViewById<android.view.View>(R.id.activate_session_button).performClick()

        // As NavigationActivity activates what the sheet hands on.
        val chosen = ViewModelProvider(activity)[VirtualQueueActivateTooltipViewModel::class.java].activateSessionModalDTOListStateFlow
        // The wait reads with peekContent, and the value is taken with getContentIfNotHandled only
        // once it is non-null. The !! fails the test if that call returns null.
        waitFor { chosen.value.peekContent() != null }
        val data = chosen.value.getContentIfNotHandled()!!
        // single() throws unless exactly one DTO was handed on, and that DTO must carry only
        // ENT-9001.
        assertEquals(listOf("ENT-9001"), data.activateSessionModalDTO.single().entitlementsIds)
        // Both calls are suspend functions, so runBlocking runs them to completion on the test
        // thread.
        assertEquals(SuccessfulActivation, runBlocking { QSmartModule.activateVirtualQueue(data.activateSessionModalDTO, QSmartModule.venueId) })

        // Refreshed after activation, so the session and entitlement states below reflect the
        // redemption.
        val info = runBlocking { QSmartModule.updateAllEventInfo("hp-101") }
        assertTrue(info.queueingSession!!.isActiveAndUsable())
        // One guest, matching the single pass chosen on the sheet.
        assertEquals(1, info.queueingSession!!.guestCount)
        assertEquals(QueueingEntitlementState.USED, info.entitlementMap.getValue("ENT-9001").state)
    }
}
