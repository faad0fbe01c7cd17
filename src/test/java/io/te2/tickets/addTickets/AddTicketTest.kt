/*
 * Runs the add-ticket screens in a Robolectric activity against the test backend and checks what
 * the view model reports after each add. Every test builds a fresh activity, starts the tickets
 * module with it, hosts the chosen fragment in a container, then types and taps through real
 * views. Server calls finish off the main thread, so each check after a tap goes through
 * TicketsTestBackend.waitFor, which idles the main looper between polls. A successful add is
 * confirmed by fetching the ticket list again and looking for the product's display name.
 */
package io.te2.tickets.addTickets

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import io.te2.tickets.R
import io.te2.tickets.ShadowGmsBarcodeScanning
import io.te2.tickets.TicketsTestBackend
import io.te2.tickets.TicketsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Add a ticket: the add-ticket screen (or its legacy form) registers an order (order id and email)
 * or a scanned ticket barcode with the tickets server; a registered ticket is then listed, a refused
 * one shows the server error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGmsBarcodeScanning::class], instrumentedPackages = ["com.google.mlkit.vision.codescanner"])
class AddTicketTest {
    /**
     * Set by showAddTicket; the helpers below throw if called before it.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var tickets: TicketsViewModel

    /**
     * Defaults to the current manual form with no argument; the refusal test passes the legacy
     * form, which uses the same field and button ids. The module is started before the view model
     * is fetched from the activity.
     */
    private fun showAddTicket(fragment: Fragment = AddManualTicketFragment.newInstance(null)) {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TicketsTestBackend.startTicketsModule(activity)
        // The container gets R.id.container so the replace below finds it; commitNow makes the
        // fragment's views findable right after this returns.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        tickets = ViewModelProvider(activity)[TicketsViewModel::class.java]
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment).commitNow()
    }

    /**
     * Sets the text straight on the field, with no focus or key events.
     */
    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun listedTicketNames(): List<String> {
        // The wait compares by reference with this value, so it ends on the first list the view
        // model posts after the request, even one equal in content. If none comes, waitFor gives
        // up after 200 rounds of about 25 ms and the old list is returned.
        val before = tickets.ticketsListLiveData.value
        tickets.getTickets()
        TicketsTestBackend.waitFor { tickets.ticketsListLiveData.value !== before }
        // A null list reads as empty; a listed ticket without product details throws here.
        return tickets.ticketsListLiveData.value.orEmpty().map { it.productDetails!!.displayName }
    }

    @Test
    fun anOrderTypedInIsRegisteredAndListed() {
        showAddTicket()
        type(R.id.order_Id, "HP-1002")
        // The email the backend guest signed in with, which the order HP-1002 is accepted for.
        type(R.id.email, "guest@example.com")
        activity.findViewById<View>(R.id.add_ticket_btn).performClick()
        TicketsTestBackend.waitFor { tickets.addTicketResponseLiveData.value != null }

        // The response pairs a success flag with a message; an order gets the "processing"
        // message.
        assertEquals(Pair(true, activity.getString(R.string.add_ticket_response_processing)), tickets.addTicketResponseLiveData.value)
        assertTrue(listedTicketNames().contains("Evening Admission"))
    }

    @Test
    fun anOrderWithAnotherEmailIsRefused() {
        showAddTicket(AddManualTicketFragmentLegacy.newInstance(null))
        type(R.id.order_Id, "HP-1002")
        // An email that is not the guest's, so the server refuses the order.
        type(R.id.email, "someone@example.com")
        activity.findViewById<View>(R.id.add_ticket_btn).performClick()
        TicketsTestBackend.waitFor { tickets.addTicketResponseLiveData.value != null }

        assertEquals(false, tickets.addTicketResponseLiveData.value!!.first)
        val error = activity.findViewById<TextView>(R.id.server_error_text)
        // The refusal makes the server error line visible with the generic server error text.
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.add_ticket_server_error), error.text.toString())
    }

    @Test
    fun aScannedTicketIsRegisteredAndListed() {
        showAddTicket()
        // The shadowed scanner is given this code before scan is tapped.
        ShadowGmsBarcodeScanning.code = "400500600900"
        // the screen ignores taps within two seconds of the last scan, counted from boot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        activity.findViewById<View>(R.id.scan_ticket_barcode_title).performClick()
        // Waits until the scan result has been written into the barcode field.
        TicketsTestBackend.waitFor { activity.findViewById<TextView>(R.id.ticket_barcode_edit_text).text.isNotEmpty() }
        assertEquals("400500600900", activity.findViewById<TextView>(R.id.ticket_barcode_edit_text).text.toString())

        activity.findViewById<View>(R.id.add_ticket_btn).performClick()
        TicketsTestBackend.waitFor { tickets.addTicketResponseLiveData.value != null }
        // A scanned ticket gets the "creating" message, not the "processing" one that an order
        // gets.
        assertEquals(Pair(true, activity.getString(R.string.add_ticket_response_creating)), tickets.addTicketResponseLiveData.value)
        assertTrue(listedTicketNames().contains("Parking Pass"))
    }
}
