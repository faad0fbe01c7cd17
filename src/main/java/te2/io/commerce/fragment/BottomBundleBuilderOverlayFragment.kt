/*
 * Shows a bottom sheet where the user picks one product from a bundle group held by the
 * activity-scoped bundle view model, then sends the choice back to that view model. When the view
 * is created it reads the pending wrapper and copies it. It marks which product is selected and
 * binds the products to a list. The confirm button either shows an error or submits the copy and
 * closes the sheet.
 */
package te2.io.commerce.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import te2.io.commerce.R
import te2.io.commerce.databinding.BundleBuilderOverlayBinding
import te2.io.commerce.foodandbeverage.adapter.BundleSelectAdapter
import te2.io.commerce.foodandbeverage.model.BundleBuilderOverlayWrapper
import te2.io.commerce.foodandbeverage.model.SaveBundleSelectedItem
import te2.io.commerce.viewmodel.BundleViewModel

class BottomBundleBuilderOverlayFragment : BottomSheetDialogFragment() {
    companion object {
        const val TAG: String = "BottomBundleBuilderOverlayFragment"
        fun newInstance() = BottomBundleBuilderOverlayFragment()
    }

    private lateinit var binding: BundleBuilderOverlayBinding
    private lateinit var selectAdapter: BundleSelectAdapter
    private lateinit var bundleProductGroupWrapper: BundleBuilderOverlayWrapper
    /**
     * Shared with the host activity, so the wrapper this sheet reads and the action it sends go
     * through the same instance that opened it.
     */
    private val bundleViewModel: BundleViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BundleBuilderOverlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the current value with peekContent. If the LiveData is empty, the whole block
        // below is skipped, and the sheet then has no list, title or button handlers.
        val bundleSelectedWrapper = bundleViewModel
            .displayOverlaySelectBundleLivaData
            .value
            ?.peekContent()

        if (bundleSelectedWrapper != null) {
            bundleProductGroupWrapper = bundleSelectedWrapper.copy()

            // Selection is rebuilt from itemIdSelected, and every other product is cleared. For
            // example, with product ids 7 and 9 and itemIdSelected 9, only the second is selected;
            // with itemIdSelected 4, none are.
            bundleProductGroupWrapper
                .bundleProductGroup
                .products
                ?.forEach { bundleItemData ->
                    bundleItemData.isSelected = bundleProductGroupWrapper
                        .itemIdSelected == bundleItemData.id
                }

            // With a null product list no adapter is made, so selectAdapter stays uninitialised
            // and the list stays empty.
            if (bundleProductGroupWrapper.bundleProductGroup.products != null) {
                selectAdapter =
                    BundleSelectAdapter(
                        products = bundleProductGroupWrapper.bundleProductGroup.products!!
                    ) {
                        // The adapter's callback hides the error that an earlier empty confirm may
                        // have shown.
                        binding.bundleBuilderOverlayError.visibility = View.GONE
                    }

                binding.bundleBuilderOverlayRv.adapter = selectAdapter
                binding.bundleBuilderOverlayRv.layoutManager = LinearLayoutManager(context)
            }

            binding.bundleBuilderOverlayCta.setOnClickListener {
                // An empty choice keeps the sheet open with the error visible. Otherwise the
                // copied wrapper is sent as SaveBundleSelectedItem before the sheet dismisses.
                if (!bundleProductGroupWrapper.isAnySelected()) {
                    binding.bundleBuilderOverlayError.visibility = View.VISIBLE
                } else {
                    bundleViewModel.resolveAction(SaveBundleSelectedItem(bundleProductGroupWrapper))
                    this.dismiss()
                }
            }

            binding.bundleBuilderOverlayDismiss.setOnClickListener {
                this.dismiss()
            }

            binding.bundleBuilderOverlayTitle.text = getString(
                R.string.bundle_food_and_bev_select_title,
                bundleProductGroupWrapper.bundleProductGroup.displayName
            )
        }
    }
}
