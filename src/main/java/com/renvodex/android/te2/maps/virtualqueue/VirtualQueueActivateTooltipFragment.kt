/*
 * Shows a bottom sheet where the user picks entitlement types before activating a virtual queue
 * session. newInstance puts a DTO list and two optional ids into the arguments, and onCreate reads
 * them back and passes them to the activity-scoped view model's init. After the view is created,
 * the fragment collects the view model's state flow while started. A Success state binds the count
 * text, the list and the click handlers, and a Dismissing state closes the sheet. The binding and
 * the adapter are cleared in onDestroyView.
 */
package com.renvodex.android.te2.maps.virtualqueue

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.adapter.ActivateEntitlementTypeAdapter
import com.renvodex.android.te2.maps.databinding.FragmentVirtualQueueActivateSessionTooltipBinding
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.util.SpamClickListener
import kotlinx.coroutines.launch

class VirtualQueueActivateTooltipFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to the host activity, so this instance is shared with that activity and its other
     * fragments; init is still called on every onCreate of this sheet.
     */
    private val viewModel: VirtualQueueActivateTooltipViewModel by activityViewModels()

    private var _binding: FragmentVirtualQueueActivateSessionTooltipBinding? = null
    /**
     * Non-null only from onCreateView until onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    var activateEntitlementTypeAdapter: ActivateEntitlementTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogTheme)
        arguments?.let {
            // API 33 and later use the class-typed overload, and older releases fall back to the
            // deprecated untyped one.
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList(KEY_ACTIVATE_SESSION_MODAL_DTO_LIST, ActivateSessionModalDTO::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableArrayList<ActivateSessionModalDTO>(KEY_ACTIVATE_SESSION_MODAL_DTO_LIST)
            }
            // A missing list means the fragment was not built through newInstance, so it fails at
            // once; if arguments itself is null, this whole block is skipped and init is never
            // called.
            val list = data ?: throw IllegalStateException("please use the newInstance() function")
            val queueingPoiId = it.getString(KEY_QUEUEING_POI_ID)
            val poiId = it.getString(KEY_POI_ID)
            viewModel.init(list, queueingPoiId, poiId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentVirtualQueueActivateSessionTooltipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // Collection stops when the lifecycle drops below STARTED and restarts on return, so
            // the Success branch runs again and rebinds everything with the current state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.virtualQueueActivateTooltipDataStateFlow.collect { state ->
                    if (state is VQActivateTooltipUIState.Success) {
                        binding.tooltipDismiss.setOnClickListener(SpamClickListener {
                            dismiss()
                        })

                        // The count is formatted into the string resource as its argument.
                        val totalCount = viewModel.getTotalCount()

                        binding.virtualQueueTv.text = getString(R.string.virtual_queue_activate_session_tooltip_text, totalCount)

                        val activateSessionModalDTO = state.virtualQueueActivateTooltipData.activateSessionModalDTO
                        // Set up the entitlement modal selection recyclerview
                        activateEntitlementTypeAdapter = ActivateEntitlementTypeAdapter(activateSessionModalDTO) {
                            // Called by the adapter; the button's look and enabled flag follow
                            // whatever the view model reports about the selection.
                            if (viewModel.hasSelectedEntitlements()) {
                                binding.activateSessionButton.background?.alpha = 255
                                binding.activateSessionButton.isEnabled = true
                            } else {
                                // 76 out of 255 is about 30 percent opacity, which dims the button
                                // while it is disabled.
                                binding.activateSessionButton.background?.alpha = 76
                                binding.activateSessionButton.isEnabled = false
                            }
                        }

                        binding.activateEntitlementTypeRecycler.adapter = activateEntitlementTypeAdapter
                        binding.activateEntitlementTypeRecycler.layoutManager =
                        object : LinearLayoutManager(context) {
                            // Turns off vertical scrolling for this list's layout manager.
                            override fun canScrollVertically(): Boolean = false
                        }

                        // This handler is attached again on every Success emission and replaces
                        // the previous one.
                        binding.activateSessionButton.setOnClickListener(SpamClickListener {
                            viewModel.onActivateSession()
                        })
                    } else if (state is VQActivateTooltipUIState.Dismissing)
                        dismiss()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Releases the adapter created for the destroyed view; a new one is built on the next
        // Success state.
        activateEntitlementTypeAdapter = null
    }

    companion object {
        const val TAG = "VirtualQueueActivateTooltipFragment"

        const val KEY_ACTIVATE_SESSION_MODAL_DTO_LIST = "KEY_ActivateSessionModalDTOList"
        const val KEY_QUEUEING_POI_ID = "KEY_QUEUEING_POI_ID"
        const val KEY_POI_ID = "KEY_POI_ID"

        @JvmStatic
        fun newInstance(activateSessionModalDTOList: List<ActivateSessionModalDTO>, queueingPoiId: String? = null, poiId: String? = null) = VirtualQueueActivateTooltipFragment().apply {
            arguments = bundleOf(
                KEY_ACTIVATE_SESSION_MODAL_DTO_LIST to activateSessionModalDTOList,
                KEY_QUEUEING_POI_ID to queueingPoiId,
                KEY_POI_ID to poiId
            )
        }
    }
}
