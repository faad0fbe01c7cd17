package io.te2.tickets

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import io.te2.refapp.ShellSession
import io.te2.tickets.addTickets.TooltipDontSeeTicketHelpFragment
import io.te2.tickets.deleteTicket.TooltipDeleteTicketFragment
import io.te2.tickets.ticketDetails.AddPassPhotoBottomSheetDialogFragment
import io.te2.tickets.ticketDetails.TicketBarcodeFullscreenActivity
import java.time.LocalDate
import java.time.ZoneId
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import te2.io.commerce.CommerceTestSetup.tap
import te2.io.commerce.CommerceTestSetup.text
import te2.io.commerce.CommerceTestSetup.views

/**
 * My tickets in the venue shell, signed in on the app's screens: the tickets plugin's help ("don't see your
 * tickets?") leads to adding one: the code scanner, then (no code read) the form for a typed order id, which
 * refuses an unknown order; a scanned order code registers the account's; the Me tab lists its tickets; one opens with its barcode,
 * full screen on a tap, offers a pass photo, and is deleted. The tickets' refresh is logged with today's date.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class, qualifiers = "w400dp-h2000dp", shadows = [ShadowGmsBarcodeScanning::class])
class MyTicketsShellTest {

    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun anOrderIdAddsTheAccountsTicketsWhichOpenWithTheirBarcodePhotoAndDelete() {
        val shell = ShellSession.launch()
        val activity = shell.get()
        ShellSession.signIn(shell)
        assertTrue(waitFor { activity.findViewById<View>(R.id.no_tickets_add_ticket)?.isShown == true })
        activity.findViewById<View>(R.id.header).findViewById<View>(R.id.textViewHeaderLink).performClick()
        val help = { activity.supportFragmentManager.fragments.filterIsInstance<TooltipDontSeeTicketHelpFragment>().firstOrNull()?.view }
        assertTrue(waitFor { help() != null })
        // The scanner reads no code: the form takes the order id typed in.
        ShadowGmsBarcodeScanning.code = ""
        help()!!.findViewById<View>(R.id.find_ticket_tooltip_add).performClick()
        val orderId = { activity.findViewById<EditText>(R.id.order_Id) }
        assertTrue(waitFor { orderId()?.isShown == true })
        orderId().setText("HP-9999")
        activity.findViewById<EditText>(R.id.email).setText("guest@example.com")
        activity.findViewById<View>(R.id.add_ticket_btn).performClick()
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.server_error_text).isShown })
        assertEquals(activity.getString(R.string.add_ticket_server_error), activity.findViewById<TextView>(R.id.server_error_text).text.toString())
        // Scanned, the order's code is added as a typed one is: the form asks for the email alone.
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowGmsBarcodeScanning.code = "HP-1001"
        assertTrue(waitFor { activity.findViewById<View>(R.id.header)?.isShown == true })
        activity.findViewById<View>(R.id.header).findViewById<View>(R.id.textViewHeaderLink).performClick()
        assertTrue(waitFor { help()?.isShown == true })
        help()!!.findViewById<View>(R.id.find_ticket_tooltip_add).performClick()
        assertTrue(waitFor { activity.findViewById<View>(R.id.verify_email_text)?.isShown == true })
        activity.findViewById<EditText>(R.id.email).setText("guest@example.com")
        activity.findViewById<View>(R.id.add_ticket_btn).performClick()
        assertTrue(waitFor { activity.getTicketsViewModel()!!.addTicketResponseLiveData.value?.first == true })
        // Added, the Me tab shows again with the tabs that the form hid.
        assertTrue(waitFor { activity.findViewById<View>(R.id.bottom_navigation).isShown })

        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_home
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_user
        assertTrue(waitFor { text(activity, "Day Admission") != null && text(activity, "Gold Season Pass") != null })
        // The tickets' refresh is logged with today's date.
        val log = RefAppTestSetup.app.appDB.loggerEventsDAO().getUnfilteredEvents().apply { observeForever {} }
        val loggedOn = { log.value.orEmpty().filter { it.type == "Ticket Module" }.map { it.dateOfLog?.toInstant()?.atZone(ZoneId.systemDefault())?.toLocalDate() } }
        assertTrue("${loggedOn()}", waitFor { LocalDate.now() in loggedOn() })
        tap(activity, "Day Admission")
        assertTrue(waitFor { text(activity, "400500600700") != null })
        // Its details list its id once.
        assertEquals(1, views(activity.window.decorView).count { it is TextView && it.isShown && it.text.toString() == "T-5001" })
        val barcode = activity.findViewById<ImageView>(R.id.ticket_barcode)
        assertNotNull(barcode.drawable)
        barcode.performClick()
        var fullScreen: Intent? = null
        assertTrue(waitFor { fullScreen = shadowOf(activity).nextStartedActivity; fullScreen != null })
        val fullScreenBarcode = Robolectric.buildActivity(TicketBarcodeFullscreenActivity::class.java, fullScreen).setup().get()
        assertTrue(waitFor { fullScreenBarcode.findViewById<ImageView>(R.id.ticket_barcode_fullscreen_imageview).drawable != null })

        // A pass photo is offered; choosing one opens the photo screen, which asks the gallery for a picture.
        tap(activity, R.id.add_pass_photo_nav)
        val photo = { activity.supportFragmentManager.fragments.filterIsInstance<AddPassPhotoBottomSheetDialogFragment>().firstOrNull()?.view }
        assertTrue(waitFor { photo() != null })
        photo()!!.findViewById<View>(R.id.choose_photo).performClick()
        assertTrue(waitFor {
            shadowOf(activity).nextStartedActivityForResult?.intent?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action == Intent.ACTION_GET_CONTENT
        })
        activity.onBackPressed()

        // Back from the photo screen, which hid the tabs, to the ticket and its tabs.
        assertTrue(waitFor { text(activity, "400500600700") != null && activity.findViewById<View>(R.id.bottom_navigation).isShown })
        tap(activity, R.id.delete_ticket)
        val confirm = { activity.supportFragmentManager.fragments.filterIsInstance<TooltipDeleteTicketFragment>().firstOrNull()?.view }
        assertTrue(waitFor { confirm() != null })
        confirm()!!.findViewById<View>(R.id.find_ticket_tooltip_add).performClick()
        assertTrue(waitFor { text(activity, "Gold Season Pass") != null && text(activity, "Day Admission") == null })
    }
}
