/*
 * Shows the purchase-complete layout and sends its done button to the host activity's back
 * handling, so leaving the screen follows whatever the back stack holds.
 */
package io.te2.qsmart.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.qsmart.R

/** Shown once a ride upgrade is paid for; "Done" goes back. */
class VqPurchaseCompleteFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vq_purchase_complete, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity is null once the fragment is detached, so a tap at that point does nothing
        // instead of throwing.
        view.findViewById<View>(R.id.vq_purchase_complete_done).setOnClickListener { activity?.onBackPressed() }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        @JvmStatic
        fun newInstance(param1: String, param2: String) = VqPurchaseCompleteFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)
            }
        }
    }
}
