package io.te2.tickets.addTickets

import android.view.View
import android.widget.Button
import io.te2.tickets.R

/**
 * Adds the ticket of the legacy form (order id and email) and reports the answer to the shared
 * view model; a refused ticket shows the server error and lets the guest try again.
 */
internal suspend fun submitTicket(fragment: AddManualTicketFragmentLegacy, orderId: String, email: String, button: Button) {
    val added = fragment.addTicketsViewModel.addTicket(orderId, email)
    button.isEnabled = true
    if (added) {
        fragment.ticketsViewModel.addTicketResponse(true, fragment.getString(R.string.add_ticket_response_204))
    } else {
        fragment.view?.findViewById<View>(R.id.server_error_text_icon)?.visibility = View.VISIBLE
        fragment.view?.findViewById<View>(R.id.server_error_text)?.visibility = View.VISIBLE
        fragment.ticketsViewModel.addTicketResponse(false, null)
    }
}
