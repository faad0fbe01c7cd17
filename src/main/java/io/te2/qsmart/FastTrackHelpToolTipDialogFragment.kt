/*
 * Bottom sheet that explains fast-track passes. onCreateView inflates its layout, puts the
 * fast-track label into the title's format string, sets the description and closes the sheet when
 * the dismiss button is tapped. newInstance builds one with no arguments.
 */
package io.te2.qsmart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.qsmart.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The fast-track plugin's help: what fast-track passes are. */
class FastTrackHelpToolTipDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fast_track_tool_tip_help, container, false).apply {
            // View has no getString, so these calls resolve to the fragment's own getString.
            findViewById<TextView>(R.id.tool_tip_title).text =
                getString(R.string.fast_track_tooltip_title_help, getString(R.string.fast_track_label))
            findViewById<TextView>(R.id.description_tv).setText(R.string.fast_track_tooltip_description_help)
            findViewById<View>(R.id.fast_track_tooltip_dismiss).setOnClickListener { dismiss() }
        }

    companion object {
        @JvmStatic
        fun newInstance() = FastTrackHelpToolTipDialogFragment()
    }
}
