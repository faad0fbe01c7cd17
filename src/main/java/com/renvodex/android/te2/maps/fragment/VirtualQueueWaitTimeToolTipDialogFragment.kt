/*
 * Shows fragment_virtual_queue_wait_time_tooltip as a bottom sheet dialog whose ok view closes it.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvodex.android.te2.maps.R

/** Explains the virtual-queue wait time shown on rides. */
class VirtualQueueWaitTimeToolTipDialogFragment : BottomSheetDialogFragment() {

    /**
     * The view is returned unattached, since the fragment adds it to container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_virtual_queue_wait_time_tooltip, container, false).apply {
            // If the layout has no view with this id, findViewById returns null and this line
            // throws when the view is created.
            findViewById<View>(R.id.virtual_queue_wait_time_tooltip_ok).setOnClickListener { dismiss() }
        }

    companion object {
        fun newInstance() = VirtualQueueWaitTimeToolTipDialogFragment()
    }
}
