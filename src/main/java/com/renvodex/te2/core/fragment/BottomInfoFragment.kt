/*
 * A bottom sheet that shows a title and a description. newInstance packs both into the arguments
 * bundle, and onCreateView reads them back into the layout's text views and makes the close button
 * dismiss the sheet.
 */
package com.renvodex.te2.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvodex.te2.core.R

/** A bottom sheet with a title and an explanation, closed by its button. */
class BottomInfoFragment : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"

        /**
         * Keeping the text in arguments rather than in fields lets it survive the fragment being
         * recreated.
         */
        fun newInstance(title: String, description: String) = BottomInfoFragment().apply {
            arguments = bundleOf(ARG_TITLE to title, ARG_DESCRIPTION to description)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.core_bottom_info_fragment, container, false).apply {
            // With no arguments set, both text views get null and show nothing.
            findViewById<TextView>(R.id.bottomInfoTitle).text = arguments?.getString(ARG_TITLE)
            findViewById<TextView>(R.id.bottomInfoDescription).text = arguments?.getString(ARG_DESCRIPTION)
            findViewById<View>(R.id.bottomInfoCloseButton).setOnClickListener { dismiss() }
        }
}
