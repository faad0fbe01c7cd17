/*
 * Bottom-sheet tooltip shown when the user can't see their tickets. Its add-ticket and dismiss
 * buttons send events through the activity-scoped TicketsViewModel, and LiveData observers close
 * the sheet when those events come back. The flags wasDialogInteracted and dismissPopUp decide
 * which observer reacts. In onViewCreated, the config chooses between the default and
 * dual-compatibility body views, and the dual view can carry a clickable span that calls
 * selectLegacyPasses.
 */
package io.te2.tickets.addTickets

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.te2.tickets.R
import io.te2.tickets.TicketsConfig
import io.te2.tickets.TicketsModule
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.databinding.TooltipDontSeeTicketsBinding

class TooltipDontSeeTicketHelpFragment : BottomSheetDialogFragment() {
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var _binding: TooltipDontSeeTicketsBinding? = null
    /**
     * Scoped to the activity, so the LiveData events reach this sheet and other screens alike.
     */
    private val ticketsViewModel: TicketsViewModel by activityViewModels()
    private var addTicketBtn: Button? = null
    private var dismissTxt: TextView? = null
    /**
     * Gates both observers. LiveData sends any value it already holds to a new observer, so
     * without this flag the sheet could close as soon as it opens.
     */
    private var wasDialogInteracted = false
    private var dismissPopUp = false

    /**
     * Back press or outside touch reports a dismiss with true; the dismiss button passes false.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        ticketsViewModel.addTicketDismissSelected(true)
    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = TooltipDontSeeTicketsBinding.inflate(inflater, container, false)

        addTicketBtn = binding.root.findViewById<Button>(R.id.find_ticket_tooltip_add)
        addTicketBtn?.setOnClickListener {
            wasDialogInteracted = true
            ticketsViewModel.addTicketDontSeeSelected()
        }

        ticketsViewModel.selectedAddTicketsDontSeeLiveData.observe(this.viewLifecycleOwner) {
            if (wasDialogInteracted) {
                dismissPopUp = false
                dismiss()
                // The sheet closes first, and then the add-ticket flow is requested.
                ticketsViewModel.addTicketSelected()
            }
        }

        dismissTxt = binding.root.findViewById<TextView>(R.id.find_ticket_tooltip_dismiss)

        dismissTxt?.setOnClickListener {
            wasDialogInteracted = true
            // Marks this as a dismiss tap, so that only the dismiss observer closes the sheet and
            // an add tap does not.
            dismissPopUp = true
            ticketsViewModel.addTicketDismissSelected(false)
        }

        ticketsViewModel.selectedAddTicketsDismissLiveData.observe(this.viewLifecycleOwner) {
            if (wasDialogInteracted && dismissPopUp) {
                dismiss()
                dismissPopUp = false
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every layout pass, so the sheet is pushed back to fully expanded with no peek
        // height each time.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val dialog = dialog as BottomSheetDialog
            val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = 0
        }

        if (TicketsConfig.isTicketDualityModeEnabled) {
            val dualCompatSpan = resources.getString(R.string.dual_compat_tooltip_body_action_span)
            showDualCompatTooltip(dualCompatSpan)
        }

       // This runs after the duality block, so when the legacy flow is off the default view wins
       // even if the dual view was just shown.
       if(!TicketsModule.instance.ticketsConfig.useLegacyAddTicket) {
           binding.tooltipDefaultView.root.visibility = View.VISIBLE
           binding.tooltipDualCompatabilityView.root.visibility = View.GONE
           binding.tooltipDefaultView.tooltipBodyTv.text = getString(R.string.dont_see_tickets_body_vrtp)
       } else if(TicketsModule.instance.ticketsConfig.isThemePark && TicketsModule.instance.ticketsConfig.isMultiVenue) {
           binding.tooltipDefaultView.root.visibility = View.GONE
           binding.tooltipDualCompatabilityView.root.visibility = View.VISIBLE
           binding.tooltipDualCompatabilityView.tooltipActionBody.text = getString(R.string.dont_see_tickets_body_passport)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showDualCompatTooltip(spannableString: String) {
        binding.tooltipDefaultView.root.visibility = View.GONE
        binding.tooltipDualCompatabilityView.root.visibility = View.VISIBLE

        val fullText = resources.getString(R.string.dual_compat_tooltip_body_action, spannableString)
        // The '%' index in the unformatted string marks where the argument goes. For example, "Tap
        // %1$s here" gives 4, and in "Tap Passes here" the span covers 4 to 10. This only holds
        // when the placeholder is the first '%' in the string.
        val spanTextIndex = getStartOfSpan(resources.getString(R.string.dual_compat_tooltip_body_action))
        val ss = SpannableString(fullText)
        val color = TypedValue()
        // Resolves the theme attribute with resolveRefs set to true, and color.data is then used
        // as the span's colour integer.
        binding.tooltipDefaultView.root.context.theme.resolveAttribute(
                R.attr.textColorNav,
                color, true
        )
        val colorInt = color.data

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ticketsViewModel.selectLegacyPasses()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link is drawn without an underline, in the theme's nav text colour.
                ds.isUnderlineText = false
                ds.color = colorInt
            }
        }
        ss.setSpan(clickableSpan, spanTextIndex, spanTextIndex + spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tooltipDualCompatabilityView.tooltipActionBody.text = ss
        // A tap anywhere on the text view also selects legacy passes.
        binding.tooltipDualCompatabilityView.tooltipActionBody.setOnClickListener {
            ticketsViewModel.selectLegacyPasses()
        }
    }

    private fun getStartOfSpan(str: String): Int {
        return str.indexOf('%')
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reset on every attach, so a reused fragment instance starts with the observers gated
        // again.
        wasDialogInteracted = false
    }
}
