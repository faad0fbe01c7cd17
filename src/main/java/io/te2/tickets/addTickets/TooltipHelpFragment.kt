/*
 * Shows the ticket help tooltip as a bottom sheet that cannot be dragged away: the dialog's
 * behaviour is reached by reflection and forced back to expanded whenever a drag starts. The
 * shared TicketsViewModel is fetched in onAttach, which must run before onCreateView uses it.
 * Tapping the dismiss text sets a local flag and reports the choice to the view model. The
 * fragment closes itself only when the view model's dismiss LiveData then emits while that flag is
 * set, so emissions caused elsewhere leave it open.
 */
package io.te2.tickets.addTickets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.te2.tickets.R
import io.te2.tickets.TicketsViewModel

import android.app.Dialog

class TooltipHelpFragment : BottomSheetDialogFragment() {
    private lateinit var ticketsViewModel: TicketsViewModel
    private var dismissTxt: TextView? = null
    private var dismissPopUp = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setContentView(R.layout.tooltip)
        try {
            // you can access bottomsheet behavior only by reflection
            val mBehaviorField = dialog.javaClass.getDeclaredField("mBehavior")
            mBehaviorField.isAccessible = true
            val behavior = mBehaviorField.get(dialog) as BottomSheetBehavior<*>
            // Any drag is turned straight back into the expanded state, so the sheet cannot be
            // swiped down to collapse or hide.
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.tooltip, container, false)
        dismissTxt = rootView.findViewById(R.id.find_ticket_tooltip_dismiss)
        dismissTxt!!.setOnClickListener {
            // Setting the flag before notifying the view model matters, because the observer below
            // may fire as soon as the LiveData changes.
            dismissPopUp = true
            ticketsViewModel.addTicketDismissSelected(false)
        }

        // Observers
        ticketsViewModel.selectedAddTicketsDismissLiveData.observe(viewLifecycleOwner) {
            if (dismissPopUp) {
                // The flag is cleared first so that a later emission cannot call dismiss a second
                // time.
                dismissPopUp = false
                dismiss()
            }
        }

        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity-scoped provider returns the same TicketsViewModel that the hosting activity
        // and its other fragments share. The cast throws if the context is not a FragmentActivity.
        ticketsViewModel = ViewModelProviders.of(context as FragmentActivity).get(TicketsViewModel::class.java)
    }
    fun newInstance(): TooltipHelpFragment {
        val args = Bundle()
        val fragment = TooltipHelpFragment()
        fragment.arguments = args
        return fragment
    }
}
