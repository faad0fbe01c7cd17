/*
 * Shows entitlements in a swipeable pager. The fast track list comes from the activity-scoped view
 * model, and the pager opens at the position passed through newInstance. Each adapter callback
 * either hands a user action (activate, reserve, cancel, transfer) to that shared view model or
 * moves the pager one page. The binding and adapter exist only between onCreateView and
 * onDestroyView, so the pager is wired in onViewCreated.
 */
package io.te2.qsmart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.example.qsmart.R
import com.example.qsmart.databinding.FragmentEntitlementDetailBinding
import com.renvodex.te2.core.model.ActivateSessionModalDTO

import io.te2.qsmart.EntitlementDetailAdapter
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel

class EntitlementDetailFragment : Fragment() {
    private var selectedEntitlementPosition: Int = 0
    private var binding : FragmentEntitlementDetailBinding? = null
    private val virtualQueueManagementViewModel: VirtualQueueManagementViewModel by activityViewModels()
    private var entitlementDetailAdapter: EntitlementDetailAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so a fragment created without
            // newInstance opens at position 0.
            selectedEntitlementPosition = it.getInt(PARAM_POSITION)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEntitlementDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local copy gives the paging lambdas below this view's non-null binding, which
        // onCreateView has already set.
        val binding = binding!!
        entitlementDetailAdapter = EntitlementDetailAdapter(
            { fastTrackView ->
                val activateSessionModalDTO = getActivateSessionModalDTOs(fastTrackView)
                virtualQueueManagementViewModel.activateSessionClicked(activateSessionModalDTO)
            },
            {
                virtualQueueManagementViewModel.reserveVirtualQueueClicked()
            },
            {
                val entitlementDeleteConfirmationModalTitle = getString(R.string.entitlement_delete_confirmation_modal_title)
                val entitlementCancelErrorDialogError = getString(R.string.entitlement_delete_confirmation_modal_error)
                // Cancelling from a detail page always sends a one-element id list for that page's
                // entitlement, together with localized title and error strings.
                val entitlementCategoryEntitlementIds = listOf(it.entitlementId)
                virtualQueueManagementViewModel.onCancelEntitlementsClicked(
                    entitlementDeleteConfirmationModalTitle,
                    entitlementCancelErrorDialogError,
                    entitlementCategoryEntitlementIds,
                )
            },
            {
                virtualQueueManagementViewModel.openTransferSessionDialog(it)
            },
            {
                // The previous and next callbacks each shift the pager by exactly one item from
                // wherever it currently is.
                binding.entitlementViewPager.currentItem -= 1
            },

            {
                binding.entitlementViewPager.currentItem += 1
            },
        )

        binding.entitlementViewPager.adapter = entitlementDetailAdapter
        entitlementDetailAdapter?.setData(virtualQueueManagementViewModel.fastTrackViewList)
        // The start index is half of size × 10000 plus the selected position. For 3 entries and
        // position 1 this is 30000 / 2 + 1 = 15001; for an empty list it is just the position.
        // Passing false skips the scroll animation.
        binding.entitlementViewPager.setCurrentItem((virtualQueueManagementViewModel.fastTrackViewList.size * 10000) / 2 + selectedEntitlementPosition, false)
        // With only one entry, swiping is turned off.
        if (virtualQueueManagementViewModel.fastTrackViewList.size == 1) {
            binding.entitlementViewPager.isUserInputEnabled = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so both references are dropped here to let the
        // destroyed views be released.
        binding = null
        entitlementDetailAdapter = null
    }

    companion object {

        private const val PARAM_POSITION = "POSITION"

        @JvmStatic
        fun newInstance(position: Int = 0) =
            EntitlementDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(PARAM_POSITION, position)
                }
            }
    }

    /**
     * Builds the activation DTOs from the tapped page's entitlement id and the whole fast track
     * list held by the view model.
     */
    private fun getActivateSessionModalDTOs(fastTrackView: FastTrackView): List<ActivateSessionModalDTO> {
        return QSmartModule.getActivateSessionModalDTOs(
            fastTrackView.entitlementId,
            virtualQueueManagementViewModel.fastTrackViewList,
        )
    }
}
