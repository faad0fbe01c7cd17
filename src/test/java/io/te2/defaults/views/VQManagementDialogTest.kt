package io.te2.defaults.views

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.renvodex.te2.core.form.FormTextInputLayout
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.StandardConfig
import com.renvodex.te2.core.waitFor
import io.te2.defaults.DefaultsTestApplication
import io.te2.defaults.R
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.QSmartTestModule
import io.te2.qsmart.model.NoReservationState
import io.te2.qsmart.view.FastTrackType
import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The virtual-queue management dialog: a guest whose day's session is open (a pass redeemed, as
 * the activate sheet does) opens a ride's dialog as the navigation activity does for the map's
 * reserve event, books a place, and the dialog shows the reservation, with its QR code once the
 * reservation's enter time has come.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DefaultsTestApplication::class)
class VQManagementDialogTest {

    @Test
    fun aBookedPlaceShowsWithItsQrCodeAtItsEnterTime() {
        val app: DefaultsTestApplication = ApplicationProvider.getApplicationContext()
        QSmartTestModule.signIn(app)
        runBlocking { QSmartModule.activateVirtualQueue(listOf(ActivateSessionModalDTO("FASTTRACK", listOf("ENT-9001"), 1)), "hp-101") }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        // as NavigationActivity.showVirtualQueueManagement shows it, with the config activateQueueingPoi makes
        val dialog = VQManagementDialog.newInstance(StandardConfig(Poi(id = "1001", name = "Lighthouse Drop"), "r-1001"))
        dialog.show(activity.supportFragmentManager, activity.javaClass.name)
        val headline = { dialog.requireView().findViewById<TextView>(R.id.vqManagementHeadlineTv)!!.text.toString() }
        val noReservation = activity.getString(R.string.virtual_queue_management_no_reservation_headline)
        waitFor(150) { dialog.view != null && headline() == noReservation }
        assertEquals(noReservation, headline())
        dialog.requireView().findViewById<View>(R.id.vqManagementCta)!!.performClick()

        // the code shows once the reservation's enter time (the ride's 25-minute wait) has come
        val code = { dialog.requireView().findViewById<ImageView?>(R.id.redeemable_code)?.drawable }
        waitFor(150) { dialog.requireView().findViewById<ImageView?>(R.id.redeemable_code) != null }
        assertNull(code())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(26))
        assertNotNull(code())
        assertEquals(activity.getString(R.string.virtual_queue_management_active_reservation_one_guest_count),
            dialog.requireView().findViewById<TextView>(R.id.vq_active_reservation_guest_tv)!!.text.toString())

        // cancel asks first (the tooltip's yes runs the dialog's cancel); the ride is then free to book again
        dialog.requireView().findViewById<View>(R.id.cancel_section_cta)!!.performClick()
        (ViewModelProvider(activity)[MapsModuleViewModel::class.java].mapsModuleNavigationEventLiveData.value
            as MapsModuleNavigationEvent.OnVirtualQueueCancelToolTipClicked).basicModalDTO.confirmationAction()
        val state = { ViewModelProvider(activity)[VirtualQueueManagementViewModel::class.java].vqManagementViewStateLiveData.value }
        waitFor(150) { state() is NoReservationState }
        assertTrue(state() is NoReservationState)
    }

    /** The transfer dialog of a day's session for [guests] guests, as BaseNavigationActivity.showVQSessionTransferDialog shows it. */
    private fun showTransferDialog(shell: ActivityController<AppCompatActivity>, guests: Int): VQSessionTransferDialog {
        val session = FastTrackView("s-1", "ENT-9001", "Virtual queue", null, 0, type = FastTrackType.VIRTUAL_QUEUEING_SESSION, guestCount = guests)
        VQSessionTransferDialog.newInstance(session).show(shell.get().supportFragmentManager, VQSessionTransferDialog::class.java.simpleName)
        shadowOf(Looper.getMainLooper()).idle()
        return shell.get().supportFragmentManager.findFragmentByTag(VQSessionTransferDialog::class.java.simpleName) as VQSessionTransferDialog
    }

    @Test
    fun theTransferDialogComesBackAfterARotation() {
        val shell = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        showTransferDialog(shell, guests = 4)
        shell.recreate()
        val dialog = shell.get().supportFragmentManager.findFragmentByTag(VQSessionTransferDialog::class.java.simpleName) as VQSessionTransferDialog
        assertEquals("1 of 4", dialog.requireView().findViewById<TextView>(R.id.vqmCounterTv).text.toString())
    }

    @Test
    fun leavingTheTransferDialogBeforeTheTransferReturnsLeavesTheAppRunning() {
        val app: DefaultsTestApplication = ApplicationProvider.getApplicationContext()
        QSmartTestModule.signIn(app)
        runBlocking { QSmartModule.activateVirtualQueue(listOf(ActivateSessionModalDTO("FASTTRACK", listOf("ENT-9001"), 1)), "hp-101") }
        val shell = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val dialog = showTransferDialog(shell, guests = 2)
        // What the app's coroutines on the main thread throw and nothing catches (on a device, the app ends).
        var uncaught: Throwable? = null
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught = e }

        dialog.requireView().findViewById<FormTextInputLayout>(R.id.vqTransferEmailLayout).editText!!.setText("jordan@example.com")
        dialog.requireView().findViewById<View>(R.id.vqTransferCtaButton).performClick()
        // The guest confirms the modal the activity shows for it, then leaves the dialog with Back at once.
        ViewModelProvider(shell.get())[VirtualQueueManagementViewModel::class.java].transferSessionClickedLiveData.value!!.peekContent().confirmationAction()
        @Suppress("DEPRECATION") dialog.requireDialog().onBackPressed()
        waitFor(40) { uncaught != null }
        assertNull(uncaught)
    }
}
