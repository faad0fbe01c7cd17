/*
 * Shows the editor where a food and beverage menu item is customized, either for a new order or
 * for a cart item being edited. The item id and cart flag come from the arguments in onCreate, and
 * onActivityCreated then wires shared activity view models to the list adapter. Adapter callbacks
 * send each edit back to the view model and recompute, per required section, whether it is
 * fulfilled. The apply button checks location, multi-order support and required sections before
 * asking the view model to check menu hours. A later empty-string menu-closed event commits the
 * item.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.renvodex.te2.core.livedata.EventObserver
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.R
import te2.io.commerce.databinding.CustomizeItemFragmentBinding
import te2.io.commerce.foodandbeverage.AppBarLayoutBehavior
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.adapter.CustomizeItemAdapter
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.model.CustomizeSection
import te2.io.commerce.foodandbeverage.rest.ApiMenuLinks
import te2.io.commerce.viewmodel.FoodAndBevCartViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * The screen holds the product being edited, the latest section list and two flags, all filled by
 * arguments and LiveData observers.
 */
class CustomizeItemFragment : Fragment() {

    private val foodAndBeverageViewModel: FoodAndBeverageViewModel by activityViewModels()
    private val cartViewModel: FoodAndBevCartViewModel by activityViewModels()
    private var adapter: CustomizeItemAdapter? = null
    private var customizeItems: List<CustomizeSection>? = null
    private lateinit var productId: String
    private lateinit var productToModify: CreateOrderProductData
    private var isMultipleOrdersSupported = false
    private var isComingFromCart = false

    private var _binding: CustomizeItemFragmentBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is only
     * non-null between those two calls.
     */
    private val binding: CustomizeItemFragmentBinding
        get() = _binding!!

    /**
     * Every list is stored, but the adapter is only refreshed when it is non-empty, so an empty
     * event leaves the rows shown before.
     */
    private val customizeItemOrderObserver = EventObserver<List<CustomizeSection>> { customizedItems ->
        customizeItems = customizedItems
        if (customizedItems.isNotEmpty()) adapter?.setData(customizeItems)
    }

    private val specialRequestObserver = Observer<String> {
        adapter?.setSpecialRequestData(it)
    }

    private val nutritionInfoObserver = Observer<ApiMenuLinks?> {
        it?.let { adapter?.setLink(it) }
    }

    /**
     * Sets productToModify, which the modifier callback and the apply-button check read; that
     * lateinit field must be set by this observer before either runs.
     */
    private val createOrderProductSelectedObserver = Observer<CreateOrderProductData> {
        productToModify = it
        adapter?.setDescriptionData(productToModify)
        if (productToModify.imageUrl != "") {
            context?.let { context ->
                Glide.with(context)
                    .load(it.imageUrl)
                    .placeholder(R.drawable.img_placeholder_poi_marker)
                    .into(binding.menuItemImage)
            }
        } else {
            // With no image, the app bar is collapsed without animation and given an
            // AppBarLayoutBehavior in place of the default one.
            binding.appBarLayout.setExpanded(false, false)
            val params = (binding.appBarLayout.layoutParams) as CoordinatorLayout.LayoutParams
            params.behavior = AppBarLayoutBehavior()
            binding.appBarLayout.layoutParams = params
        }
    }

    /**
     * Only an empty string commits the item; any other value is ignored here.
     */
    private val menuClosedCustomizeItemObserver = EventObserver<String> {
        if (it.isEmpty()) {
            // When editing from the cart, the old entry is removed first, and then the customized
            // item is applied with the same cart flag.
            if (isComingFromCart) cartViewModel.removeItemToEdit()
            foodAndBeverageViewModel.customizeApplyToOrderTapped(productId!!, isComingFromCart)
            CommerceAnalytics.reportFoodAndBevAddToOrderFromDetail()
        }
    }

    /**
     * Stays false until the view model posts a value, so a tap before then goes to the
     * outstanding-order error.
     */
    private val isMultipleOrdersSupportedObserver = Observer<Boolean> {
        isMultipleOrdersSupported = it
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = CustomizeItemFragmentArgs.fromBundle(it)
            // productId is lateinit, so with no arguments the later read in onActivityCreated
            // throws.
            productId = args.productId
            isComingFromCart = args.isComingFromCart
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.customize_item_fragment, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Four callbacks in order: modified sections, special request text, nutrition link, and a
        // single modifier option toggle.
        adapter = CustomizeItemAdapter(view.context, { modifiedItems ->
            foodAndBeverageViewModel.modifyPossibleCustomizedItemToOrder(modifiedItems)
        }, { specialRequest ->
            foodAndBeverageViewModel.modifySpecialRequestToOrder(specialRequest)
        }, { link ->
            foodAndBeverageViewModel.openNutritionLink(link)
        }, { modifierOption ->
            // Re-evaluate whether the section holding the changed option has its required count checked
            productToModify.requiredModifiers.forEach { sectionModifiedData ->
                val modifiers = sectionModifiedData.optionData.filter { it == modifierOption }
                // Only sections that hold the changed option are recounted. The count must equal
                // requiredModifiers exactly: with 2 required, 1 or 3 checked options both leave
                // the section unfulfilled.
                if (modifiers.isNotEmpty()) {
                    val requiredOptsCount = sectionModifiedData.optionData.count { it.isChecked }
                    sectionModifiedData.isRequiredFulfilled = requiredOptsCount == sectionModifiedData.requiredModifiers
                }
            }
            // The whole list is rebound so every section shows its new fulfilled state.
            adapter?.notifyDataSetChanged()
        })
        with(binding) {
            customizeOrderRv.adapter = adapter
            customizeOrderRv.layoutManager = LinearLayoutManager(this@CustomizeItemFragment.context)
            applyToOrderButton.text = if (isComingFromCart) {
                getString(R.string.food_and_bev_order_customize_cart_update_order)
            } else {
                getString(R.string.food_and_bev_add_to_order)
            }
            applyToOrderButton.setOnClickListener {
                hideSoftKeyboard()
                // Nothing else happens when the location services check returns true.
                if (!foodAndBeverageViewModel.onLocationServicesVerifiactionBannerClicked()) {
                    when {
                        // The branches run in order: no multi-order support shows the
                        // outstanding-order message, then any unfulfilled required section shows
                        // the required-modifiers message, and only otherwise are menu hours
                        // checked.
                        !isMultipleOrdersSupported -> showErrors(view, false)
                        isRequiredModifiersSelectionFulfilled() -> showErrors(view, true)
                        else -> foodAndBeverageViewModel.checkIsMenuHoursOpenFromCustomizeItem()
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        cartViewModel.nutritionFactsLiveData.observe(viewLifecycleOwner, nutritionInfoObserver)
        // Observers are bound to the view lifecycle, so they stop with the view and are added
        // again when the view is recreated.
        foodAndBeverageViewModel.modifiedCustomItemsInOrderLiveData.observe(viewLifecycleOwner, customizeItemOrderObserver)
        foodAndBeverageViewModel.createOrderProductSelectedLiveData.observe(viewLifecycleOwner, createOrderProductSelectedObserver)
        foodAndBeverageViewModel.specialRequestLiveData.observe(viewLifecycleOwner, specialRequestObserver)
        foodAndBeverageViewModel.noItemsAddedToOrderLiveData.observe(viewLifecycleOwner, EventObserver {
            showEmptyItemError(it.first, it.second, "OK")
        })
        foodAndBeverageViewModel.menuClosedCustomizeItemLiveData.observe(viewLifecycleOwner, menuClosedCustomizeItemObserver)
        // Requests the sections and product data that the observers above receive, using the id
        // and flag read in onCreate.
        foodAndBeverageViewModel.getCustomItemsProductData(productId, isComingFromCart)
        foodAndBeverageViewModel.isMultipleOrdersSupportedLiveData.observe(viewLifecycleOwner, isMultipleOrdersSupportedObserver )
        foodAndBeverageViewModel.isMultipleOrdersSupported()
        foodAndBeverageViewModel.hideActivityToolbar()


        // The close icon is tinted white; the expanded title uses the transparent color, so the
        // title is only visible once the toolbar collapses.
        val upArrow: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close_24)
        val toolbarColor = ContextCompat.getColor(requireContext(), R.color.colorWhite)
        val toolbarBackground = ContextCompat.getColor(requireContext(), R.color.colorTransparent)
        upArrow?.setColorFilter(toolbarColor, PorterDuff.Mode.SRC_ATOP)
        (requireActivity() as FoodAndBevActivity).setSupportActionBar(binding.customizeToolbar)
        (activity as FoodAndBevActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as FoodAndBevActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as FoodAndBevActivity).supportActionBar?.setHomeAsUpIndicator(upArrow)
        binding.collapsingToolbar.title = getString(R.string.food_and_bev_customize_item_title)
        binding.collapsingToolbar.setCollapsedTitleTextColor(toolbarColor)
        binding.collapsingToolbar.setExpandedTitleTextColor(ColorStateList.valueOf(toolbarBackground))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Returns true when there are unsaved edits and a confirm dialog is shown, meaning the back
     * press is handled here; false lets the caller go on. Confirming discards the changes and only
     * closes the dialog.
     */
    fun handleBackPressed(): Boolean {
        if (foodAndBeverageViewModel.isCustomizedItemListModified()) {
            val no = resources.getString(R.string.food_and_bev_cancel_changes_no)
            AlertDialog.Builder(activity)
                    .setTitle(R.string.food_and_bev_cancel_changes)
                    .setMessage(R.string.food_and_bev_cancel_changes_message)
                    .setPositiveButton(R.string.food_and_bev_cancel_changes_yes) { di, _ ->
                        foodAndBeverageViewModel.discardChanges()
                        di.dismiss()
                    }
                    .setNegativeButton(Html.fromHtml("<b>$no</b>")) { di, _ -> di.dismiss() }
                    .show()
            return true
        } else {
            return false
        }
    }

    /**
     * The defaults are used when a caller passes no values; the no-items observer passes its own
     * title and message with an "OK" button.
     */
    private fun showEmptyItemError(
        errorTitleMessage: String = getString(R.string.message_problem_empty_cart_title),
        errorMessage: String = getString(R.string.message_problem_empty_cart),
        buttonText: String = getString(R.string.dismiss)
    ) {
        AlertDialog.Builder(activity)
            .setTitle(errorTitleMessage)
            .setMessage(errorMessage)
            .setPositiveButton(buttonText) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }.show()
    }

    /**
     * Hides the soft keyboard for this fragment's view window, with no extra flags.
     */
    private fun hideSoftKeyboard() {
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            view?.windowToken, 0
        )
    }

    /**
     * Only the outstanding-order branch reports its message to analytics; the button listener does
     * nothing beyond the dialog's own dismissal on click.
     */
    private fun showErrors(view: View, requiredModifiersError: Boolean) {
        val message: String
        val buttonText: String
        if (requiredModifiersError) {
            message = getString(R.string.error_message_required_modifiers)
            buttonText = getString(R.string.ok_button)
        } else {
            message = getString(R.string.error_message_oustanding_order)
            CommerceAnalytics.reportSeasonPassholderDiscountErrorMessages(message)
            buttonText = getString(R.string.dismiss)
        }
        androidx.appcompat.app.AlertDialog.Builder(view.context)
                .setMessage(message)
                .setPositiveButton(buttonText) { _, _ -> }
                .show()
    }

    // Returns true when at least one required modifier section is still unfulfilled
    private fun isRequiredModifiersSelectionFulfilled(): Boolean {
        // Returns false when the product has no required sections.
        return productToModify.requiredModifiers.any { !it.isRequiredFulfilled }
    }

    companion object {
        const val TAG = "CustomizeItemFragment"
        /**
         * Shares its string value with TAG, so it serves as the key for the product id in
         * newInstance.
         */
        const val PRODUCT_ID = "CustomizeItemFragment"
        const val IS_COMING_FROM_CART = "isComingFromCart"

        @JvmStatic
        fun newInstance(productId: String, isComingFromCart: Boolean) =
                CustomizeItemFragment().apply {
                    arguments = Bundle().apply {
                        putString(PRODUCT_ID, productId)
                        putBoolean(IS_COMING_FROM_CART, isComingFromCart)
                    }
                }
    }
}
