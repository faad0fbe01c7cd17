/*
 * Runs the food and beverage ordering flow. Menu, cart, checkout, discounts, customize and
 * order-complete screens are reached through a nav host, while the two bundle screens are added
 * over it with plain fragment transactions. Screens signal through one-shot events on view models
 * scoped to this activity. The observers registered in onCreate respond by retitling the toolbar,
 * swapping its tinted home icon and navigating with generated directions. Launch extras are read
 * into fields in onCreate; onStart and the pickup observer then use them to jump to an order
 * screen. onBackPressed checks the topmost screen to restore toolbar state before the default pop.
 */
package te2.io.commerce.foodandbeverage.activity

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import com.renvodex.te2.core.customtab.ChromeCustomTabUtils
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.fragment.BottomInfoFragment
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.util.darken
import io.te2.accessopayment.AccessoPaymentRepository
import kotlin.Pair
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.databinding.ActivityFoodBeverageBinding
import te2.io.commerce.foodandbeverage.analytics.FoodAndBeverageAnalytics
import te2.io.commerce.foodandbeverage.fragment.BundleCustomizeItemFragment
import te2.io.commerce.foodandbeverage.fragment.BundleDetailFragment
import te2.io.commerce.foodandbeverage.fragment.CreateOrderFragment
import te2.io.commerce.foodandbeverage.fragment.CreateOrderFragmentDirections
import te2.io.commerce.foodandbeverage.fragment.CustomizeItemFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevBillingInfoFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevBillingInfoFragmentDirections
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCartOrderFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCartOrderFragmentDirections
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCheckinOrderCompleteFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCheckinOrderCompleteFragmentDirections
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevDiscountsFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevOrderCompleteFragment
import te2.io.commerce.foodandbeverage.model.BundleBuilderOverlayWrapper
import te2.io.commerce.foodandbeverage.model.BundleCustomizeWrapper
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryItem
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckinResponse
import te2.io.commerce.fragment.BottomBundleBuilderOverlayFragment
import te2.io.commerce.util.ContentUtil
import te2.io.commerce.viewmodel.BundleCustomizeViewModel
import te2.io.commerce.viewmodel.BundleViewModel
import te2.io.commerce.viewmodel.FoodAndBevCartViewModel
import te2.io.commerce.viewmodel.FoodAndBevDiscountsViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

class FoodAndBevActivity : AppCompatActivity() {

    /**
     * Inflated first thing in onCreate; every observer that touches the toolbar depends on it, and
     * they are registered only after inflation.
     */
    private lateinit var binding: ActivityFoodBeverageBinding
    /**
     * Looked up from the nav host after setContentView. Every show* method navigates through it,
     * so each action it passes must start from the destination currently shown.
     */
    private lateinit var navController: NavController
    /**
     * The viewModels() delegates create these lazily in this activity's store, so a fragment
     * asking for the activity-scoped instance gets the same object.
     */
    private val foodAndBevViewModel: FoodAndBeverageViewModel by viewModels()
    private val bundleViewModel: BundleViewModel by viewModels()
    private val customizeViewModel: BundleCustomizeViewModel by viewModels()
    /**
     * Fetched from the same activity store in onCreate; its three cart events are observed there.
     */
    private var cartViewModel: FoodAndBevCartViewModel? = null
    /**
     * Holds the payment repository object when CommerceModule enables that payment path, otherwise
     * null.
     */
    private var accessoPaymentRepository: AccessoPaymentRepository? = null

    /**
     * These fragment references are cleared in onDestroy. Of them, only the two bundle fields are
     * assigned in this class, and onBackPressed checks them with isAdded.
     */
    private var foodAndBevOrderCompleteFragment: FoodAndBevOrderCompleteFragment? = null
    private var foodAndBevCheckinOrderCompleteFragment: FoodAndBevCheckinOrderCompleteFragment? =
        null
    private var foodAndBevBillingInfoFragment: FoodAndBevBillingInfoFragment? = null
    private var foodAndBevCartOrderFragment: FoodAndBevCartOrderFragment? = null
    private var foodAndBevDiscountsFragment: FoodAndBevDiscountsFragment? = null
    private var foodAndBevDiscountsViewModel: FoodAndBevDiscountsViewModel? = null
    private var foodAndBevCustomizeItemFragment: CustomizeItemFragment? = null
    private var bundleDetailFragment: BundleDetailFragment? = null
    private var bundleCustomizeItemFragment: BundleCustomizeItemFragment? = null
    /**
     * Kept so that a later false value of the empty-menu event can dismiss the dialog it opened.
     */
    private var errorDialog: AlertDialog? = null

    /**
     * The four colors below are resolved from the theme in onCreate and stay 0 before that. The
     * title text color tints every home-indicator drawable set in this class.
     */
    @ColorInt
    private var colorTitleBarText = 0

    @ColorInt
    private var colorTitleBarBackground = 0

    @ColorInt
    private var colorTitleBarIconTint = 0

    @ColorInt
    private var colorPrimary = 0

    /**
     * Comes from the banner extra. It picks the pending title in showOrderCompleteFragment, and
     * onStart derives isOrderReadyForPickUp as its negation.
     */
    private var isOrderPending = false
    /**
     * Written by the pickup observer or by onStart. It chooses between pending and complete titles
     * and is passed as a nav argument to the check-in screen.
     */
    private var isOrderReadyForPickUp = false
    /**
     * Set true by a cart edit and false by a menu customize tap. When leaving the customize or
     * bundle screens, true means the cart is hard-reset and the "your order" title returns.
     */
    private var isComingFromCart = false
    /**
     * Starts false. onStart sets it once a launch order id has been shown, so later starts skip
     * re-navigating; the pickup observer also ignores events while it is true.
     */
    private var isComingFromOrderHistory = false
    private var isComingFromHomeBannerClicked = false
    private var isFoodAndBevComingFromOrderHistory = false
    /**
     * Set by apply-to-order just before it calls onBackPressed, so the customize and bundle cases
     * skip the fragment's own back handling. Those cases reset it to false.
     */
    private var isFromApplyToOrder = false
    /**
     * Read from the launch intent and passed unchanged into every check-in-complete nav action.
     */
    private var hasPickupWindow = false
    /**
     * An empty string means no order id or auth id was supplied. onStart and onCreate branch on
     * isNotEmpty.
     */
    private var orderId: String = ""
    private var authId: String = ""
    /**
     * Substituted into the change-pickup-window URL template, where it is compared against "PROD".
     */
    val env = "release"

    /**
     * Billing success posts the new order id, and an empty id is ignored. The check-in or complete
     * screen is chosen in showOrderCompleteFragment.
     */
    private val submitOrderObserver = EventObserver<String> { orderId ->
        if (orderId.isNotEmpty()) showOrderCompleteFragment(orderId)
    }

    /**
     * The flag is set before navigating so that showCustomizeItemFragment uses the
     * cart-to-customize action. Leaving that screen later also hard-resets the cart and restores
     * the cart title.
     */
    private val editItemInCartObserver = EventObserver<String> { productId ->
        isComingFromCart = true
        if (productId.isNotEmpty()) showCustomizeItemFragment(productId, isComingFromCart)
    }

    /**
     * The bundle view model receives the tapped product and the order item first. Then the bundle
     * detail screen is added over the nav host.
     */
    private val editBundleItemInCartObserver = EventObserver<Pair<CreateOrderProductData, OrderHistoryItem>> { data ->
        bundleViewModel.editBundleTapped(data.first, data.second)
        showBundleItemFragment()
    }

    /**
     * Only hides the toolbar. discardChanges and the customize and bundle back cases set it
     * VISIBLE again.
     */
    private val hideFandBActivityToolbarObserver = EventObserver<Boolean> { isHidden ->
        if (isHidden) binding.foodBevToolbar.visibility = View.GONE
    }

    /**
     * Routed through onBackPressed, so the cart case restores the menu title and arrow before the
     * default pop.
     */
    private val cartGotEmptyObserver = EventObserver<Boolean> {
        onBackPressed()
    }

    /**
     * The message becomes the nav argument of the create-order-to-cart action.
     */
    private val continueToCartObserver = EventObserver<String> { message ->
        showCartOrderFragment(message)
    }

    /**
     * The event string is a link description. showChromeCustomTab turns it into a PDF URL with
     * ContentUtil.
     */
    private val openNutritionLinkObserver = EventObserver<String> {
        showChromeCustomTab(it)
    }

    /**
     * Reads the event through EventObserver, so each tap is handled once. With no store base URL
     * configured, the tap does nothing.
     */
    private val placeNewOrderButtonClickedObserver: Observer<Event<String>> = EventObserver<String> { poiId ->
        val fandBURL = CommerceModule.moduleConfig.foodAndBevStoreBaseURL ?: ""
        if (fandBURL.isNotEmpty()) {
            // The event value here is a non-null String. The callee's nullable poiId only skips
            // the place parameter when null.
            continueToFoodAndBevChromeCustomTabWithToken(fandBURL, poiId)
        }
    }

    /**
     * The config template carries {{env}}, {{orderid}} and JWT placeholders, each replaced below.
     * An empty config value opens nothing.
     */
    private val openChangePTWLiveDataObserver = EventObserver<String> { orderId ->
        val changePtwUrl = CommerceModule.moduleConfig.foodAndBevChangePTWURL ?: ""
        if (changePtwUrl.isNotEmpty()) {
            // Worked example: env is "release", which is not "PROD", so "{{env}}" becomes
            // "release". With "PROD", the token and its following dot would be removed.
            var url = if (env != "PROD") changePtwUrl.replace("{{env}}", env) else
                changePtwUrl.replace("{{env}}.", "")

            // This orderId is the event's value and shadows the launch orderId field.
            url = url.replace("{{orderid}}", orderId)
                .replace(JWT, CommerceModule.authToken)
            // The custom tab bar takes the title bar background color.
            displayChromeCustomTab(this, url, colorTitleBarBackground)
        }

    }

    /**
     * The wrapper's contents are not read here. The overlay is created empty and shown as a dialog
     * fragment.
     */
    private val openBundleOverlayObserver = EventObserver<BundleBuilderOverlayWrapper>{
        BottomBundleBuilderOverlayFragment.newInstance().show(supportFragmentManager, "BottomInfoFragment")
    }

    /**
     * Like the overlay observer, this ignores the payload and adds the bundle customize screen
     * over the nav host.
     */
    private val openBundleCustomizeObserver = EventObserver<BundleCustomizeWrapper>{
        showBundleCustomizeItemFragment()
    }

    private val continueToBillingObserver = EventObserver<Unit> {
        showBillingInfoFragment()
    }

    private val continueToApplyDiscountObserver = EventObserver<Unit> {
        showApplyDiscountFragment()
    }

    /**
     * Clearing the flag picks the create-order-to-customize action, and leaving that screen later
     * will not reset the cart.
     */
    private val customizeItemObserver = EventObserver<String> { productId ->
        isComingFromCart = false
        showCustomizeItemFragment(productId, isComingFromCart)
    }

    /**
     * Starts a fresh bundle from the menu. Unlike the cart edit path, the bundle view model is not
     * primed first.
     */
    private val buildMealComboObserver = EventObserver<Unit> {
        showBundleItemFragment()
    }

    /**
     * The flag must be set before onBackPressed runs, because the customize and bundle cases read
     * it to bypass the fragment's own back check.
     */
    private val applyToOrderObserver = EventObserver<Unit> {
        isFromApplyToOrder = true

        /**Reset cart when we are coming from cart as isFromApplyToOrder is true*/
        if (isComingFromCart) CommerceRepository.resetHard()

        onBackPressed()
    }

    private val locationPersmissionsClickedObserver = EventObserver<Unit> {
        requestLocationPermission()
    }

    private val locationServicesOffClickedObserver = EventObserver<Unit> {
        showEnableLocationServicesDialog()
    }

    private val locationServicesOutOfVenueObserver = EventObserver<Unit> {
        showOutOfVenueDialog()
    }

    /**
     * peekContent reads the event without marking it handled, unlike EventObserver. Only the first
     * element of the pair is used, and a null or empty text shows nothing.
     */
    private val menuClosedObserver = Observer<Event<Pair<String?, CreateOrderProductData?>>> { event ->
        val closedText = event.peekContent().first
        if (!closedText.isNullOrEmpty()) {
            showClosedInfoFragment(closedText)
        }
    }

    /**
     * Same pattern as the menu observer, for the customize screen's closed message.
     */
    private val menuClosedCustomizeItemObserver = Observer<Event<String>> { event ->
        val closedText = event.peekContent()
        if (closedText.isNotEmpty()) {
            showClosedInfoFragment(closedText)
        }
    }

    private val discardChangesObserver = EventObserver<Unit> {
        // Hides the keyboard first so it does not linger over the screen revealed by the pop.
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(binding.root.windowToken, 0)
        binding.foodBevToolbar.visibility = View.VISIBLE
        setSupportActionBar(binding.foodBevToolbar)
        // The pop runs synchronously, so the lookup below sees the screen the nav host shows
        // after the pop.
        supportFragmentManager.popBackStackImmediate()
        val fragment = supportFragmentManager.findFragmentById(
            R.id.fb_nav_host_fragment
        )?.childFragmentManager?.fragments?.firstOrNull()
        // Back on the menu, the toolbar shows the selected place's name with a back arrow.
        if (fragment is CreateOrderFragment) {
            binding.foodBevToolbar.title = CommerceRepository.poiNameMenuSelected
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_arrow_back_24
            ).apply {
                this?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
                supportActionBar?.setHomeAsUpIndicator(this)
            }

        } else if (fragment is FoodAndBevCartOrderFragment) {
            // Returning to the cart by discarding changes clears the repository's working cart
            // state before the cart title and close icon are restored.
            CommerceRepository.resetHard();
            binding.foodBevToolbar.setTitle(R.string.food_and_bev_your_order_title)
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_close_24
            ).apply {
                this?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
                supportActionBar?.setHomeAsUpIndicator(this)
            }
        }
    }

    /**
     * Restores the cart toolbar before popping the discounts screen. popBackStack is asynchronous,
     * so the title changes first.
     */
    private val comingBackFromDiscountsChangesObserver = EventObserver<Unit> {
        binding.foodBevToolbar.setTitle(R.string.food_and_bev_your_order_title)
        ContextCompat.getDrawable(
            this,
            R.drawable.ic_close_24
        ).apply {
            this?.setColorFilter(
                colorTitleBarText,
                PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(this)
        }
        supportFragmentManager.popBackStack()
    }

    /**Once a check-in response arrives, switch the toolbar to the order complete title.*/

    private val checkinResponseObserver =
        Observer<ApiSubmitAndCheckinResponse?> { apiSubmitAndCheckinResponse ->
            if (apiSubmitAndCheckinResponse != null) {
                // setSupportActionBar is called again after the title change so the action bar
                // uses this toolbar.
                binding.foodBevToolbar.setTitle(R.string.food_and_bev_order_complete_title)
                setSupportActionBar(binding.foodBevToolbar)

            }
        }

    /**
     * True builds and shows a one-button dialog whose dismissal finishes the activity. False
     * dismisses a dialog already shown, which also fires that listener and finishes.
     */
    private val displayEmptyMenuErrorObserver = EventObserver<Boolean> { shouldDisplayEmptyMenuError ->
        if (shouldDisplayEmptyMenuError) {
            // Theme-park venues get their own wording for the menu load failure.
            val res =
                if(foodAndBevViewModel.isThemePark) R.string.message_problem_loading_menu_parks
                else R.string.message_problem_loading_menu

            errorDialog = AlertDialog.Builder(this)
                .setMessage(res)
                .setPositiveButton(R.string.dismiss) { dialog, _ -> dialog.dismiss() }
                .setOnDismissListener { finish() }
                .create()
            errorDialog?.show()
        } else {
            errorDialog?.dismiss()
        }
    }

    private val foodAndBerOrderIdReadyForPickUpObserver =
        Observer<Pair<String?, Boolean?>> { orderPair ->
            /**Only handled when not opened from order history and no auth id was passed in.*/
            if (!isComingFromOrderHistory && authId.isNullOrEmpty()) {
                // A null id becomes empty, and a null ready flag counts as not ready. For example,
                // the pair (null, null) only records false.
                val orderId = orderPair.first ?: ""
                isOrderReadyForPickUp = orderPair.second ?: false
                /**Order is shown only when the screen was opened from the home banner.*/

                if (orderId.isNotEmpty() && isComingFromHomeBannerClicked) {
                    // The order flag recorded just above chooses between the pending and complete
                    // titles inside showOrderCompleteFragment.
                    showOrderCompleteFragment(orderId)
                }
            }
        }

    /**
     * Intent extra keys, URL placeholder tokens and request codes shared by the start helpers and
     * the rest of the class.
     */
    companion object {
        const val FOOD_AND_BEV_ORDER_BANNER_IS_PENDING = "FOOD_AND_BEV_ORDER_BANNER_IS_PENDING"
        const val FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY =
            "FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY"
        const val FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID = "FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID"
        const val FOOD_AND_BEV_PICKUP_WINDOW = "FOOD_AND_BEV_PICKUP_WINDOW"
        /**
         * Placeholder tokens replaced inside configured URLs. OVERRIDE_IN_VENUE and PLACE_ID are
         * query fragments appended after substitution.
         */
        const val VENUE_ID = "{{VENUE_ID}}"
        const val JWT = "{{JWT}}"
        const val OVERRIDE_IN_VENUE = "&overrideInVenue=true"
        const val PLACE_ID = "&placeId=poi:"
        private const val FOOD_AND_BEV_ORDER_BANNER_HOME_CLICKED = "FOOD_AND_BEV_ORDER_BANNER_HOME_CLICKED"
        /**
         * Matched in onRequestPermissionsResult to recognise the location permission reply.
         */
        private const val PERMISSIONS_REQUEST_FINE_LOCATION = 1001
        /**
         * Request code passed when opening the system location settings screen.
         */
        private const val ENABLE_LOCATION_SERVICES = 2002
        private const val FOOD_AND_BEV_ORDER_AUTH_ID = "FOOD_AND_BEV_ORDER_AUTH_ID"

        /**
         * With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top is reused instead of
         * recreated. Launch fields are read only in onCreate.
         */
        @JvmStatic
        fun startActivity(ctx: Context) {
            val intent = Intent(ctx, FoodAndBevActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            ctx.startActivity(intent)
        }

        /**
         * Both extras are set. The home-clicked flag makes isShowingOrderComplete true and lets
         * the pickup observer open the order screen.
         */
        @JvmStatic
        fun startActivityFromBanner(ctx: Context, isPending: Boolean) {
            val intent = Intent(ctx, FoodAndBevActivity::class.java).apply {
                putExtra(FOOD_AND_BEV_ORDER_BANNER_IS_PENDING, isPending)
                putExtra(FOOD_AND_BEV_ORDER_BANNER_HOME_CLICKED, true)
            }

            ctx.startActivity(intent)
        }

        /**
         * A non-empty auth id makes onCreate submit the order once started, and makes the pickup
         * observer ignore its events.
         */
        @JvmStatic
        fun startActivityToCompleteOrder(ctx: Context, authId: String) {
            val intent = Intent(ctx, FoodAndBevActivity::class.java).apply {
                putExtra(FOOD_AND_BEV_ORDER_AUTH_ID, authId)
            }

            ctx.startActivity(intent)
        }

        /**
         * Each reader below falls back to false or null when its extra is absent.
         */
        private fun isOrderPendingFromIntent(intent: Intent): Boolean {
            return intent.getBooleanExtra(FOOD_AND_BEV_ORDER_BANNER_IS_PENDING, false)
        }

        fun isFoodAndBevClickFromHomeBanner(intent: Intent): Boolean {
            return intent.getBooleanExtra(FOOD_AND_BEV_ORDER_BANNER_HOME_CLICKED, false)
        }

        fun isFoodAndBevComingFromOrderHistory(intent: Intent): Boolean {
            return intent.getBooleanExtra(FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY, false)
        }

        fun getOrderId(intent: Intent): String? {
            return intent.getStringExtra(FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID)
        }

        fun getAuthId(intent: Intent): String? {
            return intent.getStringExtra(FOOD_AND_BEV_ORDER_AUTH_ID)
        }

        fun getHasPickupWindow(intent: Intent):Boolean{
            return intent.getBooleanExtra(FOOD_AND_BEV_PICKUP_WINDOW, false)
        }
    }

    /**
     * Order matters here: the binding comes first, then theme colors, launch extras, the nav
     * controller, observers and finally the toolbar setup that uses the colors.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFoodBeverageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // One TypedValue is reused; each resolveAttribute call overwrites it, so each color is
        // copied out straight away.
        val typedValue = TypedValue()
        val theme = theme

        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        colorPrimary = typedValue.data

        theme.resolveAttribute(R.attr.colorTitleBarIconTint, typedValue, true)
        colorTitleBarIconTint = typedValue.data

        theme.resolveAttribute(R.attr.colorTitleBarBackground, typedValue, true)
        colorTitleBarBackground = typedValue.data

        theme.resolveAttribute(R.attr.colorTitleBarText, typedValue, true)
        colorTitleBarText = typedValue.data

        // The repository object is kept only when CommerceModule enables that payment path.
        accessoPaymentRepository = if (CommerceModule.isAccessoPayEnabled) {AccessoPaymentRepository} else null

        // Read the launch state from the intent extras

        isOrderPending = isOrderPendingFromIntent(intent)
        isComingFromHomeBannerClicked = isFoodAndBevClickFromHomeBanner(intent)
        isFoodAndBevComingFromOrderHistory = isFoodAndBevComingFromOrderHistory(intent)
        orderId = getOrderId(intent) ?: ""
        authId = getAuthId(intent) ?: ""
        hasPickupWindow = getHasPickupWindow(intent)

        // The nav controller must exist before any observer can navigate, so it is fetched before
        // observation starts.
        navController = findNavController(R.id.fb_nav_host_fragment)
        // launchWhenStarted suspends until the STARTED state, so the submission runs after
        // onStart's first pass.
        if (authId.isNotEmpty()) {
            //submit the order with the auth id once the activity is started
            lifecycleScope.launchWhenStarted {
                foodAndBevViewModel.useAuthIdToSubmitOrder(authId)
            }
        }

        with(foodAndBevViewModel) {

            isShowingOrderPending = isOrderPending
            // Worked example: a banner launch makes this true; a launch carrying a non-empty
            // history order id makes it true too; a plain startActivity launch leaves it false.
            isShowingOrderComplete =
                isComingFromHomeBannerClicked || orderId.isNotEmpty()

            // Each observer is bound to this activity as lifecycle owner, so it receives values
            // only while started and is removed when the activity is destroyed.
            billingSubmitOrderSuccessLiveData.observe(this@FoodAndBevActivity, submitOrderObserver)
            continueToBillingTapped.observe(
                this@FoodAndBevActivity,
                continueToBillingObserver
            )
            continueToCartTapped.observe(this@FoodAndBevActivity, continueToCartObserver)
            continueToApplyDiscount.observe(
                this@FoodAndBevActivity,
                continueToApplyDiscountObserver
            )
            customizeItemTapped.observe(this@FoodAndBevActivity, customizeItemObserver)
            buildMealComboTapped.observe(this@FoodAndBevActivity, buildMealComboObserver)
            customizeApplyToOrderTapped.observe(this@FoodAndBevActivity, applyToOrderObserver)
            discardChanges.observe(this@FoodAndBevActivity, discardChangesObserver)
            checkinResponseLiveData.observe(this@FoodAndBevActivity, checkinResponseObserver)
            shouldDisplayEmptyMenuError.observe(
                this@FoodAndBevActivity,
                displayEmptyMenuErrorObserver
            )
            foodAndBevOrderIdReadyForPickUp.observe(
                this@FoodAndBevActivity,
                foodAndBerOrderIdReadyForPickUpObserver
            )

            // The pickup check is skipped when the launch came from order history.
            if (isFoodAndBevComingFromOrderHistory.not()) {
                isOrderReadyForPickUp()
            }
            locationPersmissionsClickedLiveData.observe(
                this@FoodAndBevActivity,
                locationPersmissionsClickedObserver
            )
            locationServicesOffClickedLiveData.observe(
                this@FoodAndBevActivity,
                locationServicesOffClickedObserver
            )
            locationServicesOutOfVenueLiveData.observe(
                this@FoodAndBevActivity,
                locationServicesOutOfVenueObserver
            )
            menuClosedLiveData.observe(this@FoodAndBevActivity, menuClosedObserver)
            menuClosedCustomizeItemLiveData.observe(
                this@FoodAndBevActivity,
                menuClosedCustomizeItemObserver
            )
            hideFandBActivityToolbarLiveData.observe(
                this@FoodAndBevActivity,
                hideFandBActivityToolbarObserver
            )
            openNutritionLinkLivaData.observe(this@FoodAndBevActivity, openNutritionLinkObserver)
            openChangePTWLiveData.observe(
                this@FoodAndBevActivity,
                openChangePTWLiveDataObserver
            )
            continueToCartTapped.observe(this@FoodAndBevActivity, continueToCartObserver)
            placeNewOrderButtonClickedLiveData.observe(
                this@FoodAndBevActivity,
                placeNewOrderButtonClickedObserver
            )
        }
        with(bundleViewModel){
            displayOverlaySelectBundleLivaData.observe(this@FoodAndBevActivity, openBundleOverlayObserver)
            displayCustomizeBundleLivaData.observe(this@FoodAndBevActivity, openBundleCustomizeObserver)
            // Closing the bundle detail screen goes through onBackPressed, so the bundle case
            // restores the toolbar before the pop.
            closeBundleDetailScreenLiveData.observe(this@FoodAndBevActivity, EventObserver {
                onBackPressed()
            })
        }

        with(customizeViewModel){
            // The customize result is handed to the bundle view model before the customize screen
            // is popped, so the bundle screen sees the saved choice.
            saveCustomizeBundleLivaData.observe(this@FoodAndBevActivity, EventObserver { bundleCustomize ->
                bundleViewModel.saveCustomize(bundleCustomize)
                supportFragmentManager.popBackStack()
            } )
        }

        // Fetched from the activity store like the other view models; its return-from-discounts
        // event restores the cart toolbar.
        foodAndBevDiscountsViewModel =
            ViewModelProvider(this).get(FoodAndBevDiscountsViewModel::class.java).apply {
                comeBackFromDiscountsLiveData.observe(
                    this@FoodAndBevActivity,
                    comingBackFromDiscountsChangesObserver
                )
            }

        // Registers the cart's empty-cart, edit-item and edit-bundle events.
        cartViewModel = ViewModelProvider(this).get(FoodAndBevCartViewModel::class.java).apply {
            cartGotEmptyLiveData.observe(
                this@FoodAndBevActivity,
                cartGotEmptyObserver
            )
            editItemInCartLiveData.observe(
                this@FoodAndBevActivity,
                editItemInCartObserver
            )
            editBundleItemInCartLiveData.observe(
                this@FoodAndBevActivity,
                editBundleItemInCartObserver
            )
        }

        //default title is the selected POI name, each view sets its own title
        binding.foodBevToolbar.title = CommerceRepository.poiNameMenuSelected

        // The toolbar takes the theme's title bar colors. The status bar is darkened only when
        // that background differs from the primary color.
        binding.foodBevToolbar.setBackgroundColor(colorTitleBarBackground)
        binding.foodBevToolbar.setTitleTextColor(colorTitleBarText)
        if (colorTitleBarBackground != colorPrimary) {
            window?.statusBarColor = colorTitleBarBackground.darken()
        }
        // Home-as-up shows the icon that each show* method tints and swaps. Tapping it reaches
        // onBackPressed through onSupportNavigateUp.
        setSupportActionBar(binding.foodBevToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Sent on each onCreate, so a recreated activity reports the menu view again.
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.PoiMenu)
    }

    override fun onStart() {
        super.onStart()
        // Only launches carrying a history order id take this path. An empty id clears the history
        // flag.
        if (orderId.isNotEmpty()) {
            /** Navigate directly to the order complete screen for the given order id*/
            isOrderReadyForPickUp = !isOrderPending
            // A later start only refreshes the check-in complete screen, which replaces itself, so
            // a pickup window changed meanwhile shows. Elsewhere it would stack a second order
            // screen or find no action to it.
            val shown = (navController.currentDestination as? FragmentNavigator.Destination)?.className
            // Worked example: on the first start the flag is false, so the app navigates and then
            // sets the flag true. On later starts it navigates only while the check-in screen is
            // current, using that screen's self action.
            if (!isComingFromOrderHistory || shown == FoodAndBevCheckinOrderCompleteFragment::class.java.name) {
                showOrderCompleteFragment(orderId)
            }

            /**Marks that the order complete screen was opened from order history.*/
            isComingFromOrderHistory = true
        } else {
            // With no launch order id, the pickup observer is allowed to act.
            isComingFromOrderHistory = false
        }
    }

    /**
     * Drops fragment, view model and dialog references so the destroyed activity's instances are
     * not kept.
     */
    override fun onDestroy() {
        super.onDestroy()

        foodAndBevOrderCompleteFragment = null
        foodAndBevCheckinOrderCompleteFragment = null
        foodAndBevBillingInfoFragment = null
        foodAndBevCartOrderFragment = null
        foodAndBevDiscountsFragment = null
        foodAndBevCustomizeItemFragment = null
        bundleDetailFragment = null
        bundleCustomizeItemFragment = null
        foodAndBevDiscountsViewModel = null
        errorDialog = null
    }

    override fun onBackPressed() {
        // The bundle screens lie over the nav host (showBundleItemFragment), the top one first;
        // else the nav host's first child is the current destination. Its type decides which
        // toolbar state to restore before the default back handling pops it.
        (listOfNotNull(bundleCustomizeItemFragment, bundleDetailFragment).firstOrNull { it.isAdded }
            ?: supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.get(0))
            ?.also { fragment ->

                when (fragment) {
                    is FoodAndBevOrderCompleteFragment -> {
                        // Leaving either order screen closes the whole flow instead of returning
                        // to checkout.
                        finish()
                    }
                    is FoodAndBevCheckinOrderCompleteFragment -> {
                        finish()
                    }

                    is FoodAndBevBillingInfoFragment -> {
                        // Back from checkout lands on the cart, so the cart title and close icon
                        // return.
                        binding.foodBevToolbar.setTitle(R.string.food_and_bev_your_order_title)
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_close_24
                        ).apply {
                            this?.setColorFilter(
                                colorTitleBarText,
                                PorterDuff.Mode.SRC_ATOP
                            )
                            supportActionBar?.setHomeAsUpIndicator(this)
                        }
                    }

                    is FoodAndBevCartOrderFragment -> {
                        // Back from the cart lands on the menu, whose title is the selected
                        // place's name.
                        binding.foodBevToolbar.title = CommerceRepository.poiNameMenuSelected
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_arrow_back_24
                        ).apply {
                            this?.setColorFilter(
                                colorTitleBarText,
                                PorterDuff.Mode.SRC_ATOP
                            )
                            supportActionBar?.setHomeAsUpIndicator(this)
                        }
                    }

                    is CustomizeItemFragment -> {
                        //Let the fragment handle back first
                        if (!isFromApplyToOrder) {
                            // The fragment may consume the press, for example to confirm
                            // discarding edits. Returning here skips the toolbar reset and the
                            // pop.
                            if (fragment.handleBackPressed()) {
                                return
                            }
                        }

                        // Editing from the cart ends with a hard reset of the repository's working
                        // cart state.
                        if (isComingFromCart) {
                            CommerceRepository.resetHard()
                        }

                        // The toolbar may have been hidden by the hide-toolbar event while
                        // customizing, so it is shown and re-installed as the action bar.
                        binding.foodBevToolbar.visibility = View.VISIBLE
                        setSupportActionBar(binding.foodBevToolbar)
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                        supportActionBar?.setDisplayShowHomeEnabled(true)

                        isFromApplyToOrder = false

                        if (isComingFromCart) {
                            binding.foodBevToolbar.setTitle(R.string.food_and_bev_your_order_title)
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_close_24
                            ).apply {
                                this?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
                                supportActionBar?.setHomeAsUpIndicator(this)
                            }
                        } else {
                            binding.foodBevToolbar.title = CommerceRepository.poiNameMenuSelected
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_arrow_back_24
                            ).apply {
                                this?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
                                supportActionBar?.setHomeAsUpIndicator(this)
                            }
                        }
                    }

                    is BundleDetailFragment -> {
                        // Same sequence as the customize case: the fragment may consume the press
                        // unless apply-to-order triggered it.
                        if(!isFromApplyToOrder){
                            if(fragment.handleBackPressed()){
                                return
                            }
                        }

                        if(isComingFromCart){
                            CommerceRepository.resetHard()
                        }

                        binding.foodBevToolbar.visibility = View.VISIBLE
                        setSupportActionBar(binding.foodBevToolbar)
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                        supportActionBar?.setDisplayShowHomeEnabled(true)

                        isFromApplyToOrder = false

                        if(isComingFromCart){
                            binding.foodBevToolbar.setTitle(R.string.food_and_bev_your_order_title)
                            ContextCompat.getDrawable(this, R.drawable.ic_close_24).apply {
                                this?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
                                supportActionBar?.setHomeAsUpIndicator(this)
                            }
                        }else{
                            binding.foodBevToolbar.title = CommerceRepository.poiNameMenuSelected
                            ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24).apply {
                                this?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
                                supportActionBar?.setHomeAsUpIndicator(this)
                            }
                        }
                    }

                    is FoodAndBevDiscountsFragment -> {
                        // The discounts screen can consume the press; otherwise the cart toolbar
                        // is restored.
                        if (fragment.handleBackPressed()) {
                            return
                        }

                        binding.foodBevToolbar.setTitle(R.string.food_and_bev_your_order_title)
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_close_24
                        ).apply {
                            this?.setColorFilter(
                                colorTitleBarText,
                                PorterDuff.Mode.SRC_ATOP
                            )
                            supportActionBar?.setHomeAsUpIndicator(this)
                        }
                    }
                    is CreateOrderFragment -> {
                        // The menu screen can consume the press; otherwise the default handling
                        // pops or finishes.
                        if (fragment.handleBackPressed()) return
                    }
                }
            }

        // Reached whenever no case returned early. It pops the top back stack entry, or finishes
        // the activity when nothing is left.
        super.onBackPressed()
    }

    /**
     * Picks the title from venue type and pickup state, then picks a nav action matching the
     * screen currently shown.
     */
    private fun showOrderCompleteFragment(orderId: String) {
        when {
            (foodAndBevViewModel.isThemePark || isOrderPending) && isOrderReadyForPickUp.not() -> {
                binding.foodBevToolbar.setTitle(R.string.food_and_bev_order_pending_title_toolbar)
                if (isFoodAndBevComingFromOrderHistory) {
                    CommerceAnalytics.reportOrderHistoryPendingOrderViewed()
                }
            }
            else -> {
                binding.foodBevToolbar.setTitle(R.string.food_and_bev_order_complete_title)
                if (isFoodAndBevComingFromOrderHistory) {
                    CommerceAnalytics.reportOrderHistoryOrderCheckedinViewed()
                }
            }
        }

        ContextCompat.getDrawable(
            this,
            R.drawable.ic_close_24
        ).apply {
            this?.setColorFilter(
                colorTitleBarText,
                PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(this)
        }


        // The first child of the nav host is the current destination, because generated actions
        // only work from their own origin.
        val fragment = supportFragmentManager
            .primaryNavigationFragment?.childFragmentManager?.fragments?.get(0)

        val action: NavDirections
        // Already on the check-in screen, the self action reopens it with fresh arguments such as
        // an updated pickup window.
        if (fragment is FoodAndBevCheckinOrderCompleteFragment) {
            action =
                FoodAndBevCheckinOrderCompleteFragmentDirections.actionFoodAndBevCheckinOrderCompleteFragmentSelf2(
                    orderId,
                    isOrderReadyForPickUp,
                    isFoodAndBevComingFromOrderHistory,
                    hasPickupWindow
                )
        } else {
            when {
                // Theme-park or web ordering ends on the check-in screen. From history the action
                // starts at the menu; otherwise it starts at checkout.
                foodAndBevViewModel.isThemePark || foodAndBevViewModel.isFBWebEnable -> {
                    if (isFoodAndBevComingFromOrderHistory) {
                        action =
                            CreateOrderFragmentDirections.actionCreateOrderFragmentToFoodAndBevCheckinOrderCompleteFragment(
                                orderId,
                                isOrderReadyForPickUp,
                                isFoodAndBevComingFromOrderHistory,
                                hasPickupWindow
                            )
                    } else {
                        action =
                            FoodAndBevBillingInfoFragmentDirections.actionFoodAndBevBillingInfoFragmentToFoodAndBevCheckinOrderCompleteFragment(
                                orderId,
                                isOrderReadyForPickUp,
                                isFoodAndBevComingFromOrderHistory,
                                hasPickupWindow
                            )
                        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBOrderPending)
                    }
                }

                else -> {
                    // Any other venue ends on the plain order complete screen, reached from
                    // checkout.
                    action =
                        FoodAndBevBillingInfoFragmentDirections.actionFoodAndBevBillingInfoFragmentToFoodAndBevOrderCompleteFragment(
                            orderId
                        )
                    sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBOrderComplete)
                }
            }
        }
        navController.navigate(action)

    }

    /**
     * Passes this activity as the context for the analytics call.
     */
    private fun sendFoodAndBeverageAnalyticsItem(item: FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem) {
        FoodAndBeverageAnalytics.sendFoodAndBeverageAnalyticsItem(this, item)
    }

    /**
     * The action starts from the menu, so this works only while the menu is the current
     * destination.
     */
    private fun showCartOrderFragment(message: String) {
        binding.foodBevToolbar.setTitle(R.string.food_and_bev_your_order_title)
        ContextCompat.getDrawable(
            this,
            R.drawable.ic_close_24
        ).apply {
            this?.setColorFilter(
                colorTitleBarText,
                PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(this)
        }
        val action =
            CreateOrderFragmentDirections.actionCreateOrderFragmentToFoodAndBevCartOrderFragment(
                message
            )
        navController.navigate(action)
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBCart)
    }

    /**
     * Checkout is reached from the cart, with a back arrow, not a close icon.
     */
    private fun showBillingInfoFragment() {
        binding.foodBevToolbar.setTitle(R.string.food_and_bev_checkout_title)
        ContextCompat.getDrawable(
            this,
            R.drawable.ic_arrow_back_24
        ).apply {
            this?.setColorFilter(
                colorTitleBarText,
                PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(this)
        }
        val action =
            FoodAndBevCartOrderFragmentDirections.actionFoodAndBevCartOrderFragmentToFoodAndBevBillingInfoFragment()
        navController.navigate(action)
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBBillingInfo)
    }

    /**
     * The discounts screen opens from the cart with a close icon. The discounts view model's
     * return event restores the cart toolbar.
     */
    private fun showApplyDiscountFragment() {
        binding.foodBevToolbar.setTitle(R.string.food_and_bev_apply_discount_title)
        ContextCompat.getDrawable(
            this,
            R.drawable.ic_close_24
        ).apply {
            this?.setColorFilter(
                colorTitleBarText,
                PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(this)
        }
        val action =
            FoodAndBevCartOrderFragmentDirections.actionFoodAndBevCartOrderFragmentToFoodAndBevDiscountsFragment2()

        navController.navigate(action)
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBFindDiscount)
    }

    /**
     * The parameter shadows the field of the same name. It picks the origin of the action and is
     * also sent as the nav argument.
     */
    private fun showCustomizeItemFragment(productId: String, isComingFromCart: Boolean) {
        binding.foodBevToolbar.setTitle(R.string.food_and_bev_customize_item_title)
        ContextCompat.getDrawable(
            this,
            R.drawable.ic_close_24
        ).apply {
            this?.setColorFilter(
                colorTitleBarText,
                PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(this)
        }
        setSupportActionBar(binding.foodBevToolbar)

        // Example: a cart edit uses the cart-to-customize action with true; a menu tap uses the
        // create-order action with false.
        val action: NavDirections = if (isComingFromCart) {
            FoodAndBevCartOrderFragmentDirections.actionFoodAndBevCartOrderFragmentToCustomizeItemFragment(
                productId,true
            )
        } else {
            CreateOrderFragmentDirections.actionCreateOrderFragmentToCustomizeItemFragment(
                productId,false
            )
        }
        navController.navigate(action)
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBCustomizeItem)
    }

    /**
     * The bundle detail screen is added to the nav host's container outside navigation. Its back
     * stack entry lets the default back handling remove it.
     */
    private fun showBundleItemFragment(){
        binding.foodBevToolbar.title = "Bundle"
        ContextCompat.getDrawable(this, R.drawable.ic_close_24).apply {
            this?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(this)
        }
        setSupportActionBar(binding.foodBevToolbar)

        bundleDetailFragment = BundleDetailFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            addToBackStack("bundleDetailFragment")
            // Set before add so the added fragment slides up on entry and slides down when popped.
            setCustomAnimations(R.anim.slide_in_up, 0, 0, R.anim.slide_out_down)
            add(R.id.fb_nav_host_fragment, bundleDetailFragment!!)
            commit()
        }
    }

    private fun showBundleCustomizeItemFragment(){
        binding.foodBevToolbar.title = "Bundle"
        ContextCompat.getDrawable(this, R.drawable.ic_close_24).apply {
            this?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(this)
        }
        setSupportActionBar(binding.foodBevToolbar)

        // Stored so onBackPressed can find it while it is added.
        bundleCustomizeItemFragment = BundleCustomizeItemFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            // Uses the same back stack entry name as the bundle detail screen.
            addToBackStack("bundleDetailFragment")
            setCustomAnimations(R.anim.slide_in_up, 0, 0, R.anim.slide_out_down)
            add(R.id.fb_nav_host_fragment, bundleCustomizeItemFragment!!)
            commit()
        }
    }

    /**
     * The nutrition link opens as a PDF in a custom tab. The toolbar title changes even though the
     * tab covers it.
     */
    private fun showChromeCustomTab(linkDescription: String) {
        val pdfUrl = ContentUtil.createPdfUrl(linkDescription)
        binding.foodBevToolbar.setTitle(R.string.food_and_bev_nutrition_facts)
        ContextCompat.getDrawable(
            this,
            R.drawable.ic_close_24
        ).apply {
            this?.setColorFilter(
                colorTitleBarText,
                PorterDuff.Mode.SRC_ATOP
            )

            supportActionBar?.setHomeAsUpIndicator(this)
        }
        displayChromeCustomTab(this, pdfUrl, colorTitleBarBackground)
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBWebView)
    }

    /**
     * Returning true marks the up action as handled after the back logic has run.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * grantResults is empty when the request is interrupted, so it is checked for size before
     * reading the first entry.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_FINE_LOCATION &&
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            foodAndBevViewModel.startTrackerModule()
        }
    }

    /**
     * When permission is already held, tracking starts at once; otherwise it starts from the
     * permission result.
     */
    private fun requestLocationPermission() {
        if ((ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(ACCESS_FINE_LOCATION),
                PERMISSIONS_REQUEST_FINE_LOCATION
            )
        } else {
            //permission already granted
            foodAndBevViewModel.startTrackerModule()
        }
    }

    /**
     * The settings button opens the system location source settings, then reports the tap. Cancel
     * reports the cancel tap.
     */
    private fun showEnableLocationServicesDialog() {
        val activity = this
        AlertDialog.Builder(this)
            .setTitle(R.string.food_and_bev_location_services_verification_enable_title)
            .setMessage(R.string.food_and_bev_location_services_verification_enable_description)
            .setPositiveButton(R.string.setting) { dialog, _ ->
                activity.startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ENABLE_LOCATION_SERVICES
                )
                dialog.dismiss()
                activity.foodAndBevViewModel.reportLocationServicesNotificationSettingsTapped()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                dialog.cancel()
                activity.foodAndBevViewModel.reportLocationServicesNotificationCancelTapped()
            }
            .create().show()
    }

    /**
     * A single OK button closes the out-of-venue notice; no other state changes.
     */
    private fun showOutOfVenueDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.food_and_bev_location_services_verification_in_venue_error)
            .setNegativeButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                dialog.cancel()
            }
            .create().show()
    }

    /**
     * Worked example: ready true gives the closed title, while false or a missing response gives
     * the all-day closed title.
     */
    private fun showClosedInfoFragment(closedText: String) {
        val title = if (foodAndBevViewModel.apiOrderWindowsResponseLiveData.value?.ready == true) {
            getString(R.string.food_and_bev_dining_closed_title)
        } else {
            getString(R.string.food_and_bev_dining_closed_all_day_title)
        }
        BottomInfoFragment.newInstance(title, closedText)
            .show(supportFragmentManager, "BottomInfoFragment")
    }

    /**
     * Builds the store URL. JWT and venue placeholders are filled in, the in-venue override is
     * appended when the user is in the venue, and then the place parameter is appended.
     */
    private fun continueToFoodAndBevChromeCustomTabWithToken(url: String, poiId: String?) {
        val authToken: String =
            CommerceModule.authToken

        // Each placeholder is replaced only if it is present, so a template without it passes
        // through unchanged.
        var fandbURL = if (url.contains(JWT)) url.replace(JWT, authToken) else url
        fandbURL = if (fandbURL.contains(VENUE_ID)) {
            fandbURL.replace(VENUE_ID, CommerceModule.venueId)
        } else fandbURL

        var webviewURL = fandbURL
        val isUserInVenue = CommerceModule.isUserInVenue()

        // The override is appended to the substituted URL before the place parameter.
        if (isUserInVenue) webviewURL = fandbURL + OVERRIDE_IN_VENUE

        // Worked example: with venue V and place P the URL ends in "&placeId=poi:V.P", after any
        // in-venue override.
        if (poiId != null) {
            webviewURL =
                webviewURL + PLACE_ID + CommerceModule.venueId + "." + poiId
        }

        // Unlike the other custom tabs, this one passes null for the toolbar color.
        ChromeCustomTabUtils.displayChromeCustomTab(
            this@FoodAndBevActivity,
            webviewURL,
            null
        )
    }
}
