/*
 * Backs the food-and-beverage ordering screens. It holds the customization state of the product
 * being edited, adds products and bundles to Cart, and creates, submits, checks in and cancels
 * orders through CommerceRepository. It also decides whether menus are open and whether location
 * checks should block ordering. Screens observe the LiveData fields, most wrapped in Event. Calls
 * from the screens either set those values at once or launch coroutines on the main dispatcher,
 * under a Job that onCleared cancels. The submit paths read Cart.orderId, which
 * createFoodAndBevOrder sets from the create response. State written to Cart and
 * CommerceRepository is not reset when this view model is cleared.
 */
package te2.io.commerce.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.livedata.PairLiveData
import com.renvodex.te2.core.model.FoodAndBevHomeBannerData
import com.renvodex.te2.core.model.User
import io.te2.accessopayment.APWebStyles
import io.te2.accessopayment.AccessoPaymentRepository
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import te2.io.commerce.Cart
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.exception.ErrorCode422Exception
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.model.CustomizeSection
import te2.io.commerce.foodandbeverage.model.CustomizedOption
import te2.io.commerce.foodandbeverage.model.DropOffZoneDataWrapper
import te2.io.commerce.foodandbeverage.model.ModifierData
import te2.io.commerce.foodandbeverage.model.OrderSuccessStatus
import te2.io.commerce.foodandbeverage.model.calculateQuantityOfProducts
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryItem
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiOrderWindowResponse
import te2.io.commerce.foodandbeverage.rest.ApiOrderingWindows
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckinResponse
import te2.io.commerce.foodandbeverage.rest.OrderWindowKey
import te2.io.commerce.util.FoodAndBevUtil
import timber.log.Timber

/**
 * Implements CoroutineScope itself, so every launch in this class runs on the main thread as a
 * child of job. That is why coroutines here can assign LiveData.value directly, and why work still
 * running when the view model is cleared gets cancelled.
 */
class FoodAndBeverageViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    /**
     * Combines the main dispatcher with the single job instance. The getter builds the context on
     * each read, but the job is always the same one. That job is declared before the init block,
     * so the launch there finds it initialized.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    companion object {
        /**
         * Used as the log tag and as the tag passed with exceptions reported to Crashlytics.
         */
        const val TAG = "FoodAndBeverageVM"
    }

    // Job and Coroutine configuration
    private val job = Job()

    // create a LiveData which indicate whether or not to show Location Services Verification in the UI for FandB home
    private val locationServicesVerificationMessageMutableLiveData = MediatorLiveData<String>()
    /**
     * Null means no banner. A string is the localized message chosen by
     * checkforLocationServicesVerification, which runs again whenever either source added in init
     * changes.
     */
    val locationServicesVerificationMessageLiveData: LiveData<String> =
            locationServicesVerificationMessageMutableLiveData

    /**
     * Carries the id shown after a successful submit. billingSubmitOrderTapped prefers the
     * external order id, while orderPaymentSuccessful posts the internal one.
     */
    private val billingSubmitOrderSuccessMutableLiveData = MutableLiveData<Event<String>>()
    val billingSubmitOrderSuccessLiveData: LiveData<Event<String>> =
            billingSubmitOrderSuccessMutableLiveData

    private val _continueToBillingTapped = MutableLiveData<Event<Unit>>()
    val continueToBillingTapped: LiveData<Event<Unit>>
        get() = _continueToBillingTapped

    private val _continueToCartTapped = MutableLiveData<Event<String>>()
    val continueToCartTapped: LiveData<Event<String>>
        get() = _continueToCartTapped

    private val _continueToApplyDiscount = MutableLiveData<Event<Unit>>()
    val continueToApplyDiscount: LiveData<Event<Unit>>
        get() = _continueToApplyDiscount

    private val _customizeItemTapped = MutableLiveData<Event<String>>()
    val customizeItemTapped: LiveData<Event<String>>
        get() = _customizeItemTapped

    private val _buildMealComboTapped = MutableLiveData<Event<Unit>>()
    val buildMealComboTapped: LiveData<Event<Unit>>
        get() = _buildMealComboTapped

    private val _customizeApplyToOrderTapped = MutableLiveData<Event<Unit>>()
    val customizeApplyToOrderTapped: LiveData<Event<Unit>>
        get() = _customizeApplyToOrderTapped

    private val _discardChanges = MutableLiveData<Event<Unit>>()
    val discardChanges: LiveData<Event<Unit>>
        get() = _discardChanges

    /**
     * This is the repository's own LiveData object rather than a copy, so repository updates reach
     * observers of this field directly.
     */
    val createOrderCategoryListLiveData =
            CommerceRepository.createOrderCategoryListLiveData

    /**
     * Internal rather than private, so it can also be set from elsewhere in the module. Within
     * this class it fires for any submit failure that is not an ErrorCode422Exception.
     */
    internal val _submitOrderFailure = MutableLiveData<Event<Unit>>()
    val submitOrderFailure: LiveData<Event<Unit>>
        get() = _submitOrderFailure

    private val _foodAndBevOrderCreated = MutableLiveData<Event<Boolean>>()
    val foodAndBevOrderCreated: LiveData<Event<Boolean>>
        get() = _foodAndBevOrderCreated

    /**
     * Raised in place of the generic failure events whenever an ErrorCode422Exception comes back
     * from create or submit.
     */
    internal val _foodAndBevErrorCode422 = MutableLiveData<Event<Unit>>()
    val foodAndBevErrorCode422: LiveData<Event<Unit>>
        get() = _foodAndBevErrorCode422

    internal val _checkinResponseLiveData = MutableLiveData<ApiSubmitAndCheckinResponse>()
    val checkinResponseLiveData: LiveData<ApiSubmitAndCheckinResponse>
        get() = _checkinResponseLiveData

    /**
     * Holds whole minutes until the order is expected to be ready. It is set by init and by
     * getPrepTimeFromEstimatedPrepTime, and init never stores a negative value here.
     */
    private val checkinResponseEstimatedTimeInMinutesMutableLiveData =
            MutableLiveData<Long>()
    val checkinResponseEstimatedTimeInMinutesLiveData: LiveData<Long>
        get() = checkinResponseEstimatedTimeInMinutesMutableLiveData

    /**
     * Private source for updateOrderStatusLiveData. createFoodAndBevOrder sets it to null on every
     * failure, so observers then receive an unsuccessful status.
     */
    private val _createResponseLiveData = MutableLiveData<ApiCreateOrderResponse>()
    private val createResponseLiveData: LiveData<ApiCreateOrderResponse>
        get() = _createResponseLiveData

    /**
     * Maps each create response to a status whose isSuccessful is cleared in two cases: the
     * response is null, or CommerceRepository.isInvalidDiscount flags its orderProblems. The money
     * fields are copied through, and they are all null when the response is null. Being a map, it
     * has no value until _createResponseLiveData is set, and it only follows the source while it
     * has an active observer.
     */
    val updateOrderStatusLiveData: LiveData<Event<OrderSuccessStatus>> =
            createResponseLiveData.map { createOrderResponse ->
                val orderSuccessStatus = OrderSuccessStatus(
                        true,
                        createOrderResponse?.orderProblems,
                        createOrderResponse?.discounts,
                        createOrderResponse?.orderSubtotal,
                        createOrderResponse?.displayOrderSubtotal,
                        createOrderResponse?.orderTax,
                        createOrderResponse?.displayOrderTax,
                        createOrderResponse?.orderTotal,
                        createOrderResponse?.displayOrderTotal
                )
                createOrderResponse?.let {
                    if (CommerceRepository.isInvalidDiscount(createOrderResponse.orderProblems)) {
                        orderSuccessStatus.apply {
                            isSuccessful = false
                        }
                    }
                } ?: run {
                    orderSuccessStatus.apply {
                        isSuccessful = false
                    }
                }
                Event(orderSuccessStatus)
            }

    //FB Commerce Module
    val isThemePark = CommerceModule.isThemePark
    /**
     * True only when the configured store base URL is non-null and has at least one character.
     * Like the other flags here, it is read once from CommerceModule when the instance is built,
     * so later config changes are not seen.
     */
    val isFBWebEnable = CommerceModule.moduleConfig.foodAndBevStoreBaseURL?.isNotEmpty() == true
    val isAccessoPayEnabled = CommerceModule.isAccessoPayEnabled
    val isFoodAndBeverageDiscountsEnabled = CommerceModule.isFoodAndBeverageDiscountsEnabled
    /**
     * Gates the whole of checkforLocationServicesVerification. In
     * onLocationServicesVerifiactionBannerClicked it gates only the out-of-venue case.
     */
    private val isFoodAndBeverageLocationVerificationEnabled = CommerceModule.isFoodAndBeverageLocationVerificationEnabled
    val isFoodAndBeverageShowSalesTax = CommerceModule.isFoodAndBeverageShowSalesTax
    val isFoodAndBeverageShowSubtotal = CommerceModule.isFoodAndBeverageShowSubtotal

    /**
     * Set only by billingSubmitOrderTapped, so it stays null for orders submitted through the
     * other submit paths.
     */
    var dropOffZoneData = null as DropOffZoneDataWrapper?
        private set

    /**
     * Recomputed from Cart on each read. The submit paths therefore capture it before calling
     * Cart.clear(), so they report the amount actually paid.
     */
    val billableAmountInCart: Double
        get() = Cart.cartSum()

    private val orderCompleteMutableLiveData =
            MutableLiveData<Event<FoodAndBevHomeBannerData>>()
    val orderCompleteLiveData: LiveData<Event<FoodAndBevHomeBannerData>>
        get() = orderCompleteMutableLiveData

    /**
     * Filled once by init with the stored display order id, or with an empty string when none is
     * stored.
     */
    private val pendingOrCheckInOrderIdMutableLiveData = MutableLiveData<String>()
    private val pendingOrCheckInOrderIdLiveData: LiveData<String>
        get() = pendingOrCheckInOrderIdMutableLiveData

    private val checkInOrderIdMutableLiveData = MutableLiveData<String>()
    private val checkInOrderIdLiveData: LiveData<String>
        get() = checkInOrderIdMutableLiveData

    private val checkinOrderReadyForPickUpMutableLiveData = MutableLiveData<Boolean>()
    private val checkinOrderReadyForPickUpLiveData: LiveData<Boolean>
        get() = checkinOrderReadyForPickUpMutableLiveData

    /**
     * Built from the pending display order id and the ready-for-pickup flag. The flag is set by
     * isOrderReadyForPickUp.
     */
    val foodAndBevOrderIdReadyForPickUp =
            PairLiveData(pendingOrCheckInOrderIdLiveData, checkinOrderReadyForPickUpLiveData)

    /**
     * Set by isMultipleOrdersSupported from the sign-in state and the stored order flags.
     */
    private val isMultipleOrdersSupportedMutableLiveData = MutableLiveData<Boolean>()
    val isMultipleOrdersSupportedLiveData: LiveData<Boolean>
        get() = isMultipleOrdersSupportedMutableLiveData

    /**
     * One of the two mediator sources. A change in the in-venue state re-runs the location
     * verification check.
     */
    private val checkIsInVenueLiveData = CommerceModule.isInVenueLiveData

    // create a LiveData which notifies the UI is Location Persmissions Clicked for FandB home
    private val locationPersmissionsClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val locationPersmissionsClickedLiveData: LiveData<Event<Unit>> =
            locationPersmissionsClickedMutableLiveData

    // create a LiveData which notifies the UI when Location Services Off is clicked for FandB home
    private val locationServicesOffClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val locationServicesOffClickedLiveData: LiveData<Event<Unit>> =
            locationServicesOffClickedMutableLiveData

    // create a LiveData which notifies the UI when Location Services Out of Venue is clicked for FandB home
    private val locationServicesOutOfVenueMutableLiveData = MutableLiveData<Event<Unit>>()
    val locationServicesOutOfVenueLiveData: LiveData<Event<Unit>> =
            locationServicesOutOfVenueMutableLiveData

    /**
     * The second mediator source. A change in location permission also re-runs the verification
     * check.
     */
    private val locationPermissionOnOffLiveData =
            CommerceRepository.locationPermissionOnOffLiveData

    private val poiMenuIdOrderedMutableLiveData = MutableLiveData<String>()
    val poiMenuIdOrderedLiveData: LiveData<String>
        get() = poiMenuIdOrderedMutableLiveData

    private val poiMenuNameOrderedMutableLiveData = MutableLiveData<String>()
    val poiMenuNameOrderedLiveData: LiveData<String>
        get() = poiMenuNameOrderedMutableLiveData

    private val checkInOrderNumberMutableLiveData = MutableLiveData<String>()
    private val checkInOrderNumberLiveData: LiveData<String>
        get() = checkInOrderNumberMutableLiveData

    /**
     * Built from the stored internal order id and the display order number. These are filled by
     * getOrderIdFromPreferences and getOrderNumberFromPreferences.
     */
    val orderIdOrExternalIdLiveData =
            PairLiveData(checkInOrderIdLiveData, checkInOrderNumberLiveData)

    /**
     * Carries Cart.itemCount after a successful add, so the value is the cart total rather than
     * the amount just added.
     */
    private val itemAddedToCartMutableLiveData = MutableLiveData<Event<Int>>()
    val itemAddedToCartLiveData: LiveData<Event<Int>>
        get() = itemAddedToCartMutableLiveData

    /**
     * Working copy edited by modifyPossibleCustomizedItemToOrder. Its sections and items must line
     * up index for index with originalCustomItemsInOrder and with the product's customizeItems.
     * This matters because isCustomizedItemListModified and updateProductData read all of them by
     * position.
     */
    internal var modifiedCustomItemsInOrder: MutableList<CustomizeSection> = mutableListOf()
    internal var originalCustomItemsInOrder: List<CustomizeSection> = mutableListOf()
    private val _modifiedCustomItemsInOrderLiveData = MutableLiveData<Event<List<CustomizeSection>>>()
    val modifiedCustomItemsInOrderLiveData: LiveData<Event<List<CustomizeSection>>>
        get() = _modifiedCustomItemsInOrderLiveData

    internal val _specialRequestLiveData = MutableLiveData<String>()
    val specialRequestLiveData: LiveData<String>
        get() = _specialRequestLiveData

    /**
     * Internal so other module code can set the product being customized.
     * isCustomizedItemListModified treats a missing value as modified, and updateProductData takes
     * requiredModifiers from it.
     */
    internal val createOrderProductSelectedMutableLiveData = MutableLiveData<CreateOrderProductData>()
    val createOrderProductSelectedLiveData: LiveData<CreateOrderProductData>
        get() = createOrderProductSelectedMutableLiveData

    /**
     * The count the product had when customization started. Any difference from the selected
     * product's currentCount counts as a change.
     */
    internal var originalProductCount = 0

    /**
     * Compared with modifiedOptionsData by position, and only on isChecked, so the two lists must
     * have the same shape.
     */
    internal var originalOptionsData: List<ModifierData> = listOf()
    internal var modifiedOptionsData: MutableList<ModifierData> = mutableListOf()
    /**
     * Pending special request text. updateProductData copies it into the product and then resets
     * it to empty.
     */
    private var specialRequest = ""

    /**
     * Pair of a localized title and message, posted when an add to cart fails.
     */
    private val noItemsAddedToOrderMutableLiveData = MutableLiveData<Event<Pair<String, String>>>()
    val noItemsAddedToOrderLiveData: LiveData<Event<Pair<String, String>>>
        get() = noItemsAddedToOrderMutableLiveData

    private val hideFandBActivityToolbarMutableLiveData = MutableLiveData<Event<Boolean>>()
    val hideFandBActivityToolbarLiveData: LiveData<Event<Boolean>>
        get() = hideFandBActivityToolbarMutableLiveData

    private val openNutritionLinkMutableLiveData = MutableLiveData<Event<String>>()
    val openNutritionLinkLivaData: LiveData<Event<String>>
        get() = openNutritionLinkMutableLiveData

    val venueCommerceOrderingZonesLiveData =
            CommerceRepository.venueCommerceOrderingZonesLiveData

    /**
     * First holds a closed-menu message, or null when ordering may proceed. Second holds the
     * product to continue with. When both are null, the check itself failed.
     */
    private val menuClosedMutableLiveData =
            MutableLiveData<Event<Pair<String?, CreateOrderProductData?>>>()
    val menuClosedLiveData: LiveData<Event<Pair<String?, CreateOrderProductData?>>>
        get() = menuClosedMutableLiveData

    /**
     * An empty string means the menu is open or the check failed. Otherwise it holds the closed or
     * all-day-closed message.
     */
    private val menuClosedCustomizeItemMutableLiveData =
            MutableLiveData<Event<String>>()
    val menuClosedCustomizeItemLiveData: LiveData<Event<String>>
        get() = menuClosedCustomizeItemMutableLiveData

    /**
     * Emits the bundle pair only when the menu is open, from checkIsMenuHoursOpenFromUpdateBundle.
     */
    private val menuClosedCustomizeBundleItemMutableLiveData =
        MutableLiveData<Event<Pair<CreateOrderProductData, OrderHistoryItem>>>()
    val menuClosedCustomizeBundleItemLiveData: LiveData<Event<Pair<CreateOrderProductData, OrderHistoryItem>>>
        get() = menuClosedCustomizeBundleItemMutableLiveData

    /**
     * Both venue values are read once from CommerceModule when this instance is built.
     */
    val venuePhoneNumber = CommerceModule.getVenuePhoneNumber()

    val venueDeliveryTime = CommerceModule.getVenueDeliveryTime()

    val menuDynamicContentLiveData = CommerceRepository.menuDynamicContentLiveData

    /**
     * Only carries the id the user asked to cancel. cancelOrder performs the actual request.
     */
    private val cancelOrderMutableLiveData = MutableLiveData<Event<String>>()
    val cancelOrderLiveData: LiveData<Event<String>>
        get() = cancelOrderMutableLiveData

    internal val cancelOrderSuccessMutableLiveData = MutableLiveData<Event<Boolean>>()
    val cancelOrderSuccessLiveData: LiveData<Event<Boolean>>
        get() = cancelOrderSuccessMutableLiveData

    private val openChangePTWMutableLiveData = MutableLiveData<Event<String>>()
    val openChangePTWLiveData: LiveData<Event<String>>
        get() = openChangePTWMutableLiveData

    private val placeNewOrderButtonClickedMutableLiveData =
            MutableLiveData<Event<String>>()
    val placeNewOrderButtonClickedLiveData: LiveData<Event<String>>
        get() = placeNewOrderButtonClickedMutableLiveData

    /**
     * True only for a non-null, empty category list while neither the pending nor the complete
     * screen is showing. The two flags are read only when the list emits, so changing a flag alone
     * does not re-emit. Example: an empty list that arrives while isShowingOrderPending is true
     * yields false, and stays false until the list emits again.
     */
    val shouldDisplayEmptyMenuError =
            createOrderCategoryListLiveData.map {
                Event(it?.isEmpty() == true && !isShowingOrderPending && !isShowingOrderComplete)
            }

    /**
     * Set by the screens and read only by shouldDisplayEmptyMenuError.
     */
    var isShowingOrderPending = false
    var isShowingOrderComplete = false


    //LiveData cached API calls within CommerceRepository
    val apiOrderWindowsResponseLiveData: LiveData<ApiOrderWindowResponse> =
            CommerceRepository.apiOrderWindowsResponseLiveData

    /**
     * Hooks both location sources into the mediator, then loads the ready-time estimate and the
     * stored display order id.
     */
    init {
        locationServicesVerificationMessageMutableLiveData.addSource(checkIsInVenueLiveData) {
            checkforLocationServicesVerification()
        }

        locationServicesVerificationMessageMutableLiveData.addSource(locationPermissionOnOffLiveData) {
            checkforLocationServicesVerification()
        }

        // Runs on the main thread through this scope. If the view model is cleared first, job
        // cancellation stops it.
        launch {
            try {
                // Hardcoded mode uses the configured minutes as they are. Otherwise a stored ready
                // time of zero or less becomes -1, so nothing is published. Example: a stored time
                // 15.5 minutes ahead gives 15, and a past time gives 0, which is still published.
                val checkinResponseEstimatedTimeInMinutes =
                    if (CommerceModule.isFoodAndBeverageHardcodedReadyTimeEnabled) {
                        CommerceModule.foodAndBeverageHardcodedReadyTimeInMinutes
                    } else {
                        val estimatedOrderReadyTime = CommerceRepository.getOrderReadyTimeInMilli()
                        (if (estimatedOrderReadyTime > 0) getDisplayMinutesFromDateInMilli(estimatedOrderReadyTime) else -1L)
                    }
                checkinResponseEstimatedTimeInMinutes.let {
                    if (it >= 0) {
                        checkinResponseEstimatedTimeInMinutesMutableLiveData.value = it
                    }
                }

                // A null from the repository becomes an empty string, so observers get a non-null
                // id once this line runs.
                pendingOrCheckInOrderIdMutableLiveData.value =
                        CommerceRepository.getDisplayOrderId() ?: ""

            } catch (e: Exception) {
                // On any failure, the remaining assignments in the try are skipped. The ones not
                // yet reached keep no value.
                e.printStackTrace()
            }
        }
    }

    /**
     * Cancelling job stops every coroutine launched from this scope, including ones still waiting
     * on repository calls.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Adds only when product.isSelected. Cart.addToCart decides whether the product is accepted,
     * and only then is the item count raised by calculateQuantityOfProducts(count). On success it
     * posts the new Cart.itemCount and resets the create-order list state. On failure it restores
     * removed cart items when isFromCart. It then posts the empty-cart message for a count of 0 or
     * less, and the maximum-items message otherwise. An unselected product with count 2 therefore
     * also posts the maximum-items message.
     */
    fun addProductToCart(
            product: CreateOrderProductData,
            isFromCart: Boolean
    ): Boolean {

        val count = product.currentCount

        val isAddedToCart = if (product.isSelected) {
            val requiredModifiers = product.requiredModifiers
            // Required modifiers are reduced to their checked options before adding, so unchecked
            // choices never reach the cart. Example: a modifier with option A checked and B
            // unchecked is stored with A only. A null or empty list adds the product unchanged.
            if (requiredModifiers?.isEmpty() == false) {
                val newRequiredModifiers = requiredModifiers.mapTo(mutableListOf()) {
                    it.copy(
                            optionData = it.optionData.filterTo(mutableListOf()) { it.isChecked }
                    )
                }

                val newCreateOrderProductData = product.copy(
                        requiredModifiers = newRequiredModifiers
                )

                // apply keeps addToCart's Boolean as the branch value, while raising the item
                // count only when it is true.
                Cart.addToCart(newCreateOrderProductData, count, isFromCart).apply {
                    if (this) {
                        Cart.addItemCount(product.calculateQuantityOfProducts(count))
                    }
                }
            } else {
                Cart.addToCart(product, count, isFromCart).apply {
                    if (this) {
                            Cart.addItemCount(product.calculateQuantityOfProducts(count))
                    }
                }
            }

        } else {
            false
        }

        if (isAddedToCart) {
            itemAddedToCartMutableLiveData.postValue(Event(Cart.itemCount))
            CommerceRepository.resetStateForCreateOrderCategoryList()
        } else {
            // Zero or negative counts get the empty-cart message and return early. The later
            // return would give false here as well.
            if (count <= 0) {
                if (isFromCart) {
                    Cart.restoreRemovedItems()
                }
                noItemsAddedToOrderMutableLiveData.postValue(Event(
                        Pair(getApplication<Application>().getString(R.string.message_problem_empty_cart_title),
                                getApplication<Application>().getString(R.string.message_problem_empty_cart))
                ))
                return false
            } else {
                if (isFromCart) {
                    Cart.restoreRemovedItems()
                }
                noItemsAddedToOrderMutableLiveData.postValue(Event(
                        Pair(getApplication<Application>().getString(R.string.food_and_bev_cart_order_maximum_number_of_items_title),
                                getApplication<Application>().getString(R.string.food_and_bev_cart_order_maximum_number_of_items))
                ))
            }
        }
        return isAddedToCart
    }

    /**
     * Same flow as addProductToCart, for an item already in the cart identified by the history
     * item's cartUuid. Unlike it, there is no isSelected check and no restoreRemovedItems on
     * failure.
     */
    private fun addProductToCartBundle(
        modifiedProduct: Pair<CreateOrderProductData, OrderHistoryItem>
    ): Boolean {
        val product = modifiedProduct.first
        val count = product.currentCount
        val cartUuid = modifiedProduct.second.cartUuid

        // takeIf turns an empty list into null, so the run branch below adds the product
        // unchanged, just as it does for a null list.
        val isAddedToCart = product.requiredModifiers
            ?.takeIf {
                it.isNotEmpty()
            }
            ?.run {
                map {
                    it.copy(optionData = it.optionData.filterTo(mutableListOf()) { it.isChecked })
                }.let {
                    product.copy(requiredModifiers = it)
                }.let {
                    Cart.addBundleToCartComingFromCart(it, count, cartUuid).apply {
                        if (this) {
                            Cart.addItemCount(product.calculateQuantityOfProducts(count))
                        }
                    }
                }
            } ?: run {
            Cart.addBundleToCartComingFromCart(product, count, cartUuid).apply {
                if (this) {
                        Cart.addItemCount(product.calculateQuantityOfProducts(count))
                }
            }
        }


        if (isAddedToCart) {
            itemAddedToCartMutableLiveData.postValue(Event(Cart.itemCount))
            CommerceRepository.resetStateForCreateOrderCategoryList()
        } else {
            if (count <= 0) {
                noItemsAddedToOrderMutableLiveData.postValue(Event(
                    Pair(getApplication<Application>().getString(R.string.message_problem_empty_cart_title),
                        getApplication<Application>().getString(R.string.message_problem_empty_cart))
                ))
            } else {
                noItemsAddedToOrderMutableLiveData.postValue(Event(
                    Pair(getApplication<Application>().getString(R.string.food_and_bev_cart_order_maximum_number_of_items_title),
                        getApplication<Application>().getString(R.string.food_and_bev_cart_order_maximum_number_of_items))
                ))
            }
        }
        return isAddedToCart
    }

    /**
     * Picks the source LiveData: the cart's product, or the product found by id. It then registers
     * a CopyDataObserver through observeForever, which is tied to no lifecycle owner. The event at
     * the end publishes whatever modifiedCustomItemsInOrder holds at that moment.
     */
    fun getCustomItemsProductData(productId: String, isComingFromCart : Boolean) {
        val createOrderProductDataLiveData =
                if (isComingFromCart) {
                    CommerceRepository.getCreateOrderProductFromCart()
                } else {
                    CommerceRepository.findCreateOrderProductData(productId)
                }

        val copyDataObserver = CopyDataObserver(createOrderProductDataLiveData, this)
        createOrderProductDataLiveData.observeForever(copyDataObserver)
        _modifiedCustomItemsInOrderLiveData.value = Event(modifiedCustomItemsInOrder)
    }

    fun createOrderProductDataSelected(createOrderProductData: CreateOrderProductData) {
        CommerceRepository.createOrderProductDataSelected(createOrderProductData)
    }

    fun createOrderProductOptionsModified(createOrderProductData: CreateOrderProductData) {
        CommerceRepository.createOrderProductDataOptionsModified(createOrderProductData)
    }

    /**
     * The labelled return leaves the whole function after the first matching option, once the
     * modified list has been published. Returning at once also keeps the
     * list from being iterated again after removeAt and add have changed it.
     */
    fun modifyPossibleCustomizedItemToOrder(customizedOption: CustomizedOption) {
        // Copies each section's items, so the section is replaced rather than mutated in place.
        // Matching is by option id, and only the first match anywhere is toggled.
        modifiedCustomItemsInOrder.forEachIndexed { sectionIndex, customizeSection ->
            customizeSection.items.toMutableList().let { items ->
                items.forEachIndexed { index, item ->
                    if (customizedOption.id == item.id) {
                        // Replacing at the same index keeps the item order. The positional
                        // comparisons in isCustomizedItemListModified and updateProductData depend
                        // on that order.
                        items.removeAt(index)
                        items.add(index, item.copy(isChecked = !item.isChecked))
                        // A maxOptionsModifiers of zero or less means no limit. Example: with a
                        // limit of 2 and one item checked, checking a second makes the count 2, so
                        // isMaxOptionsReached becomes true. Unchecking one sets it back to false.
                        val isMaxOptionsReached =
                                if (customizeSection.maxOptionsModifiers > 0) {
                                    items.filter { it.isChecked }.size >=
                                            customizeSection.maxOptionsModifiers
                                } else {
                                    false
                                }
                        modifiedCustomItemsInOrder[sectionIndex] = modifiedCustomItemsInOrder[sectionIndex].copy(
                                items = items,
                                isMaxOptionsReached = isMaxOptionsReached
                        )
                        _modifiedCustomItemsInOrderLiveData.value = Event(modifiedCustomItemsInOrder)
                        return@modifyPossibleCustomizedItemToOrder
                    }
                }
            }
        }
        // Reached only when no option id matched. The unchanged list is published again.
        _modifiedCustomItemsInOrderLiveData.value = Event(modifiedCustomItemsInOrder)
    }

    /**
     * Only stored here. It reaches the product in updateProductData and the check in
     * isCustomizedItemListModified.
     */
    fun modifySpecialRequestToOrder(specialRequest: String) {
        this.specialRequest = specialRequest
    }

    /**
     * Checks in order, and the first hit returns true: no selected product, a changed count, any
     * customize item unequal to its original, any modifier option whose isChecked differs, then
     * the special request. Positions come from the modified lists, so each original list must be
     * at least as long at every level. The special request counts only when it is non-empty and
     * differs from specialRequestLiveData. Example: clearing the text to empty does not count as a
     * change.
     */
    fun isCustomizedItemListModified(): Boolean {

        val createOrderProductData = createOrderProductSelectedMutableLiveData.value ?: return true

        if (originalProductCount != createOrderProductData.currentCount) {
            return true
        }

        originalCustomItemsInOrder ?: return false

        modifiedCustomItemsInOrder.forEachIndexed { index, customizeSection ->
            customizeSection.items.forEachIndexed { itemIndex, option ->
                if (originalCustomItemsInOrder[index].items[itemIndex] != option) {
                    return true
                }
            }
        }

        val originalOptionsData = originalOptionsData ?: return false
        modifiedOptionsData.forEachIndexed { modifierIndex, modifier ->
            modifier.optionData.forEachIndexed { optionIndex, option ->
                if (originalOptionsData[modifierIndex].optionData[optionIndex].isChecked != option.isChecked) {
                    return true
                }
            }
        }

        return specialRequest.isNotEmpty() && (specialRequest != specialRequestLiveData.value)
    }

    /**
     * Returns null and changes nothing when the repository has no value for productId. Otherwise
     * it builds a customized copy with items taken position by position from
     * modifiedCustomItemsInOrder. It records whether anything was modified and stores the special
     * request. It then clears specialRequest and pushes the copy to the repository.
     */
    private fun updateProductData(productId: String): CreateOrderProductData? {
        val createOrderProductDataLiveData =
                CommerceRepository.findCreateOrderProductData(productId)
        var newCreateOrderProductData : CreateOrderProductData? = null
        createOrderProductDataLiveData.value?.let { createOrderProductData ->
            newCreateOrderProductData = createOrderProductData.copy()
            val updatedCustomizedItemsInOrder = newCreateOrderProductData!!.customizeItems.toMutableList()
            newCreateOrderProductData!!.customizeItems.forEachIndexed { index, customizeSection ->
                val items = customizeSection.items.toMutableList()
                // Each item is swapped for the one at the same index in the working copy. The
                // working copy's section must therefore have at least as many items as this
                // section.
                for (itemIndex in customizeSection.items.indices) {
                    items.removeAt(itemIndex)
                    items.add(itemIndex, modifiedCustomItemsInOrder[index].items[itemIndex])
                }
                updatedCustomizedItemsInOrder[index] = updatedCustomizedItemsInOrder[index].copy(items = items)
            }

            // The flag starts true for any special request. The loop then calls
            // isCustomizedItemListModified while the flag is still false, and that call gives the
            // same answer each time, so the number of passes does not change the result. With no
            // sections the loop never runs, and only the special request decides.
            var isModified = specialRequest.isNotEmpty()
            updatedCustomizedItemsInOrder.forEach { _ ->
                if (isModified == false) {
                    isModified = isCustomizedItemListModified()
                }
            }
            // Required modifiers, carrying the user's choices, come from the selected product when
            // it has any. Otherwise the found product's own list is kept through the copy.
            createOrderProductSelectedMutableLiveData.value?.requiredModifiers?.let {
                newCreateOrderProductData = newCreateOrderProductData!!.copy(
                        requiredModifiers = it,
                        isCustomized = true,
                        customizeItems = updatedCustomizedItemsInOrder,
                        isModified = isModified,
                        specialRequest = specialRequest
                )
            } ?: run {
                newCreateOrderProductData = newCreateOrderProductData!!.copy(
                        isCustomized = true,
                        customizeItems = updatedCustomizedItemsInOrder,
                        isModified = isModified,
                        specialRequest = specialRequest
                )
            }
            // Cleared only after being copied in both branches, so the next customization starts
            // without the old request.
            specialRequest = ""
            CommerceRepository.updateProductOrderDataLiveData(newCreateOrderProductData!!)
        }
        return newCreateOrderProductData
    }

    /**
     * Returns a fresh LiveData on every call. It is filled once when the repository's user task
     * succeeds, or set to null when it fails, and observers see nothing until then.
     */
    fun getUserInfoLiveData(): LiveData<User?> {
        val user = CommerceRepository.userInfoTask
        val liveData = MutableLiveData<User?>()
        user.addOnSuccessListener {
            liveData.value = it
        }.addOnFailureListener {
            liveData.value = null
        }
        return liveData
    }

    /**
     * Resets the create-order list state before telling the screens to discard their changes.
     */
    fun discardChanges() {
        CommerceRepository.resetStateForCreateOrderCategoryList()
        _discardChanges.value = Event(Unit)
    }

    /**
     * Submits and checks in the order held in Cart.orderId, with billing and drop-off details,
     * without waiting. Results arrive through the task listeners. The analytics event is reported
     * at once, whether or not the submit later succeeds.
     */
    fun billingSubmitOrderTapped(
            customerEmail: String,
            customerName: String,
            dropOffZoneDataWrapper: DropOffZoneDataWrapper) {

        dropOffZoneData = dropOffZoneDataWrapper

        // With no pickup zone selected, the fixed INSIDE_TAKE_OUT id is sent.
        val pickup = dropOffZoneDataWrapper.selectedPickupZones?.pickupZoneId ?: "INSIDE_TAKE_OUT"

        val detailsMap = mutableMapOf<String, String>()
        // The room number is always sent. An entry prompt is added, under the zone's own id, only
        // when that zone requires entry and the prompt has text.
        detailsMap["customerRoomNumber"] = dropOffZoneDataWrapper.roomNumber

        dropOffZoneDataWrapper.selectedPickupZones?.let {
            if (it.requiresEntry && dropOffZoneDataWrapper.entryPrompt.isNotEmpty()) {
                detailsMap[it.pickupZoneId] = dropOffZoneDataWrapper.entryPrompt
            }
        }

        // Arguments are positional: email goes in the third slot and name in the fifth. The fourth
        // and eighth slots stay null here, while useAuthIdToSubmitOrder fills them with the auth
        // id and a fixed value.
        val checkinBillingInfo = ApiSubmitAndCheckin(
                null,
                null,
                customerEmail,
                null,
                customerName,
                detailsMap,
                pickup,
                null)
        // Within this class, Cart.orderId is set by createFoodAndBevOrder from the create
        // response.
        val orderIdFromSubmitOrder = Cart.orderId

        val submitFoodOrderTask = CommerceRepository.submitAndCheckInOrderTask(
                checkinBillingInfo,
                orderIdFromSubmitOrder
        )

        submitFoodOrderTask.addOnSuccessListener { apiSubmitAndCheckinResponse ->
            val sum = billableAmountInCart
            val cartCurrency = CommerceRepository.CART_CURRENCY
            cartCurrency?.let {
                CommerceRepository.purchaseSuccess(it, sum)
            }

            Cart.clear()
            CommerceRepository.resetStateForCreateOrderCategoryList()
            // The external order id is preferred for the success event. The internal orderId is
            // used only when the external one is null.
            apiSubmitAndCheckinResponse.externalOrderId?.let {
                billingSubmitOrderSuccessMutableLiveData.value = Event(it)
            } ?: run {
                billingSubmitOrderSuccessMutableLiveData.value =
                        Event(apiSubmitAndCheckinResponse.orderId)
            }
        }.addOnFailureListener { exception ->
            if (exception is ErrorCode422Exception) {
                // A 422 gets its own event. Every other exception maps to the generic failure
                // event.
                _foodAndBevErrorCode422.value = Event(Unit)
            } else {
                _submitOrderFailure.value = Event(Unit)
            }
        }

        CommerceAnalytics.reportBillingSubmitOrderTapped()
    }


    /**
     * Submits without the card payment step. When isAccessoPayEnabled and the API total is above
     * zero, this throws IllegalStateException, so callers must use the browser or auth-id path
     * instead. With an empty cart nothing is launched. The amount and order id are captured before
     * launching, so the coroutine uses the values seen at tap time. Analytics are reported before
     * either check.
     */
    fun billingSubmitOrderPaymentProcessor(
        customerEmail: String,
        customerName: String
    ) {
        val sum = billableAmountInCart
        CommerceAnalytics.reportBillingSubmitOrderTapped()
        val orderIdFromSubmitOrder = Cart.orderId
        if (isAccessoPayEnabled && Cart.apiSum > 0.0) {
            throw IllegalStateException("called wrong function")
        } else if (!Cart.isEmpty()) {
            launch {
                billingSubmitOrderPaymentProcessorSuspend(customerEmail, customerName, orderIdFromSubmitOrder, this@FoodAndBeverageViewModel, sum)
            }
        }
    }

    /**
     * Runs the delegate on the IO dispatcher and resumes the caller once it finishes. The caller's
     * own context decides which thread continues afterwards.
     */
    suspend fun fetchUrlAndDisplayInCustomTab(context: Context, lastName: String, email: String, style: APWebStyles) {
        withContext(Dispatchers.IO) {
            fetchUrlAndDisplayInCustomTabSuspend(context, lastName, email, this@FoodAndBeverageViewModel, style)
        }
    }

    /**
     * Any exception from parsing or launching is logged with TAG and reported to Crashlytics
     * instead of being thrown. The outbound-link analytics event is logged only after launchUrl
     * returns.
     */
    internal fun openAccessoPayUrlInBrowser(context: Context, urlString: String?) {
        try {
            val accessoPayUrl = Uri.parse(urlString)
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(context, accessoPayUrl)
            CoreAnalytics.log( CoreAnalyticsEventFactory.outboundLinkSelected(urlString ?: "") )
        } catch (e: Exception) {
            val message = "Invalid URL: $urlString"
            Log.e(TAG, message, e)
            FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
        }
    }

    /**
     * Submits the order with a payment auth id and the email and last name saved by
     * AccessoPaymentRepository. A null submit result or a null external id raises a
     * NullPointerException through !!, and the catch turns it into the generic failure event.
     * Analytics are reported after the try, whether the submit succeeded or not.
     */
    suspend fun useAuthIdToSubmitOrder(authId: String) {
        val emailFromSubmitOrder = AccessoPaymentRepository.getSavedEmail(getApplication())
        val lastNameFromSubmitOrder = AccessoPaymentRepository.getSavedLastName(getApplication())

        val billingInfo = ApiSubmitAndCheckin(
                null,
                null,
                emailFromSubmitOrder,
                authId,
                lastNameFromSubmitOrder,
                null, "INSIDE_TAKE_OUT", "PASSPORT")

        val orderIdForCheckin = Cart.orderId

        try {
            // CommerceRepository.orderId takes the response's id here. orderPaymentSuccessful then
            // stores the request's id under the other keys.
            val checkin = CommerceRepository.submitOrder(billingInfo, orderIdForCheckin)!!
            CoreAnalytics.log(CoreAnalyticsEventFactory.fbOrder(orderIdForCheckin, Cart.itemCount))
            CommerceRepository.orderId = checkin.orderId
            // billableAmountInCart is evaluated as an argument before orderPaymentSuccessful
            // clears the cart, so the purchase is reported with the total from before clearing.
            orderPaymentSuccessful(checkin.externalOrderId!!, orderIdForCheckin, billableAmountInCart)
        } catch (e: Exception) {
            if (e is ErrorCode422Exception) {
                _foodAndBevErrorCode422.value = Event(Unit)
            } else {
                _submitOrderFailure.value = Event(Unit)
            }
        }
        CommerceAnalytics.reportBillingSubmitOrderTapped()
    }

    /**
     * In order, it records the purchase when a cart currency is set, empties the cart, stores the
     * internal and display ids, and marks the order pending. It then saves the ordered menu's poi
     * id and name, and finally posts the internal id. postValue lets this run on any thread, and
     * the event reaches observers later on the main thread.
     */
    internal suspend fun orderPaymentSuccessful(
        externalOrderId: String,
        internalOrderId: String,
        billableAmountInCart: Double
    ) {
        val cartCurrency = CommerceRepository.CART_CURRENCY
        cartCurrency?.let {
            CommerceRepository.purchaseSuccess(it, billableAmountInCart)
        }
        Cart.clear()
        CommerceRepository.resetStateForCreateOrderCategoryList()
        CommerceRepository.setOrderIdForCheckinScreen(internalOrderId)
        CommerceRepository.setOrderId(internalOrderId)
        CommerceRepository.setDisplayOrderId(externalOrderId)
        CommerceRepository.setOrderIsPending(true)
        CommerceRepository.setPoiIdSelectedMenuOrdered()
        CommerceRepository.setPoiDisplayNameMenuOrdered()

        billingSubmitOrderSuccessMutableLiveData.postValue(Event(internalOrderId))
    }

    /**
     * Builds the order from Cart for CommerceModule.venueId. On a response it saves the orderId on
     * Cart for the submit paths, and the orderTotal as Cart.apiSum, which
     * billingSubmitOrderPaymentProcessor checks. A null orderTotal leaves the earlier apiSum in
     * place.
     */
    fun createFoodAndBevOrder() {
        launch {
            try {
                val foodAndBevOrder = Cart.createOrderData(null, CommerceModule.venueId)
                CommerceRepository.createOrder(foodAndBevOrder)?.let { createOrderResponse ->
                    Cart.orderId = createOrderResponse.orderId
                    createOrderResponse.orderTotal?.let {
                        Cart.apiSum = it
                    }
                    _createResponseLiveData.value = createOrderResponse
                    _foodAndBevOrderCreated.value = Event(true)
                } ?: run {
                    // A null response is treated like a failure: a false event, plus a null value
                    // so updateOrderStatusLiveData reports unsuccessful.
                    _foodAndBevOrderCreated.value = Event(false)
                    _createResponseLiveData.value = null
                }
            } catch (error: ErrorCode422Exception) {
                // Caught before the general Exception handler so a 422 gets its own event. This
                // branch sends no foodAndBevOrderCreated event.
                _foodAndBevErrorCode422.value = Event(Unit)
                _createResponseLiveData.value = null
            } catch (error: Exception) {
                _foodAndBevOrderCreated.value = Event(false)
                _createResponseLiveData.value = null
            }
        }
    }

    /**
     * When no orderId is passed, the default is read from CommerceRepository at the moment of each
     * call.
     */
    fun checkinOrder(orderId: String = CommerceRepository.orderId, hasPickupWindow: Boolean) {
        launch {
            checkinOrderSuspend(hasPickupWindow, this@FoodAndBeverageViewModel, orderId)
        }
    }

    /**
     * Returns milliseconds until the order is ready, and also publishes the same span in whole
     * minutes. Hardcoded mode converts the configured minutes unchanged. Otherwise a null prepTime
     * gives 10 minutes (600000 ms), and a date gives the truncated minutes until it, or 0 when it
     * has passed. Example: a date 7 min 50 s ahead gives 7 minutes, so 420000 is returned and 7 is
     * published. The clamp to zero applies only to the non-hardcoded branch.
     */
    fun getPrepTimeFromEstimatedPrepTime(prepTime: Date?): Long {
        return if (CommerceModule.isFoodAndBeverageHardcodedReadyTimeEnabled) {
            TimeUnit.MINUTES.toMillis(CommerceModule.foodAndBeverageHardcodedReadyTimeInMinutes)
        } else {
            (prepTime?.let { TimeUnit.MINUTES.toMillis(getDisplayMinutesFromDateInMilli(it.time)) }
                    ?: TimeUnit.MINUTES.toMillis(10L)).takeIf { it >= 0L } ?: 0L
        }.also { checkinResponseEstimatedTimeInMinutesMutableLiveData.value = TimeUnit.MILLISECONDS.toMinutes(it) }
    }

    /**
     * Currently returns:
     *   0, if expected time <= now
     *   -then- returns minutes to expected time
     */
    private fun getDisplayMinutesFromDateInMilli(estimatedCompleteTimeInMilli: Long): Long {
        val current = System.currentTimeMillis()
        if (estimatedCompleteTimeInMilli <= current) return 0L
        // The conversion truncates: 119999 ms ahead gives 1 minute, and 59999 ms gives 0.
        return TimeUnit.MINUTES.convert(estimatedCompleteTimeInMilli - current, TimeUnit.MILLISECONDS)
    }

    /**
     * Performs the cancellation through the suspend delegate on this scope, which is handed this
     * view model. cancelOrderSuccessMutableLiveData is internal, so module code can report the
     * result.
     */
    fun cancelOrder(orderId: String) {
        launch {
            cancelOrderSuspend(orderId, this@FoodAndBeverageViewModel)
        }
    }

    fun cancelOrderTapped(orderId: String) {
        cancelOrderMutableLiveData.value = Event(orderId)
    }

    fun continueToBillingTapped() {
        _continueToBillingTapped.value = Event(Unit)
        CommerceAnalytics.reportContinueToBillingTapped()
    }

    /**
     * Resets the create-order list state, then emits the current Cart.orderId. That is the id the
     * last successful create response stored, if any.
     */
    fun continueToCartTapped() {
        CommerceRepository.resetStateForCreateOrderCategoryList()
        _continueToCartTapped.value = Event(Cart.orderId)
    }

    fun continueToApplyDiscount() {
        _continueToApplyDiscount.value = Event(Unit)
    }

    fun customizeItemTapped(id: String) {
        _customizeItemTapped.value = Event(id)
        CommerceAnalytics.reportCustomizeItemTapped()
    }

    fun buildMealComboTapped() {
        _buildMealComboTapped.value = Event(Unit)
    }

    /**
     * Applies the working customization to a fresh product copy, then adds it to the cart. The
     * apply event fires only when the cart accepted it. The analytics event is always reported,
     * even when the product could not be found.
     */
    fun customizeApplyToOrderTapped(productId: String, isFromCart: Boolean) {
        val newCreateOrderProductData = updateProductData(productId)
        newCreateOrderProductData?.let {
            if (addProductToCart(newCreateOrderProductData!!, isFromCart)) {
                _customizeApplyToOrderTapped.value = Event(Unit)
            }
        }
        CommerceAnalytics.reportCustomizeApplyToOrderTapped()
    }
    /**
     * Bundle variant: the product is not rebuilt, and the add is keyed by the history item's
     * cartUuid.
     */
    fun customizeApplyToOrderTappedBundle(pair: Pair<CreateOrderProductData, OrderHistoryItem>) {
        if (addProductToCartBundle(pair)) {
            _customizeApplyToOrderTapped.value = Event(Unit)
        }
        CommerceAnalytics.reportCustomizeApplyToOrderTapped()
    }

    fun createOrderScreenDisplayed() {
        CommerceAnalytics.reportCreateOrderScreenDisplayed()
    }

    fun billingInfoScreenDisplayed() {
        CommerceAnalytics.reportBillingInfoScreenDisplayed()
    }

    fun orderCompleteScreenDisplayed() {
        CommerceAnalytics.reportOrderCompleteScreenDisplayed()
    }

    fun seasonPassholderDiscountTapped() {
        CommerceAnalytics.reportSeasonPassholderDiscountTapped()
    }

    fun reportLocationServicesNotificationSettingsTapped() {
        CommerceAnalytics.reportLocationServicesNotificationSettingsTapped()
    }

    fun reportLocationServicesNotificationCancelTapped() {
        CommerceAnalytics.reportLocationServicesNotificationCancelTapped()
    }

    fun reportCheckinOrderSuccess() {
        CommerceAnalytics.reportCheckinOrderSuccess()
    }

    fun reportItemSelectionScreenDisplayed() {
        CommerceAnalytics.reportItemSelectionScreenDisplayed()
    }

    fun reportOrderCheckInScreenDisplayed() {
        CommerceAnalytics.reportOrderCheckInScreenDisplayed()
    }

    fun reportOrderPendingScreenDisplayed() {
        CommerceAnalytics.reportOrderPendingScreenDisplayed()
    }

    /**
     * Shows the home banner only when the stored pending date falls on today's date in the venue
     * time zone. Otherwise the stored banner data is cleared. Example: an order stored at 23:30
     * yesterday, venue time, is cleared even minutes later.
     */
    fun checkForOrderComplete() {
        launch {
            try {
                val orderPendingDate = CommerceRepository.getPendingOrderDateStored()
                val currentVenueTimeZone = CommerceModule.currentVenueTimeZone
                val pendingOrderDate = orderPendingDate?.let {
                    GregorianCalendar(currentVenueTimeZone).apply {
                        time = orderPendingDate
                    }
                }

                val today = GregorianCalendar(currentVenueTimeZone)
                // A missing stored date counts as not the same day, so it also clears the banner
                // data.
                val isStoredPendingOrderDateSameDay = pendingOrderDate != null &&
                        pendingOrderDate.isSameDay(today)
                if (isStoredPendingOrderDateSameDay) {
                    val orderId = CommerceRepository.getDisplayOrderId()
                    val pending = CommerceRepository.isOrderIsPending()
                    val isOrderReadyPickUp = CommerceRepository.isOrderReadyPickUp()
                    val poiNameSelected = CommerceRepository.getPoiDisplayNameMenuOrdered()

                    FoodAndBevHomeBannerData(
                            orderId,
                            pending,
                            isOrderReadyPickUp,
                            poiNameSelected
                    ).apply {
                        // The banner is emitted first. A positive remaining pickup time then
                        // starts a timer. A used-up time clears the data only when the order is no
                        // longer pending, so a pending order's banner data is kept.
                        orderCompleteMutableLiveData.value = Event(this)
                        val remainingTimeToShowBanner = CommerceRepository.getRemainingMillisecondsOrdeReadyForPickUpTime()
                        if (remainingTimeToShowBanner > 0) {
                            CommerceRepository.startHomeBannerTimer(remainingTimeToShowBanner)
                        } else {
                            if (this.isPending == false) {
                                CommerceRepository.clearOrderCompleteHomeBannerData()
                            }
                        }
                    }
                } else {
                    CommerceRepository.clearOrderCompleteHomeBannerData()
                }
            } catch (e: Exception) {
                // Any failure in the reads or repository calls is reported to Crashlytics and
                // leaves the banner unchanged.
                FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
            }
        }

    }

    /**
     * Both calendars are built in the venue time zone, so year plus day of year compares the same
     * local date. Example: day 365 of one year and day 1 of the next differ in both fields, so
     * they are different days.
     */
    private fun GregorianCalendar.isSameDay(otherCalendar: GregorianCalendar): Boolean {
        return get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR) &&
                get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Emits the stored internal order id, or an empty string when none is stored or reading fails,
     * so observers always get a non-null value.
     */
    fun getOrderIdFromPreferences() {
        launch {
            try {
                with(checkInOrderIdMutableLiveData) {
                    value = CommerceRepository.getOrderId() ?: ""
                }
            } catch (exception: Exception) {
                with(checkInOrderIdMutableLiveData) {
                    value = ""
                }
                Timber.e(exception)
                FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(exception, TAG)
            }
        }
    }

    fun getOrderNumberFromPreferences() {
        launch {
            try {
                with(checkInOrderNumberMutableLiveData) {
                    value = CommerceRepository.getDisplayOrderId() ?: ""
                }
            } catch (exception: Exception) {
                with(checkInOrderNumberMutableLiveData) {
                    value = ""
                }
                Timber.e(exception)
                FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(exception, TAG)
            }
        }
    }

    /**
     * Signed-in users always get false here. Only guests read the stored ready-for-pickup flag.
     */
    fun isOrderReadyForPickUp() {
        launch {
            val authManager = CommerceModule.authManager
            with(checkinOrderReadyForPickUpMutableLiveData) {
                value = if (authManager.isUserSignedInAsync()) {
                    false
                } else {
                    CommerceRepository.isOrderReadyPickUp()
                }
            }
        }
    }

    /**
     * Checked in this order: signed in, then ready for pickup, then pending. Example: a guest
     * whose order is ready gets false even when the pending flag is false.
     */
    fun isMultipleOrdersSupported() {
        launch {
            with(isMultipleOrdersSupportedMutableLiveData) {
                // signed-in users may always order again; guests only without an open order
                value = if (CommerceModule.authManager.isUserSignedInAsync()) {
                    true
                } else if (CommerceRepository.isOrderReadyPickUp()) {
                    false
                } else {
                    !CommerceRepository.isOrderIsPending()
                }
            }
        }
    }

    /**
     * runBlocking blocks the calling thread until the suspend delegate returns. This gives a plain
     * Boolean to callers that cannot suspend.
     */
    fun getMultipleOrdersSupported(): Boolean {
        return runBlocking {
            getMultipleOrdersSupportedSuspend()
        }
    }

    /**
     * Chooses at most one banner message, by priority: permission missing, then location services
     * off, then outside the venue. Each of those three also resets the create-order list state. It
     * posts null, meaning no banner, when all checks pass, when there is no network, or when
     * verification is disabled. Only the services-off case reports an analytics event. postValue
     * lets this run from the mediator callbacks or from any thread.
     */
    fun checkforLocationServicesVerification() {
        if (CommerceRepository.isNetworkAvailable() && isFoodAndBeverageLocationVerificationEnabled) {
            when {
                // check first if location permission is enabled
                !CommerceRepository.isLocationPermisionEnabled() -> {
                    CommerceRepository.resetStateForCreateOrderCategoryList()
                    locationServicesVerificationMessageMutableLiveData.postValue(
                            CommerceModule.application.resources.getString(
                                    R.string.food_and_bev_location_services_verification_persmission_access
                            )
                    )
                }

                // check if Location services Off
                !FoodAndBevUtil.isLocationServicesOn(getApplication<Application>()) -> {
                    CommerceRepository.resetStateForCreateOrderCategoryList()
                    locationServicesVerificationMessageMutableLiveData.postValue(
                            getApplication<Application>().resources.getString(
                                    R.string.food_and_bev_location_services_verification_services_off
                            )
                    )
                    CommerceAnalytics.reportLocationServicesNotificationDisplayed()
                }
                // check if not in venue
                !CommerceRepository.isUserInVenue() -> {
                    CommerceRepository.resetStateForCreateOrderCategoryList()
                    locationServicesVerificationMessageMutableLiveData.postValue(
                            getApplication<Application>().resources.getString(
                                    R.string.food_and_bev_location_services_verification_in_venue
                            )
                    )
                }
                else -> {
                    // ready food and beverage
                    locationServicesVerificationMessageMutableLiveData.postValue(null)
                }
            }
        } else {
            // disable location services verification on no network
            locationServicesVerificationMessageMutableLiveData.postValue(null)
        }
    }

    /**
     * Checks the same conditions, in the same order, as checkforLocationServicesVerification and
     * posts the matching click event. The permission and services checks run even when
     * verification is disabled, while the venue check needs it enabled. Returns false only when no
     * event was posted, so the caller can handle the tap itself.
     */
    fun onLocationServicesVerifiactionBannerClicked(): Boolean {
        var isBannerClicked = true

        if (!CommerceRepository.isLocationPermisionEnabled()) {
            // check first if location permission is enabled
            locationPersmissionsClickedMutableLiveData.postValue(Event(Unit))
        } else if (!FoodAndBevUtil.isLocationServicesOn(getApplication<Application>())) {
            // check if Location services Off
            locationServicesOffClickedMutableLiveData.postValue(Event(Unit))
            CommerceAnalytics.reportLocationServicesNotificationTapped()
        } else if (!CommerceRepository.isUserInVenue() &&
                isFoodAndBeverageLocationVerificationEnabled) {
            // check if not in venue
            locationServicesOutOfVenueMutableLiveData.postValue(Event(Unit))
        } else {
            isBannerClicked = false
        }
        return isBannerClicked
    }

    /**
     * Requires the cached order-window response to be present and ready; otherwise it posts the
     * all-day-closed message with the product. When ready, a closed menu posts a message listing
     * today's windows along with the product. An open menu posts a null message with the product,
     * so the screen can continue.
     */
    fun checkIsMenuHoursOpen(product: CreateOrderProductData) {
        launch {
            try {
                val apiOrderWindowList = apiOrderWindowsResponseLiveData.value
                if (apiOrderWindowList?.ready == true) {
                    // Only reached with a cached response, so isAvailableToOrder uses that
                    // response rather than fetching.
                    val availableToOrder = isAvailableToOrder()
                    if (!availableToOrder.first) {
                        val menus = generateOpenAndCloseMenuString(availableToOrder.second)
                        menuClosedMutableLiveData.postValue(Event(
                                Pair(getApplication<Application>().getString(R.string.food_and_bev_dining_closed_description,
                                        menus),
                                        product)))
                    } else {
                        menuClosedMutableLiveData.postValue(Event(Pair(null, product)))
                    }
                } else {
                    menuClosedMutableLiveData.postValue(Event(
                            Pair(getApplication<Application>().getString(R.string.food_and_bev_dining_closed_all_day_description),
                                    product)))
                }
            } catch (e: Exception) {
                Log.e(TAG, "checkIsMenuHoursOpen: ", e)
                // After a failure, an empty pair is posted so the screen can stop waiting.
                menuClosedMutableLiveData.postValue(Event(Pair(null, null)))
            }
        }
    }

    /**
     * Joins each window's own text with commas and puts "and " before the last one. Example:
     * windows A, B and C give "A, B, and C", and two windows give "A, and B". One window gives
     * just A, and an empty list gives an empty string.
     */
    private fun generateOpenAndCloseMenuString(orderingWindows: List<ApiOrderingWindows>): String {
        var menus = ""
        orderingWindows.filterNotNull().forEachIndexed { index, menu ->
            if (index != 0) {
                menus += ", "
                if (index == orderingWindows.filterNotNull().lastIndex) {
                    menus += "and "
                }
            }
            menus += menu.generateOpenAndCloseMenuString()
        }
        return menus
    }

    /**
     * Makes the same decision as checkIsMenuHoursOpen but reports only a string. Empty means open
     * or failed; otherwise it is the closed or all-day-closed message.
     */
    fun checkIsMenuHoursOpenFromCustomizeItem() {
        launch {
            try {
                val apiOrderWindowList = apiOrderWindowsResponseLiveData.value
                if (apiOrderWindowList?.ready == true) {
                    val availableToOrder = isAvailableToOrder()
                    if (!availableToOrder.first) {
                        menuClosedCustomizeItemMutableLiveData.postValue(Event(getApplication<Application>().getString(R.string.food_and_bev_dining_closed_description,
                                generateOpenAndCloseMenuString(availableToOrder.second))))
                    } else {
                        menuClosedCustomizeItemMutableLiveData.postValue(Event(""))
                    }
                } else {
                    menuClosedCustomizeItemMutableLiveData.postValue(Event(
                            getApplication<Application>().getString(R.string.food_and_bev_dining_closed_all_day_description)
                    ))
                }
            } catch (e: Exception) {
                Log.e(TAG, "checkIsMenuHoursOpen: ", e)
                menuClosedCustomizeItemMutableLiveData.postValue(Event(""))
            }
        }
    }

    /**
     * Open menus emit the bundle pair on its own LiveData. Closed menus, a missing or unready
     * response, and failures all report through the customize-item LiveData instead.
     */
    fun checkIsMenuHoursOpenFromUpdateBundle(pair: Pair<CreateOrderProductData, OrderHistoryItem>) {
        launch {
            try {
                val apiOrderWindowList = apiOrderWindowsResponseLiveData.value
                if (apiOrderWindowList?.ready == true) {
                    val availableToOrder = isAvailableToOrder()
                    if (!availableToOrder.first) {
                        menuClosedCustomizeItemMutableLiveData.postValue(Event(getApplication<Application>().getString(R.string.food_and_bev_dining_closed_description,
                            generateOpenAndCloseMenuString(availableToOrder.second))))
                    } else {
                        menuClosedCustomizeBundleItemMutableLiveData.postValue(Event(pair))
                    }
                } else {
                    menuClosedCustomizeItemMutableLiveData.postValue(Event(
                        getApplication<Application>().getString(R.string.food_and_bev_dining_closed_all_day_description)
                    ))
                }
            } catch (e: Exception) {
                Log.e(TAG, "checkIsMenuHoursOpen: ", e)
                menuClosedCustomizeItemMutableLiveData.postValue(Event(""))
            }
        }
    }

    /**
     * Uses the cached response's create window when the cache is present. It fetches by venue and
     * selected poi only when the cache is empty.
     */
    private suspend fun getMenuAvailableWindow(): ApiOrderingWindows? {
        val poiIdOnLocationPermission = CommerceRepository.poiIdMenuSelected
        return if (apiOrderWindowsResponseLiveData.value != null) {
            apiOrderWindowsResponseLiveData.value?.getOnCreateOrderWindow(OrderWindowKey.CREATE)
        } else {
            val venueId = CommerceModule.venueId
            val creationOrderWindowByPlaceIdResponse = CommerceRepository
                    .getOrderWindowByPlaceId(venueId, poiIdOnLocationPermission)
            creationOrderWindowByPlaceIdResponse?.getOnCreateOrderWindow(OrderWindowKey.CREATE)

        }
    }

    /**
     * Falls back to fetching when nothing is cached. Ordering is available when at least one of
     * today's create windows is open now in the venue time zone. The windows are returned, as an
     * empty list when there are none, for building the closed message.
     */
    private suspend fun isAvailableToOrder(): Pair<Boolean, List<ApiOrderingWindows>> {
        val poiIdMenuLocationPermissionSelected = CommerceRepository.poiIdMenuSelected
        val apiOrderWindowsResponse: ApiOrderWindowResponse? =
                apiOrderWindowsResponseLiveData.value ?:
                CommerceRepository.getOrderWindowByPlaceId(CommerceModule.venueId, poiIdMenuLocationPermissionSelected)

        val createResponseCurrent = apiOrderWindowsResponse?.getTodayOrderWindow(OrderWindowKey.CREATE)
        val availableToOrder =
                createResponseCurrent?.firstOrNull {
                    it.isAvailableNow(CommerceModule.currentVenueTimeZone)
                } != null
        return Pair(availableToOrder, createResponseCurrent ?: listOf())
    }

    fun startTrackerModule() {
        CommerceRepository.startTrackerModule()
    }

    fun launchWalkingManActivity(activity: Activity, poiMenuId: String) {
        CommerceModule.launchWalkingManActivity(activity, poiMenuId)
    }

    /**
     * Encodes the code with ZXing at a requested 250 by 250, then copies the matrix pixel by pixel
     * into an RGB_565 bitmap, which has no alpha. Set cells become black and the rest white. The
     * bitmap size is taken from the matrix, and the loop makes one setPixel call per cell: 62500
     * when the matrix is 250 square.
     */
    fun encodeQRCode(code: String): Bitmap {
        val qrCodeWriter = QRCodeWriter()
        val matrix = qrCodeWriter.encode(code, BarcodeFormat.QR_CODE, 250, 250)

        val width = matrix.width
        val height = matrix.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    /**
     * Stores an empty string when nothing is stored, and getPoiDisplayNameMenuOrdered below does
     * the same for the name.
     */
    fun getPoiIdSelectedMenuOrdered() {
        launch {
            with(poiMenuIdOrderedMutableLiveData) {
                value = CommerceRepository.getPoiIdSelectedMenuOrdered() ?: ""
            }
        }
    }

    fun getPoiDisplayNameMenuOrdered() {
        launch {
            with(poiMenuNameOrderedMutableLiveData) {
                value = CommerceRepository.getPoiDisplayNameMenuOrdered() ?: ""
            }
        }
    }

    fun hideActivityToolbar() {
        hideFandBActivityToolbarMutableLiveData.value = Event(true)
    }

    fun analyticsCheckoutScreenDisplayed() {
        CommerceAnalytics.reportCheckoutScreenDisplayed()
    }

    fun openNutritionLink(link: String) {
        openNutritionLinkMutableLiveData.value = Event(link)
    }

    /**
     * Uses postValue, so this can be called off the main thread.
     */
    fun openChangePTW(orderId: String) {
        openChangePTWMutableLiveData.postValue(Event(orderId))
    }

    fun onPlaceNewOrderButtonClicked(poiId: String) {
        placeNewOrderButtonClickedMutableLiveData.value = Event(poiId)
    }
}
