/*
 * Shows a bottom sheet offering to delete or dismiss one ticket, whose id arrives in the arguments
 * set by newInstance. onAttach takes both view models from the host activity, and onCreate reads
 * the id. onCreateDialog and onViewCreated keep the sheet fully expanded. The delete button passes
 * the id to DeleteTicketViewModel and forwards the observed result to TicketsViewModel, showing an
 * error sheet when the delete fails. The dismiss button and cancelling the sheet also report to
 * TicketsViewModel.
 */
package io.te2.tickets.deleteTicket

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.te2.tickets.R
import io.te2.tickets.TicketsViewModel
import java.lang.reflect.Field

class TooltipDeleteTicketFragment: BottomSheetDialogFragment(){

    private lateinit var deleteTicketsViewModel: DeleteTicketViewModel
    private lateinit var ticketsViewModel: TicketsViewModel
    /**
     * Set to true by either button handler, and reset to false on every attach.
     */
    private var wasDialogInteracted: Boolean = false
    private var dismissPopUp: Boolean = false
    private var deleteTicketBtn: Button? = null
    private var dismissTxt: TextView? = null
    private lateinit var ticketId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes onCreate throw unless TICKET_ID was supplied, as newInstance does.
        ticketId = arguments?.getString(TICKET_ID)!!
    }

    /**
     * Runs when the sheet is cancelled, for example by back press or an outside tap, but not when
     * a button handler calls dismiss().
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        ticketsViewModel.addTicketDismissSelected(true)
    }

    companion object {
        private const val TICKET_ID = "TICKET_ID"
        private const val TAG = "Tooltip"
        /**
         * The id goes into the arguments bundle, which the framework restores when the fragment is
         * recreated, so onCreate can read it again.
         */
        fun newInstance(ticketId: String): TooltipDeleteTicketFragment {
            val tooltipDeleteTicketFragment = TooltipDeleteTicketFragment()
            val bundle = Bundle()
            bundle.putString(TICKET_ID, ticketId)
            tooltipDeleteTicketFragment.arguments = bundle
            return tooltipDeleteTicketFragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setContentView(R.layout.tooltip_dont_see_tickets)

        try {
            // The dialog's behavior is private, so it is read through reflection
            val behaviorField : Field = dialog.javaClass.getDeclaredField("mBehavior")
            behaviorField.isAccessible = true
            val behavior: BottomSheetBehavior<*> = behaviorField.get(dialog) as BottomSheetBehavior<*>
            // Any drag is snapped back to expanded, so the user cannot drag the sheet closed.
            behavior.setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tooltip_delete_ticket, container, false)
        this.deleteTicketBtn = view.findViewById(R.id.find_ticket_tooltip_add)
        deleteTicketBtn!!.setOnClickListener {
            wasDialogInteracted = true
            // The selection is reported before the delete request starts.
            ticketsViewModel.deleteTicketSelected(ticketsViewModel.getTicket())
            val hostActivity = requireActivity()
            // The observer is owned by the host activity, not this fragment. The result is
            // therefore still handled after dismiss() closes the sheet, and each click adds its
            // own observer.
            deleteTicketsViewModel.deleteTicket(ticketId)
                    .observe(hostActivity,
                            Observer {
                                // true calls deleteTicket(true). Null (an exception) or false
                                // calls deleteTicket(false) and shows the error sheet in place of
                                // this one.
                                dismiss()
                                when {
                                    it != null && it -> ticketsViewModel
                                            .deleteTicket(it)
                                    else -> {
                                        ticketsViewModel.deleteTicket(false)
                                        val tooltipErrorDeleteTicketFragment =
                                                TooltipErrorDeleteTicketFragment
                                                        .newInstance()
                                        tooltipErrorDeleteTicketFragment
                                                .show(hostActivity
                                                        .supportFragmentManager,
                                                        tooltipErrorDeleteTicketFragment.tag)
                                    }
                                }
                            })
        }
        this.dismissTxt = view.findViewById(R.id.find_ticket_tooltip_dismiss)
        dismissTxt!!.setOnClickListener {
            wasDialogInteracted = true
            dismissPopUp = true
            ticketsViewModel.dismissTicketSelected(ticketsViewModel.getTicket())
            dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
                ViewTreeObserver.OnGlobalLayoutListener {
                    // Runs on every layout pass of the view. Each time, it finds the sheet's frame
                    // and sets it expanded with a peek height of 0, so it opens fully rather than
                    // partly.
                    val bottomSheetDialog = dialog as BottomSheetDialog?
                    val bottomSheet: FrameLayout =
                            bottomSheetDialog!!.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
                    val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    bottomSheetBehavior.peekHeight = 0
                }
        val viewTreeObserver: ViewTreeObserver = view.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host to be a FragmentActivity. Both view models are scoped to that
        // activity, so this fragment shares their instances with the activity.
        ticketsViewModel = ViewModelProviders.of(context as FragmentActivity).get(TicketsViewModel::class.java)
        deleteTicketsViewModel = ViewModelProviders.of(context).get(DeleteTicketViewModel::class.java)
        wasDialogInteracted = false
    }
}
