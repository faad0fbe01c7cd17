/*
 * Shows one food-and-beverage bundle and lets the user add it to an order or update it in the
 * cart. The fragment inflates its view, then registers observers on four view models scoped to the
 * activity. User actions from the list rows and the apply button all go into
 * BundleViewModel.resolveAction. The results come back as LiveData events, and the fragment
 * answers them with gate checks, dialogs and calls into FoodAndBeverageViewModel. Screen state
 * switches between a loading spinner and a filled list with a header image.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.renvodex.te2.core.livedata.EventObserver
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.R
import te2.io.commerce.databinding.CustomizeItemFragmentBinding
import te2.io.commerce.foodandbeverage.AppBarLayoutBehavior
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.adapter.BundleDetailAdapter
import te2.io.commerce.foodandbeverage.model.BundleAddToOrderButtonPressed
import te2.io.commerce.foodandbeverage.model.BundleDetailScreenActiveState
import te2.io.commerce.foodandbeverage.model.BundleDetailScreenLoadingState
import te2.io.commerce.foodandbeverage.model.BundleUpdateToOrderButtonPressed
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryItem
import te2.io.commerce.viewmodel.BundleCustomizeViewModel
import te2.io.commerce.viewmodel.BundleViewModel
import te2.io.commerce.viewmodel.FoodAndBevCartViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

class BundleDetailFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = BundleDetailFragment()
        const val TAG = "bundleDetailFragment"
    }

    /**
     * These view models are scoped to the activity, so this fragment shares the same instances and
     * state with the host activity and any sibling fragments.
     */
    private val foodAndBeverageViewModel: FoodAndBeverageViewModel by activityViewModels()
    private val bundleViewModel: BundleViewModel by activityViewModels()
    private val cartViewModel: FoodAndBevCartViewModel by activityViewModels()
    private val bundleCustomizeViewModel: BundleCustomizeViewModel by activityViewModels()

    /**
     * Set in onCreateView; any access before that throws, so every other method assumes the view
     * exists.
     */
    private lateinit var binding: CustomizeItemFragmentBinding

    /**
     * Stays null until onViewCreated, which is why submitList is called through a safe call.
     */
    private var bundleDetailAdapter: BundleDetailAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CustomizeItemFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every row action from the adapter goes into the same resolveAction entry point as the
        // apply button below.
        bundleDetailAdapter =
            BundleDetailAdapter(
                view.context,
                bundleAction = {
                    bundleViewModel.resolveAction(it)
                }
            )
        binding.customizeOrderRv.apply {
            adapter = bundleDetailAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // Runs after the adapter setup because it needs the inflated binding and an attached
        // activity.
        displayToolbar()
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The observers use viewLifecycleOwner, so they stop when the view is destroyed. This
        // callback runs after onViewCreated, so the binding and adapter already exist here.
        super.onActivityCreated(savedInstanceState)
        //add bundle
        bundleViewModel.addBundleToCartLiveData.observe(viewLifecycleOwner, EventObserver {
            // When the banner check returns true, the event is consumed and none of the checks
            // below run.
            if (foodAndBeverageViewModel.onLocationServicesVerifiactionBannerClicked()) {
                return@EventObserver
            }
            // Without multiple-order support nothing is added and only the outstanding-order
            // dialog is shown. Analytics is sent the message on screen.
            if (!foodAndBeverageViewModel.getMultipleOrdersSupported()) {
                showErrors(
                    binding.root,
                    R.string.error_message_oustanding_order,
                    R.string.dismiss
                )
                CommerceAnalytics.reportSeasonPassholderDiscountErrorMessages(getString(R.string.error_message_oustanding_order))
            } else {
                // A bundle with no required modifiers goes straight to the menu-hours check.
                // Otherwise each one must be fulfilled. For example, with two required modifiers
                // where one is unfulfilled, any() returns true and an error dialog is shown
                // instead of the hours check.
                if (it.requiredModifiers.isNullOrEmpty()) {
                    foodAndBeverageViewModel.checkIsMenuHoursOpen(it)
                } else {
                    if (it.requiredModifiers.any { !it.isRequiredFulfilled }) {
                        showErrors(
                            binding.root,
                            R.string.error_message_required_modifiers,
                            R.string.ok_button
                        )
                        return@EventObserver
                    }
                    foodAndBeverageViewModel.checkIsMenuHoursOpen(it)
                }
            }
        })
        //update bundle
        bundleViewModel.updateBundleToCartLiveData.observe(viewLifecycleOwner, EventObserver {
            // The gates are the same as in the add path. Here the payload is a pair: its first
            // element holds the required modifiers, and the whole pair goes to the update variant
            // of the hours check.
            if (foodAndBeverageViewModel.onLocationServicesVerifiactionBannerClicked()) {
                return@EventObserver
            }
            if (!foodAndBeverageViewModel.getMultipleOrdersSupported()) {
                showErrors(
                    binding.root,
                    R.string.error_message_oustanding_order,
                    R.string.dismiss
                )
                CommerceAnalytics.reportSeasonPassholderDiscountErrorMessages(getString(R.string.error_message_oustanding_order))
            } else {
                if (it.first.requiredModifiers.isNullOrEmpty()) {
                    foodAndBeverageViewModel.checkIsMenuHoursOpenFromUpdateBundle(it)
                } else {
                    if (it.first.requiredModifiers.any { !it.isRequiredFulfilled }) {
                        showErrors(
                            binding.root,
                            R.string.error_message_required_modifiers,
                            R.string.ok_button
                        )
                        return@EventObserver
                    }
                    foodAndBeverageViewModel.checkIsMenuHoursOpenFromUpdateBundle(it)
                }
            }
        })

        // This stream uses a plain observer and reads the value with peekContent, unlike the
        // EventObserver streams around it.
        bundleViewModel.displayCustomizeBundleLivaData.observe(viewLifecycleOwner) {
            val bundleCustomizeWrapper = it.peekContent()
            bundleCustomizeViewModel.customizeBundleItemTapped(bundleCustomizeWrapper)
        }

        // Only two states are handled. The active state hides the progress bar inside
        // displayScreenData.
        bundleViewModel.bundleDetailScreenStateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is BundleDetailScreenActiveState -> displayScreenData(bundleDetailScreenState = state)
                // Loading only shows the bar and leaves the current list and button as they are.
                BundleDetailScreenLoadingState -> binding.bundleProgressBar.visibility = View.VISIBLE
            }
        }

        bundleViewModel.openNutritionLinkLiveData.observe(
            viewLifecycleOwner,
            EventObserver {
                // Null links are dropped without any feedback.
                it?.let {
                    foodAndBeverageViewModel.openNutritionLink(it)
                }
            }
        )

        // The observer is a property initialized when the fragment is constructed, so it already
        // exists when it is registered here.
        foodAndBeverageViewModel.menuClosedCustomizeBundleItemLiveData.observe(
            viewLifecycleOwner,
            menuClosedCustomizeItemObserver
        )

        foodAndBeverageViewModel.noItemsAddedToOrderLiveData.observe(
            viewLifecycleOwner,
            EventObserver {
                // The title and message come from the event pair and the button text is a literal,
                // so none of the string-resource defaults apply to this call.
                showEmptyItemError(errorTitleMessage = it.first, errorMessage = it.second, buttonText = "OK")
            }
        )
    }

    /**
     * Uses the framework AlertDialog with the host activity as its context; the only button just
     * closes the dialog.
     */
    private fun showEmptyItemError(
        errorTitleMessage: String = getString(R.string.message_problem_empty_cart_title),
        errorMessage: String = getString(R.string.message_problem_empty_cart),
        buttonText: String = getString(R.string.dismiss)
    ) {
        AlertDialog.Builder(activity).setTitle(errorTitleMessage)
            .setMessage(errorMessage)
            .setPositiveButton(buttonText)
            { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * The view argument only supplies a context. The button listener is empty, and the dialog
     * closes on click anyway.
     */
    private fun showErrors(view: View, errorMessage: Int, buttonText: Int) {
        androidx.appcompat.app.AlertDialog.Builder(view.context)
            .setMessage(errorMessage)
            .setPositiveButton(buttonText)
            { _, _ ->
            }
            .show()
    }

    /**
     * When the menu is closed during a bundle edit, the edited item is first removed from the
     * cart, then the bundle is applied to the order, and finally the analytics event is sent, in
     * that order.
     */
    private val menuClosedCustomizeItemObserver = EventObserver<Pair<CreateOrderProductData, OrderHistoryItem>> {
        cartViewModel.removeItemToEditBundle(it)
        foodAndBeverageViewModel.customizeApplyToOrderTappedBundle(it)
        CommerceAnalytics.reportFoodAndBevAddToOrderFromDetail()
    }

    private fun displayToolbar() {
        // Hides the activity's own toolbar and installs this fragment's toolbar as the support
        // action bar. The casts throw if the host is not a FoodAndBevActivity.
        foodAndBeverageViewModel.hideActivityToolbar()
        val backArrow = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_close_24
        )
        val colorWhite = ContextCompat.getColor(
            requireContext(),
            R.color.colorWhite
        )
        val colorTransparent = ContextCompat.getColor(
            requireContext(),
            R.color.colorTransparent
        )
        // Tints the close icon white for use as the up indicator. If the drawable cannot be
        // loaded, the tint is skipped and a null indicator is passed.
        backArrow?.setColorFilter(colorWhite, PorterDuff.Mode.SRC_ATOP)
        (requireActivity() as FoodAndBevActivity).setSupportActionBar(binding.customizeToolbar)
        (requireActivity() as FoodAndBevActivity).supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setHomeAsUpIndicator(backArrow)
        }

        // The expanded title is transparent and the collapsed one white, so a title shows only
        // when the bar is collapsed. displayImage may later replace this blank title.
        binding.collapsingToolbar.title = " "
        binding.collapsingToolbar.setCollapsedTitleTextColor(colorWhite)
        binding.collapsingToolbar.setExpandedTitleTextColor(ColorStateList.valueOf(colorTransparent))
    }

    /**
     * Returns true when there are unsaved changes, after showing a confirm dialog, so the caller
     * should not continue the back navigation. Returns false otherwise. Only the Yes button
     * discards changes; No only closes the dialog, and its label is wrapped in HTML bold tags.
     */
    fun handleBackPressed(): Boolean {
        return if (bundleViewModel.isModified) {
            @Suppress("DEPRECATION") val cancelText =
                resources.getString(R.string.food_and_bev_cancel_changes_no)
            AlertDialog.Builder(activity).setTitle(R.string.food_and_bev_cancel_changes)
                .setMessage(R.string.food_and_bev_cancel_changes_message)
                .setPositiveButton(R.string.food_and_bev_cancel_changes_yes)
                { dialog, _ ->
                    foodAndBeverageViewModel.discardChanges()
                    dialog.dismiss()
                }
                .setNegativeButton(
                    cancelText
                    .let { @Suppress("DEPRECATION") Html.fromHtml("<b>$it</b>") })
                { dialog,
                    _
                    ->
                    dialog.dismiss()
                }
                .show()
            true
        } else {
            false
        }
    }

    /**
     * Can run on every active-state emission; each run resets the button text and replaces its
     * click listener, so the button only ever has one listener.
     */
    private fun displayScreenData(bundleDetailScreenState: BundleDetailScreenActiveState) {
        val bundleDetailScreenData = bundleDetailScreenState.bundleDetailScreenData
        binding.bundleProgressBar.visibility = View.GONE
        displayImage(bundleDetailScreenData.productData)
        with(binding.applyToOrderButton) {
            // A bundle opened from the cart gets the update action; any other bundle gets the add
            // action.
            if (bundleDetailScreenData.isComingFromCart) {
                text = getString(R.string.food_and_bev_order_customize_cart_update_order)
                setOnClickListener {
                    bundleViewModel.resolveAction(BundleUpdateToOrderButtonPressed)
                }
            } else {
                text = getString(R.string.food_and_bev_add_to_order)
                setOnClickListener {
                    bundleViewModel.resolveAction(BundleAddToOrderButtonPressed)
                }
            }
        }

        bundleDetailAdapter?.submitList(
            bundleDetailScreenData.sectionList
        )
    }

    private fun displayImage(productData: CreateOrderProductData) {
        // A non-empty URL is loaded by Glide, which shows the placeholder until the image arrives.
        if (productData.imageUrl != "") {
            Glide.with(requireContext())
                .load(productData.imageUrl)
                .placeholder(R.drawable.img_placeholder_poi_marker)
                .into(binding.menuItemImage)
        } else {
            binding.appBarLayout.apply {
                // With an empty URL, the app bar is collapsed without animation so no empty image
                // area is shown.
                setExpanded(false, false)
                // The cast assumes the app bar sits directly inside a CoordinatorLayout; it throws
                // otherwise.
                layoutParams = (layoutParams as CoordinatorLayout.LayoutParams).apply {
                    behavior = AppBarLayoutBehavior()
                }
            }
            // Replaces the blank title set in displayToolbar; it is visible in white because the
            // bar is now collapsed.
            binding.collapsingToolbar.title = getString(R.string.bundle_food_and_bev_order_build_meal_combo)
        }
    }
}
