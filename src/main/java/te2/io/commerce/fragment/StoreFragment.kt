/*
 * Shows a store product list, or skips it and goes straight to choosing a menu, depending on the
 * flags passed through newInstance and read back in onCreate. The host context must implement
 * CommerceListener, which receives product selections, page views and URLs to open in a custom
 * tab. In list mode, onViewCreated builds a StoreAdapter whose three callbacks route product, menu
 * and dining taps, then feeds StoreViewModel's UI state into StoreFragmentStateCollector, which
 * writes to this fragment's internal fields and views. Both the menu and the dining route hand a
 * configured URL to the listener, and the menu route otherwise pushes ChooseMenuFragment onto the
 * activity's back stack.
 */
package te2.io.commerce.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.renvodex.te2.core.model.Product
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceModule
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.analytics.FoodAndBeverageAnalytics
import te2.io.commerce.viewmodel.DiningFragmentViewModel
import te2.io.commerce.viewmodel.StoreViewModel

class StoreFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    private lateinit var foodAndBevStoreBaseURL: String
    /**
     * Internal because StoreFragmentStateCollector reads it to decide whether dining is available.
     */
    internal lateinit var diningReservationBaseURL: String
    private var isFoodAndBevUserSignInRequired: Boolean = false
    private var commerceListener: CommerceListener? = null
    internal var isFoodAndBevEnabled: Boolean = false
    internal var isReserveDiningEnabled: Boolean = false
    private var isErrorShown = false
    var isContinueToChooseAMenu: Boolean = false
    /**
     * These view references are set in onCreateView and nulled in onDestroyView, so every user
     * reaches them through safe calls that do nothing once the view is gone.
     */
    internal var loadingContainer: View? = null
    internal var errorContainer: View? = null
    internal var storeAdapter: StoreAdapter? = null
    internal val storeViewModel: StoreViewModel by activityViewModels()
    internal val diningViewModel: DiningFragmentViewModel by activityViewModels()

    /**
     * The host must implement this contract: onAttach rejects any context that does not.
     */
    interface CommerceListener {
        fun onProductSelected(product: Product)
        fun commercePageViewed()
        fun continueToFoodAndBevChromeCustomTab(continueUrl: String, isFoodAndBevUserSignInRequired: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CommerceListener){
            commerceListener = context
        } else {
            throw ClassCastException("$context must implement StoreFragment.onProductSelected(product)")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The two flags below need an arguments bundle, and onCreate throws without one; missing
        // URL strings fall back to empty, which turns off the matching URL route.
        arguments?.let {
            isFoodAndBevEnabled = it.getBoolean(KEY_IS_FOOD_AND_BEV_ENABLED)
        } ?: throw IllegalStateException("Must use StoreFragment.newInstance() to Instantiate")
        arguments?.let {
            isContinueToChooseAMenu = it.getBoolean(CONTINUE_TO_CHOOSE_A_MENU)
        } ?: throw IllegalStateException("Must use StoreFragment.newInstance() to Instantiate")
        isReserveDiningEnabled = arguments?.getBoolean(KEY_SHOW_RESERVE_DINING) ?: false
        foodAndBevStoreBaseURL = arguments?.getString(KEY_FOOD_AND_BEV_STORE_BASE_URL) ?: ""
        diningReservationBaseURL = arguments?.getString(KEY_DINING_RESERVATION_BASE_URL) ?: ""
        isFoodAndBevUserSignInRequired = arguments?.getBoolean(KEY_FOOD_AND_BEV_USER_SIGNIN_REQUIRED) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_store, container, false)
        errorContainer = view.findViewById(R.id.fragment_error_container)
        loadingContainer = view.findViewById(R.id.loading_container)
        recyclerView = view.findViewById(R.id.lvCommerce)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reported on every view creation, including when the view is rebuilt after returning from
        // the back stack.
        commerceListener?.commercePageViewed()
        if (!isContinueToChooseAMenu) {
            storeAdapter = StoreAdapter(view.context, {
                // Tap routing is checked in order. For example, a link carrying both
                // login_required=true and open_in_browser=true asks for login only when no user is
                // signed in, and otherwise opens in the browser.
                if (it.purchaseLink?.contains("login_required=true") == true && !CommerceModule.authManager.isUserSignedIn) {
                    storeViewModel.productLoginRequired()
                } else  if (it.purchaseLink?.contains("open_in_browser=true") == true) {
                    storeViewModel.openProductInBrowser(it)
                } else {
                    commerceListener?.onProductSelected(it)
                }
            },
            {
                continueToChooseAMenu()
            },
            {
                continueToDiningReservation()
            },
            storeViewModel)
            val decoration = StickyHeaderDecoration(storeAdapter)
            // Inserted at index 0, so the sticky headers come first among the list's decorations.
            recyclerView?.addItemDecoration(decoration, 0)
            recyclerView?.adapter = storeAdapter
            recyclerView?.layoutManager = LinearLayoutManager(view.context)

            lifecycleScope.launch {
                // Tied to the view lifecycle, so collection stops when the view stops and restarts
                // on start; the collector therefore touches views only while they exist.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    storeViewModel.storeUIStateFlow.collect(StoreFragmentStateCollector(this@StoreFragment))
                }
            }
        } else {
            // No state flow is collected in this mode, so the loading indicator is hidden here
            // directly.
            continueToChooseAMenu()
            stopLoading()
        }
    }

    /**
     * StoreFragmentStateCollector calls onChanged directly; a true value records the error and
     * hides the loading indicator.
     */
    internal val errorStateObserver = Observer<Boolean> { isError ->
        if (isError == true) {
            isErrorShown = true
            stopLoading()
        } else {
            isErrorShown = false

        }
    }

    override fun onStart() {
        super.onStart()
        // When a ChooseMenuFragment sits in this fragment's child container, no list is loading,
        // so the indicator is hidden.
        if (childFragmentManager.fragments.isNotEmpty()) {
            val fragment = childFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment is ChooseMenuFragment) {
                stopLoading()
            }
        }
    }

    private fun stopLoading() {
        // requireActivity throws once the fragment is detached, so the isAdded check guards it,
        // and the visibility change is posted to the UI thread.
        if (isAdded) {
            requireActivity().runOnUiThread {
                loadingContainer?.visibility = View.GONE
            }
        }
    }

    private fun continueToDiningReservation() {
        // Does nothing unless dining is enabled and a reservation URL was supplied.
        if (isReserveDiningEnabled) {
            if (diningReservationBaseURL.isNotEmpty()) {
                commerceListener?.continueToFoodAndBevChromeCustomTab(diningReservationBaseURL, isFoodAndBevUserSignInRequired)
            }
        }
    }

    private fun continueToChooseAMenu() {
        // The URL route returns early, so no fragment transaction happens and no analytics event
        // is sent.
        if (isFoodAndBevEnabled) {
            if (foodAndBevStoreBaseURL.isNotEmpty()) {
                commerceListener?.continueToFoodAndBevChromeCustomTab(foodAndBevStoreBaseURL, isFoodAndBevUserSignInRequired)
                return
            }
        }

        // Fallback: replace the activity's container and add the change to the back stack, so Back
        // returns to the store.
        val fragment = ChooseMenuFragment.newInstance()
        activity?.let {
            val transaction = it.supportFragmentManager.beginTransaction()
            transaction.addToBackStack(ChooseMenuFragment::class.java.name)
            // Enter and pop-exit animations are set and the other two are 0: a fade when the menu
            // opens directly, a slide when it opens from the list.
            if (isContinueToChooseAMenu) {
                transaction.setCustomAnimations(
                    android.R.anim.fade_in, 0,
                    0, android.R.anim.fade_out
                )
            } else {
                transaction.setCustomAnimations(
                    android.R.anim.slide_in_left, 0,
                    0, android.R.anim.slide_out_right
                )
            }
            transaction.replace(R.id.container, fragment)
            transaction.commit()
            // Sent only on the fragment route and only while the fragment has an activity.
            FoodAndBeverageAnalytics.sendFoodAndBeverageAnalyticsItem(it, FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.PoiMenuList)
        }


    }

    override fun onResume() {
        super.onResume()
        activity?.onAttachFragment(this)
    }

    /**
     * Clearing the view references here makes later collector emissions and stopLoading calls
     * harmless no-ops on the views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadingContainer = null
        recyclerView = null
        errorContainer = null
        storeAdapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is kept until onDestroy, so callbacks still reach the host between
        // onDestroyView and onDestroy.
        commerceListener = null
    }

    companion object {
        private const val PRODUCT_GROUP = "ProductGroup"
        private const val KEY_IS_FOOD_AND_BEV_ENABLED = "KEY_IS_FOOD_AND_BEV_ENABLED"
        private const val CONTINUE_TO_CHOOSE_A_MENU = "CONTINUE_TO_CHOOSE_A_MENU"
        private const val KEY_SHOW_RESERVE_DINING = "KEY_SHOW_RESERVE_DINING"
        private const val KEY_FOOD_AND_BEV_STORE_BASE_URL = "KEY_FOOD_AND_BEV_STORE_BASE_URL"
        private const val KEY_DINING_RESERVATION_BASE_URL = "KEY_DINING_RESERVATION_BASE_URL"
        private const val KEY_FOOD_AND_BEV_USER_SIGNIN_REQUIRED = "KEY_FOOD_AND_BEV_USER_SIGNIN_REQUIRED"
        /**
         * This is the only place in the code that sets arguments; creating the fragment any other
         * way makes onCreate throw.
         */
        fun newInstance(isFoodAndBevEnabled: Boolean, continueToChooseAMenu: Boolean, isReserveDiningEnabled: Boolean, foodAndBevStoreBaseURL: String, diningReservationBaseURL: String, isFoodAndBevUserSignInRequired: Boolean): StoreFragment {
            val fragment = StoreFragment()
            val args = Bundle()
            args.putBoolean(KEY_IS_FOOD_AND_BEV_ENABLED, isFoodAndBevEnabled)
            args.putBoolean(CONTINUE_TO_CHOOSE_A_MENU, continueToChooseAMenu)
            args.putBoolean(KEY_SHOW_RESERVE_DINING, isReserveDiningEnabled)
            args.putString(KEY_FOOD_AND_BEV_STORE_BASE_URL, foodAndBevStoreBaseURL)
            args.putString(KEY_DINING_RESERVATION_BASE_URL, diningReservationBaseURL)
            args.putBoolean(KEY_FOOD_AND_BEV_USER_SIGNIN_REQUIRED, isFoodAndBevUserSignInRequired)
            fragment.arguments = args
            return fragment
        }
    }
}
