/*
 * Shows the tooltip_error_delete_ticket layout as a bottom sheet whose one wired control,
 * find_ticket_tooltip_dismiss, closes the sheet. Callers build it through newInstance and show it
 * themselves; it takes no arguments and keeps no state.
 */
package io.te2.tickets.deleteTicket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.te2.tickets.R

/** Tells the guest that the ticket could not be deleted. */
class TooltipErrorDeleteTicketFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.tooltip_error_delete_ticket, container, false).apply {
            findViewById<View>(R.id.find_ticket_tooltip_dismiss).setOnClickListener { dismiss() }
        }

    companion object {
        fun newInstance() = TooltipErrorDeleteTicketFragment()
    }
}
