/*
 * Shows a bottom sheet that lists entitlement types, gives the total number of entitlements, and
 * hands the chosen ones to a caller's callback. newInstance supplies the list and the callback,
 * and it must run before the sheet is shown. The same list goes to the adapter. The selection
 * checks read each item's count from that list. Whenever the adapter fires its callback, the
 * activate button is enabled or dimmed. A click passes only the types with a positive count, each
 * trimmed to that many ids.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.adapter.ActivateEntitlementTypeAdapter
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.util.SpamClickListener

class VirtualQueueActivateTooltipFragment : BottomSheetDialogFragment() {

    private lateinit var activateEntitlementTypeAdapter: ActivateEntitlementTypeAdapter
    /**
     * Set only by newInstance and required before the view is created; a sheet the system makes
     * again (rotation, process restore) has neither and closes in onCreate.
     */
    private lateinit var activateMethod: (items: List<ActivateSessionModalDTO>) -> Unit
    /**
     * This is the list handed to the adapter, and the selection helpers below read its count and
     * entitlementsIds.
     */
    private lateinit var activateSessionModalDTO: List<ActivateSessionModalDTO>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style is set in onCreate so that it applies to the dialog created after this step.
        setStyle(STYLE_NORMAL, R.style.BottomDialogTheme)
        // Only the list is checked. newInstance assigns the list and the callback together, so one
        // check covers both.
        if (!::activateSessionModalDTO.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The activity's inflater is used instead of the given one, so the layout takes the
        // activity theme, not the dialog's.
        val inflaterWithAppTheme = LayoutInflater.from(requireActivity())
        return inflaterWithAppTheme.inflate(R.layout.fragment_virtual_queue_activate_session_tooltip,
            container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {

        requireView().findViewById<View>(R.id.tooltip_dismiss).setOnClickListener(SpamClickListener {
            dismiss()
        })

        // Every id of every type is counted, not just the selected ones. For example, types with 3
        // and 2 ids give 5.
        val selectedCount = getTotalCount()
        requireView().findViewById<TextView>(R.id.virtual_queue_tv).text = getString(
            R.string.virtual_queue_activate_session_tooltip_text, selectedCount)


        // The activate button is dimmed and disabled while no entitlement is selected
        activateEntitlementTypeAdapter = ActivateEntitlementTypeAdapter(activateSessionModalDTO) {
            // An alpha of 255 is fully opaque. An alpha of 76 is about 30% of 255.
            if (hasSelectedEntitlements())
            {
                view?.findViewById<Button>(R.id.activate_session_button)?.background?.alpha=255
                view?.findViewById<Button>(R.id.activate_session_button)?.isEnabled=true
            }
            else
            {
                view?.findViewById<Button>(R.id.activate_session_button)?.background?.alpha=76
                view?.findViewById<Button>(R.id.activate_session_button)?.isEnabled=false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.activate_entitlement_type_recycler).adapter =
            activateEntitlementTypeAdapter
        requireView().findViewById<RecyclerView>(R.id.activate_entitlement_type_recycler)
            .layoutManager = object : LinearLayoutManager(context) {}

        view?.findViewById<Button>(R.id.activate_session_button)
            ?.setOnClickListener(SpamClickListener {
                // The callback receives only the trimmed selection, not the whole list.
                activateMethod(getSelectedIds())
            })
    }

    private fun hasSelectedEntitlements(): Boolean {
        // Returns false for an empty list or when every count is zero.
        return activateSessionModalDTO.any{it.count>0}
    }

    private fun getTotalCount() : Int
    {
        // Returns 0 for an empty list.
        return activateSessionModalDTO.sumBy{it.entitlementsIds.count()}
    }
    private fun getSelectedIds() : List<ActivateSessionModalDTO>
    {
        // Types with a count of zero or below are dropped.
        val selectedTypes = activateSessionModalDTO.filter{it.count > 0}
        // For example, ids [a, b, c] with a count of 2 become [a, b]. If the count exceeds the
        // number of ids, take keeps all of them.
        return  selectedTypes.map{it.copy(entitlementsIds = it.entitlementsIds.take(it.count))}

    }


    companion object {
        const val TAG = "VirtualQueueActivateTooltipFragment"

        @JvmStatic
        fun newInstance(activateSessionModalDTO: List<ActivateSessionModalDTO>,activateMethod: (List<ActivateSessionModalDTO>) -> Unit) =
           VirtualQueueActivateTooltipFragment().apply {
                // Both fields are assigned on the new object before it is shown. They are not put
                // into the fragment arguments.
                this.activateSessionModalDTO = activateSessionModalDTO
                this.activateMethod = activateMethod
            }
    }
}
