/*
 * Lists past food-and-beverage orders in a RecyclerView with sticky headers. onViewCreated builds
 * the adapter and shows a loading view. onActivityCreated runs later, fetches the activity-scoped
 * view model and subscribes to the order list. A tap on a row is forwarded to the view model's
 * orderHistoryClicked, which that lambda only reaches after the view model is set. The list
 * replaces the loading view only when a non-empty list arrives.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration

import te2.io.commerce.databinding.OrderHistoryFragmentBinding
import te2.io.commerce.foodandbeverage.analytics.FoodAndBeverageAnalytics

class OrderHistoryFragment : Fragment() {

    companion object {
        const val TAG = "OrderHistoryFragment"
        fun newInstance() = OrderHistoryFragment()
    }

    private var _binding: OrderHistoryFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var adapter: OrderHistoryAdapter? = null
    /**
     * Assigned in onActivityCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderHistoryViewModel: OrderHistoryViewModel

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = OrderHistoryFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        FoodAndBeverageAnalytics.sendFoodAndBeverageAnalyticsItem(
            requireActivity(),
            FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBOrderHistory
        )
        orderHistoryViewModel = ViewModelProvider(requireActivity()).get(OrderHistoryViewModel::class.java)
        // Clears an earlier registration so that re-observing with a new viewLifecycleOwner does
        // not throw.
        orderHistoryViewModel.orderHistoryLiveData.removeObserver(orderHistoryObserver)
        orderHistoryViewModel.orderHistoryLiveData.observe(viewLifecycleOwner,orderHistoryObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        adapter = OrderHistoryAdapter(context) { orderHistory ->
            orderHistoryViewModel.orderHistoryClicked(orderHistory)
        }
        // The adapter was assigned on the line above, so the non-null assertion holds here.
        val headerDecor = StickyHeaderDecoration(adapter!!)
        // Index 0 places the sticky headers first in the RecyclerView's decoration list.
        binding.orderHistorySpokeRecyclerView.addItemDecoration(headerDecor, 0)
        binding.orderHistorySpokeRecyclerView.adapter = adapter
        binding.orderHistorySpokeRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.loadingView.visibility = View.VISIBLE
        binding.orderHistorySpokeRecyclerView.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private val orderHistoryObserver = Observer<List<OrderHistory>?> { orderHistoryList ->
        orderHistoryList?.let {
            // A null or empty list changes nothing, so the loading view stays visible.
            if (!it.isEmpty()) {
                binding.loadingView.visibility = View.GONE
                binding.orderHistorySpokeRecyclerView.visibility = View.VISIBLE
                adapter?.setData(
                    it,
                    orderHistoryViewModel.isThemePark
                )
            }
        }
    }

    /**
     * Returns false in every case.
     */
    fun handleBackPressed(context: Context): Boolean {
        return false
    }
}
