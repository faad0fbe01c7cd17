/*
 * Shows a bottom sheet that explains fast-track validation. A phrase inside its description works
 * as a link to guest recovery. The venue id arrives through newInstance arguments and is read in
 * onCreate. When the link is tapped, GuestRecoveryFragment is opened in the activity container for
 * that venue, and the sheet is then dismissed. The view binding exists only between onCreateView
 * and onDestroyView.
 */
package io.te2.qsmart

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.example.qsmart.R
import com.example.qsmart.databinding.FragmentFastTrackToolTipValidationBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.te2.qsmart.fragment.GuestRecoveryFragment

class FastTrackValidationToolTipDialogFragment : BottomSheetDialogFragment() {
    private val fastTrackPluginViewModel : FastTrackPluginViewModel by activityViewModels()

    private var _binding: FragmentFastTrackToolTipValidationBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    // Venue id passed on to the GuestRecoveryFragment
    private var venueId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            venueId = it.getString(
                PARAM_VENUE_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentFastTrackToolTipValidationBinding.inflate(inflater, container, false)

        binding.toolTipTitle.text = getString(R.string.fast_track_tooltip_title_validation, getString(
            R.string.virtual_queue_label))

        // getText keeps any styling in the string resource, and makeTextLink copies that styled
        // text into its SpannableString.
        binding.descriptionTv.text = getText(R.string.fast_track_tooltip_description_validation)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fastTrackTooltipDismiss.setOnClickListener {
            dismiss()
        }
        // This must run after onCreateView has set the description, because the link phrase is
        // searched for in the text already on the view.
        makeTextLink(binding.descriptionTv, getString(R.string.fast_track_tooltip_validation_link))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun dismissTooltip(){
        dismiss()
    }

    private fun makeTextLink(textView: TextView, str: String){
        val spannableString = SpannableString(textView.text)

        val textColor = resources.getColor(R.color.colorNav)

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                // The replace goes on the back stack, so pressing back returns to the previous
                // screen; the tooltip is closed once the transaction is committed.
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container,
                        GuestRecoveryFragment.newInstance(venueId))
                    .addToBackStack("")
                    .commit()
                dismissTooltip()
            }
            override fun updateDrawState(drawState: TextPaint) {
                super.updateDrawState(drawState)
                drawState.color = textColor
            }
        }

        // Only the first occurrence is linked; for "Tap here to recover" with str "here", the span
        // covers 5 to 9. The phrase must appear in the text, since indexOf returns -1 otherwise
        // and setSpan rejects a negative start.
        spannableString.setSpan(
            clickableSpan,
            spannableString.indexOf(str),
            spannableString.indexOf(str) + str.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = spannableString
        // ClickableSpan receives taps only with LinkMovementMethod; the transparent highlight
        // hides the pressed-state background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    companion object {
        const val TAG = "FastTrackHelpToolTipDialogFragment"
        private const val PARAM_VENUE_ID = "paramVenueId"
        /**
         * Putting the venue id in arguments lets it survive fragment recreation, because onCreate
         * reads it back from there.
         */
        @JvmStatic
        fun newInstance(venueId: String) =
            FastTrackValidationToolTipDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAM_VENUE_ID, venueId)
                }
            }
    }
}
