/*
 * Runs a virtual-queue booking from a POI detail, with the modules set up by joinVirtualQueue. The
 * test opens the day's session, opens the detail, taps the reserve call, and then plays the
 * management dialog's part through its view model. Next it hands the booked times back to the maps
 * view model and checks the countdown text. Last, it reads the reservation again from the queueing
 * site.
 */
package com.renvodex.android.te2.maps.activity

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.MapsTestModules
import com.renvodex.android.te2.maps.R
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.Poi
import com.solleto.queueing.dto.QueueingReservationState
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.ActiveReservationState
import io.te2.qsmart.model.NoReservationState
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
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
 * Virtual-queue join from a POI's detail: with the day's session open, reserve books the ride on the
 * queueing site and the detail counts down to the reservation's enter time.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PoiDetailVirtualQueueJoinTest {
    /**
     * Sets up modules, frozen clock, sign-in, location and the qsmart bridge before each test.
     */
    @Before
    fun joinVirtualQueue() = MapsTestModules.joinVirtualQueue()

    @Test
    fun reserveBooksTheRideAndCountsDownToItsEnterTime() {
        // Activates the FASTTRACK session with entitlement ENT-9001 before the detail opens, so
        // the detail can offer the reserve call.
        runBlocking { QSmartModule.activateVirtualQueue(listOf(ActivateSessionModalDTO("FASTTRACK", listOf("ENT-9001"), 1)), "hp-101") }
        val poi = Poi(id = "1001", name = "Lighthouse Drop", description = "A drop tower by the sea.")
        val intent = PoiDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), poi, "")
        val activity = Robolectric.buildActivity(PoiDetailActivity::class.java, intent).setup().get()
        val maps = ViewModelProvider(activity)[MapsModuleViewModel::class.java]
        val cta = activity.findViewById<ViewGroup>(R.id.poi_details_cta_layout)
        // The result of waitFor is not checked here. A missing reserve label shows up as a failed
        // click or cast on the next lines.
        waitFor { (cta.getChildAt(0) as? TextView)?.text?.toString() == activity.getString(R.string.virtual_queue_reserve_label_cta) }
        cta.getChildAt(0).performClick()

        // As NavigationActivity opens the virtual-queue management dialog, and the dialog books one place.
        val config = (maps.mapsModuleNavigationEventLiveData.value as MapsModuleNavigationEvent.OnVirtualQueueReserveClicked).event.contentIfNotHandled!!
        val management = ViewModelProvider(activity)[VirtualQueueManagementViewModel::class.java]
        management.getReservationInfo(config)
        // Reservation info must load, reaching the no-reservation state, before confirming.
        waitFor { management.vqManagementViewStateLiveData.value is NoReservationState }
        management.confirmReservation(1)
        waitFor { management.vqManagementViewStateLiveData.value is ActiveReservationState }
        val state = management.vqManagementViewStateLiveData.value as ActiveReservationState
        val booked = state.activeReservations.single()
        // Feeds the booked reservation into the maps view model, which draws the countdown on the
        // detail.
        maps.showVirtualQueueCTAReservationActiveOnPoiDetail(booked.enterTime, booked.useByTime, booked.isQueueingStateOnHold, state.queueingPoi, booked.isCancelable)

        // The ride's wait is 25 minutes.
        val countdown = { activity.findViewById<TextView>(R.id.poi_active_queue_time)?.text?.toString().orEmpty() }
        // With a 25-minute wait, the first tick below 25:00 reads 24:59. The prefix therefore
        // checks the minute without pinning the seconds, and the assert message prints the actual
        // text.
        waitFor { countdown().startsWith("24:") }
        assertTrue(countdown(), countdown().startsWith("24:"))
        // getValue throws if the fetched map has no reservation under the booked id.
        val reservation = runBlocking { QSmartModule.updateAllEventInfo("hp-101") }.reservationMap.getValue(booked.id)
        assertEquals(QueueingReservationState.WAITING, reservation.state)
        assertEquals("r-1001", reservation.poiId)
    }
}
