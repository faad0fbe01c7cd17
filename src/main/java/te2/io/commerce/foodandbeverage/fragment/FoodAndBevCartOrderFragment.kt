/*
 * Shows the items of a cart order in a list, lets the user edit or remove items and discounts, and
 * keeps the cart total on screen current. onCreateView reads orderId from the arguments.
 * onViewCreated then registers observers on activity-scoped view models and asks the cart view
 * model whether the order is a pool order. The pool state that comes back triggers
 * getCartItemsList with that flag. The resulting list reaches cartOrderItemsObserver, which stores
 * it and rebuilds the adapter through setUpCommonUi. Cart-update and order-status observers also
 * refetch with the stored isPoolOrder, so every refresh of the list returns through that same
 * observer.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.livedata.EventObserver
import java.util.Locale
import kotlinx.coroutines.launch
import te2.io.commerce.Cart
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.databinding.OrderHistoryDetailFragmentBinding
import te2.io.commerce.foodandbeverage.model.OrderSuccessStatus
import te2.io.commerce.foodandbeverage.orderhistory.OrderDetailAdapter
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryListItem
import te2.io.commerce.viewmodel.BundleViewModel
import te2.io.commerce.viewmodel.FoodAndBevCartViewModel
import te2.io.commerce.viewmodel.FoodAndBevDiscountsViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel
import te2.io.commerce.viewmodel.OrderHistoryState

class FoodAndBevCartOrderFragment : Fragment() {
    private var _binding: OrderHistoryDetailFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    internal val binding get() = _binding!!
    /**
     * The remove-item lambda reads this field when it runs, so it clears whichever adapter is
     * current at that moment, not the one that created the lambda.
     */
    private var orderDetailAdapter: OrderDetailAdapter? = null

    /**
     * Assigned only by cartOrderItemsObserver. setUpCommonUi reads it once that observer has
     * delivered.
     */
    private lateinit var orderHistoryList: List<OrderHistoryListItem>
    /**
     * Assigned only when arguments exist, yet onViewCreated reads it, so the fragment needs its
     * navigation arguments to reach a usable view.
     */
    private lateinit var orderId: String

    /**
     * Scoped to the activity, so this state is shared with the other screens of the flow and
     * outlives this fragment's view.
     */
    private val discountsViewModel: FoodAndBevDiscountsViewModel by activityViewModels()
    private val foodAndBevViewModel: FoodAndBeverageViewModel by activityViewModels()
    internal val cartViewModel: FoodAndBevCartViewModel by activityViewModels()
    private val bundleViewModel: BundleViewModel by activityViewModels()

    /**
     * Set to true only by a successful pool check and never set back to false here; the refetching
     * observers pass it to the cart view model.
     */
    var isPoolOrder = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.order_history_detail_fragment,
                container,
                false
            )
        // Lets data-bound expressions in the layout follow LiveData, tied to the view's lifetime
        // rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        arguments?.let { orderId = FoodAndBevCartOrderFragmentArgs.fromBundle(it).orderId }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cartViewModel.cartOrderItemsLiveData.observe(viewLifecycleOwner, cartOrderItemsObserver)
        cartViewModel.isCartSuccesfulyUpdatedLiveData
            .observe(viewLifecycleOwner, isCartSuccessfullyUpdatedObserver)
        // The observer is a fragment field that outlives each view. Removing it first ensures it
        // is no longer bound to an earlier view's lifecycle, since LiveData rejects one observer
        // added with a different owner.
        discountsViewModel.updateOrderStatus.removeObserver(updateOrderStatusObserver)
        discountsViewModel.updateOrderStatus.observe(viewLifecycleOwner, updateOrderStatusObserver)
        foodAndBevViewModel.updateOrderStatusLiveData.removeObserver(updateOrderStatusObserver)
        foodAndBevViewModel.updateOrderStatusLiveData.observe(viewLifecycleOwner, updateOrderStatusObserver)
        foodAndBevViewModel.itemAddedToCartLiveData.observe(viewLifecycleOwner, itemAddedToCartObserver)
        cartViewModel.analyticsCartScreenShowed()
        // The answer arrives through isPoolBarStateFlow, which the coroutine below collects.
        cartViewModel.checkIfIsPoolOrderFromOrderId(orderId, true)

        // Collects the pool order state while the fragment is at least started
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts a new collect each
            // time it returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                cartViewModel.isPoolBarStateFlow.collect { orderHistoryState ->
                    when (orderHistoryState) {
                        is OrderHistoryState.Loading -> {
                            binding.foodAndBevOrderHistoryDetailProgressBarContainer.visibility =
                                View.VISIBLE
                        }
                        is OrderHistoryState.Success -> {
                            binding.foodAndBevOrderHistoryDetailProgressBarContainer.visibility =
                                View.GONE
                            if (orderHistoryState.isPoolOrder) {
                                // Stored both here and on the view model before fetching, so later
                                // refetches from the observers use the same flag.
                                isPoolOrder = true
                                cartViewModel.isPoolOrder = isPoolOrder
                                cartViewModel.getCartItemsList(true)
                                // The fetched list has not arrived yet, so this first call shows
                                // the total and an adapter that is filled only if a list was
                                // already assigned.
                                setUpCommonUi()
                            } else {
                                // In this branch isPoolOrder keeps whatever value it already had.
                                cartViewModel.getCartItemsList(false)
                                setUpCommonUi()
                            }
                        }
                        is OrderHistoryState.Error -> {
                            binding.foodAndBevOrderHistoryDetailProgressBarContainer.visibility =
                                View.GONE
                            // No fetch is made here; the UI is built from whatever list is already
                            // stored, and the adapter stays empty if none is.
                            setUpCommonUi()
                        }
                    }
                }
            }
        }
    }

    private val itemAddedToCartObserver = EventObserver<Int> {
        // The Int payload is ignored; any item added leads to a full order and cart update.
        cartViewModel.updateOrderAndCart()
    }

    private val cartOrderItemsObserver = EventObserver<List<OrderHistoryListItem>> {
        // Assigning this property is what lets setUpCommonUi fill the adapter from now on.
        orderHistoryList = it
        setUpCommonUi()
    }

    /**
     * Fills the adapter only once orderHistoryList is assigned. Each call builds a new adapter and
     * replaces the previous one, so state held by the old adapter is dropped.
     */
    internal fun setUpCommonUi() {
        // Reads the shared Cart.apiSum and formats it with the device's default locale.
        binding.textViewCartAmount.text =
            CommerceRepository.formatCurrency(
                Cart.apiSum,
                CommerceRepository.CART_CURRENCY,
                Locale.getDefault()
            )
        // Replaces the previous listener on each call, so repeated setups do not stack handlers.
        binding.foodAndBevCheckoutButton.setOnClickListener {
            foodAndBevViewModel.continueToBillingTapped()
            CommerceAnalytics.reportFoodAndBevTappedCheckout()
        }
        orderDetailAdapter =
            OrderDetailAdapter(
                requireContext(),
                onOrderDiscountClicked = {
                    foodAndBevViewModel.continueToApplyDiscount()
                    foodAndBevViewModel.seasonPassholderDiscountTapped()
                    cartViewModel.analyticsApplyAPassDiscountsTapped()
                },
                removeDiscount = {
                    cartViewModel.removeDiscount(it)
                },
                onOrderEditItemClicked = {
                    if (it.isBundle) {
                        // If no bundle data is found for the id, no edit starts, but the edit
                        // analytics below are still reported.
                        CommerceRepository.findBundleProductData(it.itemId)
                            ?.copy(productGroups = it.bundleProductGroups, isEditing = true)?.let { it1 ->
                                cartViewModel.editBundleItem(
                                    it1,
                                    it
                                )
                            }
                    } else {
                        cartViewModel.editItemFromCart(it)
                    }
                    CommerceAnalytics.reportFoodAndBevEditOrderFromCart()
                },
                onOrderRemoveItemClicked = {
                    orderDetailAdapter?.clearData()
                    cartViewModel.removeItemFromCart(it)
                    CommerceAnalytics.reportFoodAndBevRemoveOrderFromCart()
                },
                requiresLineItemSelection = {
                    discountsViewModel.requiresLineItemSelection(it)
                },
            )
        // Before the first list arrives, the recycler view gets an adapter with no data.
        if (::orderHistoryList.isInitialized) {
            orderDetailAdapter?.setData(orderHistoryList, cartViewModel.isThemePark, true, foodAndBevViewModel.isFoodAndBeverageShowSalesTax, foodAndBevViewModel.isFoodAndBeverageShowSubtotal)
        }
        binding.orderDetailRecyclerView.adapter = orderDetailAdapter
        binding.orderDetailRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * The items are refetched on both outcomes; after a failure, the refetch waits until the
     * dialog is dismissed.
     */
    private val isCartSuccessfullyUpdatedObserver = EventObserver<Boolean> { isSuccessful ->
        if (!isSuccessful) {
            val dialog =
                AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.message_problem_removing_item)
                    .setPositiveButton(
                        R.string.dismiss
                    ) { _, _ -> }
                    .show()
            dialog.setOnDismissListener {
                cartViewModel.isPoolOrder = isPoolOrder
                cartViewModel.getCartItemsList(isPoolOrder)
            }
        } else {
            cartViewModel.isPoolOrder = isPoolOrder
            cartViewModel.getCartItemsList(isPoolOrder)
        }
        // Set at once from Cart.apiSum, before the refetched list arrives.
        binding.textViewCartAmount.text =
            CommerceRepository.formatCurrency(
                Cart.apiSum,
                CommerceRepository.CART_CURRENCY,
                Locale.getDefault()
            )
    }

    /**
     * The statuses this fragment has refetched and reported, so that a status redelivered to a new
     * view does not repeat the refetch or the discount analytics.
     */
    private val handledOrderStatuses = mutableSetOf<Event<OrderSuccessStatus>>()

    /**
     * A plain Observer with peekContent: the discounts screen's EventObserver handles its status
     * before this view is back, and this one must still see it.
     */
    private val updateOrderStatusObserver = Observer<Event<OrderSuccessStatus>> {
        val orderSuccessStatus = it.peekContent()
        // add returns false for an event already handled, so each successful status refetches and
        // reports at most once. Unsuccessful statuses are never recorded.
        if (orderSuccessStatus.isSuccessful && handledOrderStatuses.add(it)) {
            cartViewModel.isPoolOrder = isPoolOrder
            cartViewModel.getCartItemsList(isPoolOrder)
            orderSuccessStatus.discounts?.let { discountsApplied ->
                for (discount in discountsApplied) {
                    // A discount without a display name is reported as an empty string.
                    cartViewModel.analyticsDiscountAppliedSuccessfully(discount.displayName ?: "")
                }
            }
        }
        // Runs on every delivery, including repeats and failures, so the adapter always shows the
        // latest status.
        orderDetailAdapter?.setDiscountsData(orderSuccessStatus)
        binding.textViewCartAmount.text =
            CommerceRepository.formatCurrency(
                Cart.apiSum,
                CommerceRepository.CART_CURRENCY,
                Locale.getDefault()
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the references to the destroyed view, so later view access through binding throws
        // until the next onCreateView.
        _binding = null
        orderDetailAdapter = null
    }
}
