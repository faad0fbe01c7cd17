/*
 * Hosts a TicketDetailsFragment for one ticket. It looks up the ticket through TicketsViewModel by
 * the "ticketId" extra. When the LiveData emits a non-null ticket, it adds a new fragment, or
 * after recreation it finds the one the fragment manager restored. Going back plays a slide
 * animation.
 */
package io.te2.tickets.ticketDetails

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.renvodex.te2.core.tickets.entity.Te2Ticket

import io.te2.tickets.R
import io.te2.tickets.TicketsViewModel

class TicketDetailsActivity : AppCompatActivity() {

    private var ticketDetailsFragment: TicketDetailsFragment? = null
    private var ticket: Te2Ticket? = null
    private lateinit var ticketsViewModel: TicketsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticket_details_fragment_holder)

        ticketsViewModel = ViewModelProviders.of(this).get(TicketsViewModel::class.java)

        // The extra is required; launching without "ticketId" throws here.
        val ticketId = intent.getStringExtra("ticketId")!!

        ticketsViewModel.getTicketById(ticketId).observe(this, Observer {
            it?.let {
                ticket = it
                // Runs on each non-null emission, so on a fresh start every update replaces the
                // fragment with a new one.
                addScanTicketFragment(savedInstanceState)
            }
        })
    }

    private fun addScanTicketFragment(savedInstanceState: Bundle?) {
        val ticket = this.ticket
        if (savedInstanceState == null && ticket != null) {
            ticketDetailsFragment = TicketDetailsFragment.newInstance(ticket)
            supportFragmentManager.beginTransaction()
                .replace(R.id.ticket_detail_container, ticketDetailsFragment!!, FRAGMENT_TAG).commit()
        } else {
            // After recreation the manager has restored the fragment under FRAGMENT_TAG; the cast
            // throws if none is found.
            ticketDetailsFragment =
                supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as TicketDetailsFragment
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so this animation overrides the default one.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    companion object {
        private const val TAG = "TicketDetailsActivity"
        private const val FRAGMENT_TAG = "TicketDetailsActivity"
    }
}
