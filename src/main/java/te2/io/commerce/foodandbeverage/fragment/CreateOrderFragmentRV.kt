/*
 * Shows the products of one menu category in a RecyclerView and passes each row action to view
 * models shared with the activity. onCreate reads the category id from the arguments. onCreateView
 * builds the adapter with its callbacks. onActivityCreated replays any cached list and subscribes
 * to LiveData that feeds the adapter's rows and footer, the location-services banner and the
 * multiple-order flag. An add tap is checked against that flag and the required modifiers before
 * checkIsMenuHoursOpen is called, and a menuClosed event with no guid then adds the product to the
 * cart.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType
import com.renvodex.te2.core.livedata.EventObserver
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.R
import te2.io.commerce.databinding.FragmentCreateOrderRvBinding
import te2.io.commerce.foodandbeverage.adapter.CreateOrderRecyclerViewAdapter
import te2.io.commerce.foodandbeverage.model.CreateOrderCategory
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.rest.ApiMenuContent
import te2.io.commerce.viewmodel.BundleViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

class CreateOrderFragmentRV : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(categoriesId: String): CreateOrderFragmentRV {
            // Stores the id under "categoryId", the same key onCreate reads back. The return
            // inside apply exits newInstance with the configured fragment.
            CreateOrderFragmentRV().apply {
                arguments = Bundle().apply {
                    putString("categoryId", categoriesId)
                }
                return this
            }
        }
    }

    private var _binding: FragmentCreateOrderRvBinding? = null
    /**
     * Throws when _binding is null, that is before onCreateView or after onDestroyView. The
     * observers that use it are registered with viewLifecycleOwner.
     */
    private val binding get() = _binding!!

    private var categoryId: String? = null
    private var adapter: CreateOrderRecyclerViewAdapter? = null
    /**
     * Stays false until isMultipleOrdersSupportedObserver delivers a value, so an add tap before
     * then shows the outstanding-order error.
     */
    private var isMultipleOrdersSupported = false
    private var isLocationServicesDisabled = false

    /**
     * Holds the last single-category list given to the adapter. onDestroyView does not clear it,
     * so onActivityCreated can replay it into a recreated view before LiveData delivers.
     */
    private var productsList: List<CreateOrderCategory>? = null
    private var recyclerView: RecyclerView? = null
    private val foodAndBeverageViewModel: FoodAndBeverageViewModel by activityViewModels()
    private val bundleViewModel: BundleViewModel by activityViewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryId = it.getString("categoryId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreateOrderRvBinding.inflate(inflater, container, false)
        binding.createOrderRv.apply {
            // The callbacks, in order, handle: a product selected, options modified, customize
            // tapped, add tapped, and build meal combo tapped. The built adapter is also kept in
            // the fragment's adapter field so the observers can update it.
            adapter = CreateOrderRecyclerViewAdapter(context, { it ->
                CoreAnalytics.log(
                    CoreAnalyticsEventFactory.fbMenuProductNameSelected(
                        it.displayName
                    )
                )
                foodAndBeverageViewModel.createOrderProductDataSelected(it)
            }, { updatedProduct: CreateOrderProductData ->
                foodAndBeverageViewModel.createOrderProductOptionsModified(updatedProduct)
            }, { updatedProduct -> foodAndBeverageViewModel.customizeItemTapped(updatedProduct.id) },
                { product ->
                    if (!foodAndBeverageViewModel.onLocationServicesVerifiactionBannerClicked()) {
                        // This branch runs only when onLocationServicesVerifiactionBannerClicked
                        // returns false; otherwise the tap does nothing more here.
                        if (!isMultipleOrdersSupported) {
                            showErrors(
                                binding.root,
                                R.string.error_message_oustanding_order,
                                R.string.dismiss
                            )
                            CommerceAnalytics.reportSeasonPassholderDiscountErrorMessages(
                                getString(R.string.error_message_oustanding_order)
                            )
                        } else {
                            // True when requiredModifiers is null or empty, or when no modifier is
                            // unfulfilled. For example, with two modifiers where one has
                            // isRequiredFulfilled false, any returns true, the comparison with
                            // false fails, and the required-modifiers dialog is shown.
                            val isRequiredModifiersFulfilled: Boolean =
                                product.requiredModifiers.isNullOrEmpty() || product.requiredModifiers?.any { modifier ->
                                    !modifier.isRequiredFulfilled
                                } == false
                            if (!isRequiredModifiersFulfilled) {
                                showErrors(
                                    binding.root,
                                    R.string.error_message_required_modifiers,
                                    R.string.ok_button
                                )
                            } else {
                                foodAndBeverageViewModel.checkIsMenuHoursOpen(product)
                            }
                        }
                    }
                }
            ) { createOrderProduct ->
                bundleViewModel.buildMealComboTapped(createOrderProduct)
                foodAndBeverageViewModel.buildMealComboTapped()
            }.also { createOrderRecyclerViewAdapter ->
                this@CreateOrderFragmentRV.adapter = createOrderRecyclerViewAdapter
            }
            layoutManager = LinearLayoutManager(this@CreateOrderFragmentRV.context)
            // Turns off item animations when the adapter data changes.
            itemAnimator = null
        }
        return binding.root
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fills the adapter straight away from the cached list, if one exists.
        productsList?.let {
            createOrderListObserver.onChanged(it)
        }
        foodAndBeverageViewModel.createOrderCategoryListLiveData.observe(
            viewLifecycleOwner,
            createOrderListObserver
        )
        foodAndBeverageViewModel.createOrderScreenDisplayed()

        CoreAnalytics.log(CoreAnalyticsEventFactory.fbCartView())

        foodAndBeverageViewModel.isMultipleOrdersSupportedLiveData.observe(
            viewLifecycleOwner,
            isMultipleOrdersSupportedObserver
        )

        foodAndBeverageViewModel.locationServicesVerificationMessageLiveData.observe(
            viewLifecycleOwner,
            locationServicesVerificationObserver
        )

        foodAndBeverageViewModel.isMultipleOrdersSupported()
        foodAndBeverageViewModel.reportItemSelectionScreenDisplayed()

        foodAndBeverageViewModel.menuClosedLiveData.observe(
            viewLifecycleOwner,
            menuClosedObserver
        )

        foodAndBeverageViewModel.menuDynamicContentLiveData.observe(
            viewLifecycleOwner,
            dynamicDisclaimerObserver
        )
    }

    /**
     * Keeps only the category whose id matches categoryId. With categories "a" and "b" and
     * categoryId "b", the adapter gets just [b]. If the list is null or no id matches, neither the
     * adapter nor productsList changes.
     */
    private val createOrderListObserver = Observer<List<CreateOrderCategory>?> { t ->
        t?.find { category ->
            category.id == categoryId // only this category's products should be set in this category fragment
        }?.let {
            // only this category's products has to be shown in this category fragment
            val categoriesList: List<CreateOrderCategory> = listOf(it)
            adapter?.setData(
                items = categoriesList,
                themePark = foodAndBeverageViewModel.isThemePark
            )
            productsList = categoriesList
        }
    }

    private val isMultipleOrdersSupportedObserver = Observer<Boolean> {
        isMultipleOrdersSupported = it
    }

    /**
     * A non-empty message shows a clickable banner and marks location services as disabled. A null
     * or empty message hides the banner. Either way the adapter is told the current state.
     */
    private val locationServicesVerificationObserver = Observer<String?> {
        if (!it.isNullOrEmpty()) {
            binding.locationServicesTv.visibility = View.VISIBLE
            binding.locationServicesTv.text = it
            binding.locationServicesTv.setOnClickListener {
                foodAndBeverageViewModel.onLocationServicesVerifiactionBannerClicked()
            }
            isLocationServicesDisabled = true
        } else {
            binding.locationServicesTv.visibility = View.GONE
            isLocationServicesDisabled = false
        }
        adapter?.setLocationServices(isLocationServicesDisabled)
    }

    /**
     * Handles only events whose guid is null or empty and whose product is present. The bundle
     * detail screen is closed only when addProductToCart returns true and the product itself is a
     * bundle.
     */
    private val menuClosedObserver = EventObserver<Pair<String?, CreateOrderProductData?>> {
        val guid = it.first
        val product = it.second
        if (guid.isNullOrEmpty() && product != null) {
            val isBundle = foodAndBeverageViewModel.addProductToCart(product, false)
            if (isBundle && product.isBundle) bundleViewModel.closeBundleDetailScreenMutable()
            CommerceAnalytics.reportFoodAndBevAddToOrderFromMenu()
            CoreAnalytics.log(CoreAnalyticsEventFactory.fbAddItemToCart(product.currentCount))
        }
    }

    /**
     * Only a non-empty disclaimer replaces the footer. A null content or an empty disclaimer
     * leaves any earlier footer in place.
     */
    private val dynamicDisclaimerObserver = Observer<ApiMenuContent?> {
        if (it != null && !it.priceDisclaimer.isNullOrEmpty()) {
            adapter?.footer = it.priceDisclaimer
        }
    }

    /**
     * errorMessage and textResources are string resource ids. The positive button only closes the
     * dialog, and the alert is logged using the message id.
     */
    private fun showErrors(view: View, errorMessage: Int, textResources: Int) {
        AlertDialog.Builder(view.context).apply {
            setMessage(errorMessage)
            setPositiveButton(textResources) { _, _ ->
            }
        }.show()
        CoreAnalytics.log(
            CoreAnalyticsEventFactory.errorAlertPresented(
                ErrorAlertType,
                errorMessage
            )
        )
    }

    /**
     * Drops the view-bound references so the destroyed view isn't kept. categoryId and
     * productsList stay, for reuse when the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        adapter = null
        _binding = null
    }
}
