/*
 * Shows the line items of one food-and-beverage order. The fragment is built through newInstance,
 * which puts the order id in its arguments, and onCreate reads the id back, failing if it is
 * absent. Once the activity is created, the fragment sends an analytics event and asks the
 * activity-scoped view model for that order's detail. It then observes the items LiveData and
 * hands each delivered list to the adapter, together with display flags read from the view model.
 * The binding is valid only between onCreateView and onDestroyView.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.renvodex.te2.core.livedata.EventObserver

import te2.io.commerce.databinding.OrderHistoryDetailFragmentBinding
import te2.io.commerce.foodandbeverage.analytics.FoodAndBeverageAnalytics

class OrderHistoryDetailFragment : Fragment() {

    private var _binding: OrderHistoryDetailFragmentBinding? = null
    /**
     * Throws a NullPointerException if read outside the view's lifetime, for example from a
     * callback after onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var orderId: String
    private var orderDetailAdapter: OrderDetailAdapter? = null
    /**
     * Scoped to the host activity, so any other fragment of that activity that asks for
     * OrderHistoryViewModel gets this same instance.
     */
    private val orderHistoryViewModel: OrderHistoryViewModel by activityViewModels()

    companion object {
        private const val KEY_ORDER_ID = "KEY_ORDER_ID"
        const val TAG = "OrderHistoryDetailFragment"
        @JvmStatic fun newInstance(orderId: String): OrderHistoryDetailFragment {
            val args = Bundle()
            args.putString(KEY_ORDER_ID, orderId)
            val fragment = OrderHistoryDetailFragment()
            fragment.arguments = args
            return fragment
        }

        // The arguments Bundle survives system recreation of the fragment, so the id is still
        // there when the fragment is rebuilt from saved state.
        @Throws(IllegalArgumentException::class)
        private fun getOrderIdOrThrow(arguments: Bundle?) = when {
            arguments?.getString(KEY_ORDER_ID) != null -> arguments.getString(KEY_ORDER_ID)!!
            else -> throw IllegalArgumentException("Must use OrderHistoryDetailFragment.newInstanceMethod")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the id is ready before onActivityCreated requests the detail.
        orderId = getOrderIdOrThrow(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OrderHistoryDetailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Makes the activity rebuild its options menu each time this screen comes back to the
        // foreground.
        activity?.invalidateOptionsMenu()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        FoodAndBeverageAnalytics.sendFoodAndBeverageAnalyticsItem(
            requireActivity(),
            FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBOrderHistoryDetails
        )
        orderHistoryViewModel.getOrderHistoryDetailFromOrderId(orderId)
        // LiveData rejects the same observer instance under a different lifecycle owner. Removing
        // it first avoids that error when the view, and so viewLifecycleOwner, is recreated.
        orderHistoryViewModel.orderHistoryItemsLiveData.removeObserver(orderHistoryItemsObserver)
        orderHistoryViewModel.orderHistoryItemsLiveData.observe(viewLifecycleOwner,orderHistoryItemsObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.foodAndBevCheckoutLayout.visibility = View.GONE
        binding.foodAndBevOrderHistoryDetailProgressBarContainer.visibility = View.GONE
        val context = view.context
        // Every callback is a no-op and the last one returns false, so rows shown here trigger no
        // actions.
        orderDetailAdapter = OrderDetailAdapter(context, {}, { _ -> }, { _ -> }, { _ -> }) { false }
        binding.orderDetailRecyclerView.adapter = orderDetailAdapter
        binding.orderDetailRecyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The third argument to setData is fixed at false for this screen; the other flags come from
     * the shared view model.
     */
    private val orderHistoryItemsObserver = EventObserver<List<OrderHistoryListItem>> {
        orderDetailAdapter?.setData(
            it,
            orderHistoryViewModel.isThemePark,
            false,
            orderHistoryViewModel.isFoodAndBeverageShowSalesTax,
            orderHistoryViewModel.isFoodAndBeverageShowSubtotal
        )
    }
}
