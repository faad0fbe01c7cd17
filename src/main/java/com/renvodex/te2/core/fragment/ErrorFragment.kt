/*
 * A fragment that only inflates a fixed error layout; it takes no arguments and holds no state.
 */
package com.renvodex.te2.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvodex.te2.core.R

/** Shown in place of content that could not be loaded. */
class ErrorFragment : Fragment() {

    companion object {
        fun newInstance() = ErrorFragment()
    }

    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.core_error_fragment, container, false)
}
