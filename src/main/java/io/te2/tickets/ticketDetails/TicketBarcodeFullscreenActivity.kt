/*
 * Shows one ticket's barcode full screen. launchActivity puts the Te2Ticket into an Intent,
 * onCreate reads it back and shows TicketBarcodeFullscreenFragment in R.id.container, and a
 * back-press event from TicketBarcodeFullscreenViewModel closes the activity.
 */
package io.te2.tickets.ticketDetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import io.te2.tickets.R
import java.io.Serializable

class TicketBarcodeFullscreenActivity : AppCompatActivity(), Serializable {

    val viewModel : TicketBarcodeFullscreenViewModel by viewModels()
    val owner = this

    /**
     * Each event delivered through EventObserver goes to onBackPressed, which ends the activity.
     */
    private val backPressedObserver = EventObserver<Unit>{ onBackPressed() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticket_barcode_fullscreen)

        // If the ticket extra is missing, casting null to the non-null Te2Ticket throws, so
        // callers should start this activity through launchActivity.
        val ticket = intent.extras?.get(KEY_TICKET) as Te2Ticket
        val ticketFragment = TicketBarcodeFullscreenFragment.newInstance(ticket)
        supportFragmentManager
            .beginTransaction()
            .addToBackStack("TicketPagerFragment")
            .replace(R.id.container, ticketFragment, "ticketBarcodeFullscreenFragment")
            .commit()

        // Uses the activity as lifecycle owner, so events reach backPressedObserver only while the
        // activity is at least started.
        viewModel.backPressedLiveData.observe(owner, backPressedObserver)
    }

    override fun onBackPressed() {
        // The fragment transaction is on the back stack, so super may only pop it; finish then
        // closes the activity anyway.
        super.onBackPressed()
        finish()
    }

    companion object{
        const val KEY_TICKET = "ticket"
        fun launchActivity(ticket: Te2Ticket, context: Context){
            // Inside run, this is the given context, which both builds the Intent and starts the
            // activity.
            context.run {
                val intent = Intent(this, TicketBarcodeFullscreenActivity::class.java)
                intent.putExtra(KEY_TICKET, ticket)
                ContextCompat.startActivity(this, intent, null)
            }
        }
    }
}
