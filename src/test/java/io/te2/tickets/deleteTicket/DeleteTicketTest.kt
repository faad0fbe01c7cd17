/*
 * Checks deleting a ticket and the "don't see your tickets?" help, both hosted in a Robolectric
 * activity backed by the test backend. Each test calls start, which builds the activity, starts
 * the tickets module, adds the container and fetches the view model; fragments are then committed
 * or shown on top of it. Dialog fragments are found through the fragment manager after settle,
 * which runs the main looper for a fixed span. The deletion test fetches the list before and
 * after, so the ticket is seen disappearing from the server's answer.
 */
package io.te2.tickets.deleteTicket

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import io.te2.tickets.R
import io.te2.tickets.TicketsTestBackend
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.addTickets.TooltipDontSeeTicketHelpFragment
import io.te2.tickets.ticketDetails.TicketDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Delete a ticket and the tickets help: "delete" on a ticket's details asks first, then hides the
 * ticket on the tickets server, and it is gone from the list; "don't see your tickets?" leads to
 * adding one.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteTicketTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var tickets: TicketsViewModel

    /**
     * Waits for a new list object, compared by reference, then returns the ids of the listed
     * tickets.
     */
    private fun listedTicketIds(): List<String> {
        val before = tickets.ticketsListLiveData.value
        tickets.getTickets()
        TicketsTestBackend.waitFor { tickets.ticketsListLiveData.value !== before }
        return tickets.ticketsListLiveData.value.orEmpty().map { it.ticketId }
    }

    /**
     * Hosts no fragment; each test commits or shows its own.
     */
    private fun start() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TicketsTestBackend.startTicketsModule(activity)
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        tickets = ViewModelProvider(activity)[TicketsViewModel::class.java]
    }

    @Test
    fun aDeletedTicketIsGoneFromTheList() {
        // Registered before start, so the first listing already holds this order's tickets, among
        // them T-5003.
        TicketsTestBackend.registerOrder("HP-1002")
        start()
        assertTrue(listedTicketIds().contains("T-5003"))
        // This list element is compared by equality with selectedTicketDeleteLiveData below.
        val ticket = tickets.ticketsListLiveData.value!!.first { it.ticketId == "T-5003" }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.container, TicketDetailsFragment.newInstance(ticket)).commitNow()

        activity.findViewById<View>(R.id.delete_ticket).performClick()
        // The condition passed by settle is always false, so it runs all 40 rounds, about one
        // second, giving the confirmation time to show.
        TicketsTestBackend.settle()
        // single() fails if the confirmation is missing or shown twice.
        val confirm = activity.supportFragmentManager.fragments.filterIsInstance<TooltipDeleteTicketFragment>().single()
        // The confirmation's button uses the id find_ticket_tooltip_add, the same id as the help
        // tooltip's add button.
        confirm.requireView().findViewById<View>(R.id.find_ticket_tooltip_add).performClick()
        TicketsTestBackend.waitFor { tickets.deleteTicketLiveData.value != null }

        assertEquals(true, tickets.deleteTicketLiveData.value)
        assertEquals(ticket, tickets.selectedTicketDeleteLiveData.value)
        // A fresh listing after the hide no longer has the ticket.
        assertFalse(listedTicketIds().contains("T-5003"))
    }

    @Test
    fun dontSeeYourTicketsLeadsToAddingOne() {
        start()
        // The tag "help" is what the lookups below use.
        TooltipDontSeeTicketHelpFragment().show(activity.supportFragmentManager, "help")
        TicketsTestBackend.settle()
        val help = activity.supportFragmentManager.findFragmentByTag("help")!!
        help.requireView().findViewById<View>(R.id.find_ticket_tooltip_add).performClick()
        TicketsTestBackend.settle()

        assertNotNull(tickets.selectedAddTicketsLiveData.value)
        // Tapping add also dismisses the help, so its tag no longer resolves.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("help") == null)
    }
}
