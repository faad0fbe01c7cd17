/*
 * Hosts the create-order screen: a tabbed ViewPager of menu categories, a cart item count and a
 * Continue button that asks the shared view model to create the order. onCreateView inflates the
 * binding, and onViewCreated builds the pager adapter and tabs. onActivityCreated runs after that,
 * so the adapter already exists when the observers are registered there. Results come back through
 * observers tied to the view lifecycle; they hide the loading overlay on failure or move on to the
 * cart on success. onDestroyView clears every view-bound reference.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renvodex.te2.core.livedata.EventObserver
import te2.io.commerce.Cart
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.R
import te2.io.commerce.databinding.FragmentCreateOrderBinding
import te2.io.commerce.foodandbeverage.adapter.MenuCategoriesPagerAdapter
import te2.io.commerce.foodandbeverage.model.CreateOrderCategory
import te2.io.commerce.util.AddToCartNotificationSnackBar
import te2.io.commerce.viewmodel.FoodAndBevCartViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

class CreateOrderFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): CreateOrderFragment {
            return CreateOrderFragment()
        }
    }

    /**
     * Both view models are scoped to the activity, so their state is shared with other fragments
     * in the same activity and outlives this fragment's view.
     */
    private val foodAndBeverageViewModel: FoodAndBeverageViewModel by activityViewModels()
    private val foodAndBevCartViewModel: FoodAndBevCartViewModel by activityViewModels()
    private var menuCategoriesPagerAdapter: MenuCategoriesPagerAdapter? = null
    /**
     * Holds the last category list received, so it can be pushed into the adapter that is created
     * again with each new view.
     */
    private var categoryList: List<CreateOrderCategory>? = null

    private var _binding: FragmentCreateOrderBinding? = null
    /**
     * This throws if it is read before onCreateView or after onDestroyView. Observers use
     * viewLifecycleOwner so they stop before _binding is cleared.
     */
    private val binding get() = _binding!!

    private var viewPager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_order, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Feeds the cached list into the freshly built adapter before subscribing again.
        categoryList?.let { createOrderListObserver.onChanged(it) }
        foodAndBeverageViewModel.createOrderCategoryListLiveData.observe(viewLifecycleOwner, createOrderListObserver)
        foodAndBeverageViewModel.foodAndBevOrderCreated.observe(viewLifecycleOwner, orderCreatedObserver)
        foodAndBeverageViewModel.foodAndBevErrorCode422.observe(viewLifecycleOwner, foodAndBevErrorCode422Observer)
        foodAndBeverageViewModel.itemAddedToCartLiveData.observe(viewLifecycleOwner, itemAddedToCartObserver)
        // The event carries a pair of title and message. The button text is fixed here rather than
        // taken from resources.
        foodAndBeverageViewModel.noItemsAddedToOrderLiveData.observe(viewLifecycleOwner, EventObserver {
            showEmptyItemError(it.first, it.second, "OK")
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The loading overlay is shown only when a request is actually sent. It is hidden again
        // only by the failure and 422 observers.
        binding.buttonContinue.setOnClickListener {
            if (Cart.isEmpty()) {
                showEmptyItemError()
            } else {
                binding.loadingContainer.visibility = View.VISIBLE
                foodAndBeverageViewModel.createFoodAndBevOrder()
            }
            // The analytics event is reported on every tap, whether or not the cart is empty.
            CommerceAnalytics.reportFoodAndBevTappedViewOrder()
        }

        // The singular string is used only when the count is exactly 1. For example, 0 or 3 items
        // both use the plural form.
        binding.textViewCartAmount.text = resources.getString(if (Cart.itemCount == 1) R.string.create_order_item_count else R.string.create_order_items_count, Cart.itemCount)

        super.onViewCreated(view, savedInstanceState)
        // Create an adapter that knows which fragment should be shown on each page
        menuCategoriesPagerAdapter = MenuCategoriesPagerAdapter(childFragmentManager)

        // The pager is kept in a field so onDestroyView can drop it with the view.
        viewPager = view.findViewById<ViewPager>(R.id.viewPagerCategories)
        viewPager?.adapter = menuCategoriesPagerAdapter

        view.findViewById<TabLayout>(R.id.tab_layout).apply {
            // The tabs take their titles and count from the pager's adapter.
            setupWithViewPager(viewPager)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including a return from another screen.
        foodAndBeverageViewModel.checkforLocationServicesVerification()
    }

    /**
     * On true, control passes to the view model's cart flow and the loading overlay stays visible.
     * On false, an error dialog is shown and the overlay is hidden.
     */
    private val orderCreatedObserver = EventObserver<Boolean> {
        if (it) {
            foodAndBeverageViewModel.continueToCartTapped()
        } else {
            AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.message_problem_processing_order)
                    .setPositiveButton(R.string.dismiss) { _, _ -> }
                    .show()
            binding.loadingContainer.visibility = View.GONE
        }
    }

    /**
     * A 422 result shows its own message and clears the loading overlay, so the user can retry.
     */
    private val foodAndBevErrorCode422Observer = EventObserver<Unit> {
        AlertDialog.Builder(requireActivity())
                .setMessage(R.string.message_problem_error_code_422)
                .setPositiveButton(R.string.ok_button) { _, _ -> }
                .show()
        binding.loadingContainer.visibility = View.GONE
    }

    /**
     * The value is the new cart count. For example, 1 shows the snack bar and the singular text,
     * while 0 skips the snack bar and uses the plural text.
     */
    private val itemAddedToCartObserver = EventObserver<Int> {
        if (it >= 1) {
            AddToCartNotificationSnackBar.showAddToCartNotification(
                binding.snackBarAnchorView.context,
                binding.snackBarAnchorView
            )
        }

        if (it == 1) {
            binding.textViewCartAmount.text = resources?.getString(R.string.create_order_item_count, it)
        } else {
            binding.textViewCartAmount.text = resources?.getString(R.string.create_order_items_count, it)
        }
    }

    /**
     * The adapter is null before onViewCreated. The list is still cached, so the replay in
     * onActivityCreated delivers it. A null list is passed as empty.
     */
    private val createOrderListObserver = Observer<List<CreateOrderCategory>?> {
        categoryList = it
        menuCategoriesPagerAdapter?.setData(it.orEmpty())
    }

    /**
     * The defaults come from resources, so the Continue button calls this with no arguments. The
     * view model event supplies its own title and message.
     */
    private fun showEmptyItemError(
        errorTitleMessage: String = getString(R.string.message_problem_empty_cart_title),
        errorMessage: String = getString(R.string.message_problem_empty_cart),
        buttonText: String = getString(R.string.dismiss)
    ) {
        AlertDialog.Builder(requireActivity())
            .setTitle(errorTitleMessage)
            .setMessage(errorMessage)
            .setPositiveButton(buttonText) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Returns true when the cart has items and a confirmation dialog is shown instead. Returns
     * false for an empty cart, leaving the back press unhandled here.
     */
    fun handleBackPressed(): Boolean {
        return if (!Cart.isEmpty()) {
            val no = resources.getString(R.string.food_and_bev_cancel_changes_no)

            AlertDialog.Builder(activity as Context)
                .setTitle(R.string.food_and_bev_cancel_order)
                .setMessage(R.string.food_and_bev_cancel_order_message)
                .setPositiveButton(R.string.food_and_bev_cancel_changes_yes) { _, _ ->
                    foodAndBevCartViewModel.clearCartAndGoBack()
                }
                .setNegativeButton(Html.fromHtml("<b>$no</b>")) { dialog: DialogInterface, id: Int ->
                    dialog.dismiss()
                }
                .show()
            true
        } else {
            false
        }
    }

    /**
     * Releases the pager, adapter and binding so nothing keeps the destroyed view alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewPager = null
        menuCategoriesPagerAdapter = null
        _binding = null
    }
}
