/*
 * Serves as the shared store for the commerce food-and-beverage flow. It owns the Retrofit client
 * for the current venue, fetches and caches menus and order history, and turns raw API models into
 * the category lists and OrderHistory entries that screens observe through LiveData. Raw menus
 * posted to menuMutableLiveData are converted by an observer registered in init, and raw order
 * history set through setOrderHistoryData is converted the same way. Order progress for the home
 * banner is kept under SharedPreferencesCoroutine keys, while the order-history fetch time is kept
 * in the default SharedPreferences. Venue changes go through onVenueChanged, and methods that call
 * setValue on a LiveData must run on the main thread.
 */
package te2.io.commerce

import android.Manifest
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.preference.PreferenceManager
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.VenueDetail
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.te2.accessopayment.AccessoPaymentModule
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.text.NumberFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import te2.io.commerce.exception.ErrorCode422Exception
import te2.io.commerce.foodandbeverage.MenuCache
import te2.io.commerce.foodandbeverage.OrderHistoryCache
import te2.io.commerce.foodandbeverage.model.BundleProductGroup
import te2.io.commerce.foodandbeverage.model.CreateOrderCategory
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.model.CustomizeSection
import te2.io.commerce.foodandbeverage.model.ModifierData
import te2.io.commerce.foodandbeverage.model.copyWithStateReset
import te2.io.commerce.foodandbeverage.model.toCustomizeSection
import te2.io.commerce.foodandbeverage.model.toRequiredModifierSection
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import te2.io.commerce.foodandbeverage.rest.ApiCancelOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiCheckinOrder
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrder
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiDiscountType
import te2.io.commerce.foodandbeverage.rest.ApiMenuBundles
import te2.io.commerce.foodandbeverage.rest.ApiMenuContent
import te2.io.commerce.foodandbeverage.rest.ApiMenuDetails
import te2.io.commerce.foodandbeverage.rest.ApiMenuLinks
import te2.io.commerce.foodandbeverage.rest.ApiOrderDiscountResponse
import te2.io.commerce.foodandbeverage.rest.ApiOrderProblems
import te2.io.commerce.foodandbeverage.rest.ApiOrderStatus
import te2.io.commerce.foodandbeverage.rest.ApiOrderWindowResponse
import te2.io.commerce.foodandbeverage.rest.ApiRemovedLineItemReason
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckinResponse
import te2.io.commerce.foodandbeverage.rest.getIconActiveImage
import te2.io.commerce.service.CommerceOrderHistoryWorker
import te2.io.commerce.service.CommerceRetrofitClient
import timber.log.Timber

/**
 * Declared as a Kotlin object, so there is one instance per process, and its init block (building
 * the client and registering the observers) runs on first access.
 */
object CommerceRepository {

    const val NO_TOKEN = "NO_TOKEN"
    const val TAG = "CommerceRepository"
    const val MOBILE_ZONE = "INSIDE_TAKE_OUT"
    /**
     * Key in the default SharedPreferences holding the last order-history fetch time.
     * saveFetchTimeOrderHistory writes it and clearOrderHistoryAndBannerCache removes it.
     */
    private const val FETCH_KEY_ORDER_HISTORY = "FETCH_KEY_ORDER_HISTORY"
    private val ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)
    /**
     * Age after which a saved menu fetch time counts as stale in needFetchMenuData.
     */
    private val SIX_HOURS_MILLIS = TimeUnit.HOURS.toMillis(6)
    /**
     * Ten-minute span used as the default home banner timer, as the window in
     * getRemainingMillisecondsOrdeReadyForPickUpTime, and as the cutoff after the estimated prep
     * time for treating a released order as completed.
     */
    private val TEN_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(10)

    /**
     * Set by toCreateOrderCategoryList from the first product of the converted menu. It becomes
     * null when that product has no currency, and it is left unchanged when the menu has no
     * products at all.
     */
    var CART_CURRENCY: String? = null
    private const val ERROR_CODE_422 = 422

    /**
     * Replaced by initFields on every venue change, so each request goes to the base URL, venue id
     * and locale captured at that moment.
     */
    lateinit var client: CommerceRetrofitClient
    /**
     * In-memory copy of the last menu read from disk, paired with its menu id. readMenuCache
     * matches on the menu id alone, and clearData sets it to null.
     */
    private var menuData: Pair<String, ApiMenuDetails>? = null
    /**
     * Raw menu stream. Any value posted here is converted by the observer in init. Null empties
     * the category list and nulls the discount, nutrition and content streams.
     */
    internal var menuMutableLiveData = MutableLiveData<ApiMenuDetails?>()
    private val menuLiveData: LiveData<ApiMenuDetails?>
        get() = menuMutableLiveData

    /**
     * Read from CommerceModule on every access; nothing is held here.
     */
    val userInfoTask: Task<User>
        get() = CommerceModule.getGetUserTask()
    /**
     * Handle to the running banner countdown, kept so that startHomeBannerTimer can cancel it
     * before starting a new one.
     */
    private var homeBannerTimer: Job? = null
    val hasInternetConnectionFlow by lazy { CommerceModule.getHasInternetConnectionFlow() }
    var menuIdSelected: String = ""
    var poiIdMenuSelected: String = ""
    /**
     * Snapshot of poiIdMenuSelected taken by setPoiIdSelectedMenuOrdered when an order is placed.
     */
    private var poiIdSelectedMenuOrdered: String = ""

    var poiNameMenuSelected: String = ""
        private set
    /**
     * Snapshot of poiNameMenuSelected taken by setPoiDisplayNameMenuOrdered.
     */
    private var poiNameMenuOrdered: String = ""
    /**
     * Built on first use with the application context.
     */
    internal val orderHistoryCache by lazy { OrderHistoryCache(CommerceModule.application) }
    private val orderHistoryMutableLiveData = MutableLiveData<List<ApiCreateOrderResponse>?>()
    private val orderHistoryListMutableLiveData = MutableLiveData<List<OrderHistory>?>()

    val orderHistoryLiveData: LiveData<List<ApiCreateOrderResponse>?>
        get() = orderHistoryMutableLiveData
    val orderHistoryListLiveData: LiveData<List<OrderHistory>?>
        get() = orderHistoryListMutableLiveData

    var orderId: String = ""
    /**
     * Updated by the order-history observer in init each time a list arrives. It stays true until
     * the first non-empty list is seen.
     */
    var isOrderHistoryListEmpty = true
    private val createOrderCategoryListMutableLiveData = MutableLiveData<List<CreateOrderCategory>?>()
    val createOrderCategoryListLiveData: LiveData<List<CreateOrderCategory>?>
        get() = createOrderCategoryListMutableLiveData

    /**
     * Set from the menu's discounts by the observer in init. It is null when the menu is null.
     */
    val apiDiscountTypeListMutableLiveData = MutableLiveData<List<ApiDiscountType>?>()

    private val nutritionFactsMutableLiveData = MutableLiveData<ApiMenuLinks?>()
    val nutritionFactsLiveData: LiveData<ApiMenuLinks?>
        get() = nutritionFactsMutableLiveData
    private val menuDynamicContentMutableLiveData = MutableLiveData<ApiMenuContent?>()
    val menuDynamicContentLiveData: LiveData<ApiMenuContent?>
        get() = menuDynamicContentMutableLiveData

    var cart: Cart = Cart
    /**
     * Product being edited from the cart. It is set together with its quantity and the cart line
     * uuid by setCreateOrderProductData.
     */
    private var cartProductToEdit: CreateOrderProductData? = null

    var cartProductToEditQuantity: Int = 0
        private set

    /**
     * Moshi instance whose Date adapter parses RFC 3339 strings. nullSafe lets JSON null dates map
     * to null instead of failing.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .build()

    private const val KEY_ORDER_ID = "KEY_ORDER_ID"
    private const val KEY_POI_ID_WHERE_ORDER_WAS_MADE = "KEY_POI_ID_WHERE_ORDER_WAS_MADE"
    private const val KEY_POI_NAME_WHERE_ORDER_WAS_MADE = "KEY_POI_NAME_WHERE_ORDER_WAS_MADE"
    private const val KEY_DISPLAY_ORDER_ID = "KEY_DISPLAY_ORDER_ID"
    private const val KEY_IS_PENDING_ORDER_ID = "KEY_IS_PENDING_ORDER_ID"
    private const val KEY_PENDING_ORDER_DATE_STORED = "KEY_PENDING_ORDER_DATE_STORED"
    private const val KEY_PICK_UP_ORDER_DATE_STORED = "KEY_PICK_UP_ORDER_DATE_STORED"
    private const val KEY_IS_ORDER_READY_FOR_PICKUP = "KEY_IS_ORDER_READY_FOR_PICKUP"

    /**
     * Coroutine-based preference store holding the order-progress keys and the per-menu fetch
     * times.
     */
    private val sharedPreferencesCoroutine = SharedPreferencesCoroutine(
        CommerceModule.application,
        TAG
    )

    private val dismissOrderCompleteMutableLiveData = MutableLiveData<Event<Boolean>>()
    val dismissOrderCompleteLiveData: LiveData<Event<Boolean>>
        get() = dismissOrderCompleteMutableLiveData

    private val locationPermissionOnOffMutableLiveData = MutableLiveData<Event<Boolean>>()
    val locationPermissionOnOffLiveData: LiveData<Event<Boolean>>
        get() = locationPermissionOnOffMutableLiveData

    private const val NUTRITION_INFO = "NUTRITION_INFO"

    /**
     * Uuid of the cart line currently being edited. It is written only through
     * setCreateOrderProductData.
     */
    var cartUuidtoEdit: String = ""
        private set

    /**
     * Map from an ordering-zone id to its names. setCommerceOrderingZones grows it one entry at a
     * time.
     */
    private val venueCommerceOrderingZonesMutableLiveData = MutableLiveData<MutableMap<String, List<String>>>()
    val venueCommerceOrderingZonesLiveData: LiveData<MutableMap<String, List<String>>>
        get() = venueCommerceOrderingZonesMutableLiveData

    internal val apiOrderWindowsResponseMutableLiveData = MutableLiveData<ApiOrderWindowResponse>()
    val apiOrderWindowsResponseLiveData: LiveData<ApiOrderWindowResponse>
        get() = apiOrderWindowsResponseMutableLiveData

    private object SharedPreferencesKeys {
        const val KEY_ORDER_READY_TIME_IN_MILLI = "KEY_ORDER_READY_TIME_IN_MILLI"
    }

    /**
     * Default preferences. In this object they hold only the order-history fetch time.
     */
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(CommerceModule.application)

    fun isUserInVenue(): Boolean {
        return CommerceModule.isUserInVenue()
    }

    fun isLocationPermisionEnabled(): Boolean {
        // Returns true when either coarse or fine location is granted, so coarse alone is enough.
        return ContextCompat.checkSelfPermission(
            CommerceModule.application, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
            CommerceModule.application, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isNetworkAvailable(): Boolean {
        return CommerceModule.isNetworkAvailable()
    }

    suspend fun getSeasonPassesAsync() = CommerceModule.getSeasonPassesAsync()

    /**
     * Reset the product containers and the counters
     */
    fun resetStateForCreateOrderCategoryList() {
        // Works from the current value and posts the reset copy, so it can be called off the main
        // thread. Nothing is posted while the list is null.
        createOrderCategoryListLiveData.value?.also {
            createOrderCategoryListMutableLiveData.postValue(it.copyWithStateReset())
        }
    }

    fun resetHard() {
        // Rebuilds the category list from the current raw menu, discarding every selection and
        // count. Because it uses setValue, it must run on the main thread. A null menu gives a
        // null list.
        createOrderCategoryListMutableLiveData.value = menuLiveData.value?.toCreateOrderCategoryList()
    }

    /**
     * Reset the module for a new venue
     * Should trigger at boot and at new venue detection
     *
     * @param venueId venue ID for new venue
     */
    private fun initFields(venueId: String) {
        // Posting null first means observers drop the old venue's menu before the new client
        // exists.
        resetLiveData()

        // Init repository fields
        val moduleConfig = CommerceModule.moduleConfig

        // Set required parameters, used in each query
        val locale = Locale.getDefault().toLanguageTag()
        val baseUrl = moduleConfig.baseModuleConfig.baseUrl

        // The module's venue id is updated before the client is built, so storeMenuCache writes
        // under the new venue.
        CommerceModule.venueId = venueId

        // Init retrofit client
        client = CommerceRetrofitClient(baseUrl, venueId, locale)
    }

    fun onVenueChanged(venueId: String) {
        // Clearing runs before initFields so the old menu copy is gone before any request uses the
        // new client.
        clearData()
        initFields(venueId)
    }

    /**
     * Clear the cached menu data. Meant to be used when switching venues.
     */
    private fun clearData() {
        menuData = null
        // runBlocking holds the calling thread until clearDataBlock returns, so initFields never
        // starts while the old data is still being cleared.
        runBlocking {
            clearDataBlock()
        }
    }

    /**
     * Reset the menu live data
     */
    private fun resetLiveData() {
        // postValue delivers null to the init observer later on the main thread. Until then the
        // old category list remains visible.
        menuMutableLiveData.postValue(null)
    }

    /**
     * Get the current menu for the given menu / placeId / menuId.
     *
     * @param venueId venue ID for which to fetch. Should be the same venueId as already set.
     * @param placeId place ID to be get the menu for
     * @param menuId menu ID to be get
     * @return the [ApiMenuDetails]
     */

    suspend fun getMenuByMenuIdAndPlace(
        venueId: String,
        placeId: String,
        menuId: String
    ): ApiMenuDetails? {
        // Moves the lookup onto the Default dispatcher. The caller resumes on its own context with
        // the result.
        return withContext(Dispatchers.Default) {
            getMenuByMenuIdAndPlaceBlock(venueId, placeId, menuId)
        }
    }

    /**
     * Check if the menu needs to be fetched for the given menu
     *
     * @param venueId the given venue to be fetch
     * @param placeId the given place to be fetch
     * @param menuId the given menu to be fetch
     * @return True if the menu list needs to be get
     */
    internal suspend fun needFetchMenuData(
        venueId: String,
        placeId: String,
        menuId: String
    ): Boolean {
        // Stale when the saved time plus six hours is before now. Saved at 10:00, the check
        // returns false at 15:59 and true at 16:01. A saved value of 0 always counts as stale.
        return getFetchTimeMenu(venueId, placeId, menuId) + SIX_HOURS_MILLIS < System.currentTimeMillis()
    }

    private suspend fun getFetchTimeMenu(
        venueId: String,
        placeId: String,
        menuId: String
    ): Long {
        // For venue "v", place "p" and menu "m" the key is "v_p_m_menu_fetch_time". It must match
        // the key built in saveFetchTimeMenu.
        val key = "${venueId}_${placeId}_${menuId}_menu_fetch_time"
        return sharedPreferencesCoroutine.getLong(key, 0)
    }

    private suspend fun saveFetchTimeMenu(
        time: Long,
        venueId: String,
        placeId: String,
        menuId: String
    ) {
        val key = "${venueId}_${placeId}_${menuId}_menu_fetch_time"
        sharedPreferencesCoroutine.putLong(key, time)
    }

    /**
     * Fetch the current menu for the given menu / placeId / menuId
     *
     * @param venueId venue ID of the menu to fetch
     * @param placeId place ID of the menu to fetch
     * @param menuId menu ID of the menu to fetch
     * @return the fetched [ApiMenuDetails]
     */
    internal suspend fun fetchMenuByMenuId(
        venueId: String,
        placeId: String,
        menuId: String
    ): ApiMenuDetails {
        // A non-2xx response throws with its status code, and a missing body or product list
        // throws as well. Either way nothing is cached and no time is saved.
        val result = client.getMenuByMenuIdAndPlaceId(venueId, placeId, menuId)
        if (!result.isSuccessful) {
            throw Exception("response is not successful ${result.code()}")
        }
        val body = result.body()
        if (body == null || body.products == null) {
            throw Exception("Got nothing from network")
        }
        // The cache is written before the fetch time. If storing throws, no time is saved and
        // needFetchMenuData keeps reporting the menu as stale.
        storeMenuCache(body, placeId, menuId)
        val time = System.currentTimeMillis()
        saveFetchTimeMenu(time, venueId, placeId, menuId)
        return body
    }

    /**
     * Read the cache for the given menu.
     *
     * @param venueId venue ID for the menu to be fetch
     * @param placeId place ID for the menu to be fetch
     * @param menuId menu ID for the menu to be fetch
     * @return the cached [ApiMenuDetails]
     */
    internal suspend fun readMenuCache(
        venueId: String,
        placeId: String,
        menuId: String
    ): ApiMenuDetails {
        // The MenuCache is built from all three ids, but the in-memory copy below is checked
        // against the menu id alone.
        val cache = MenuCache(CommerceModule.application, venueId, placeId, menuId)
        val cacheData = menuData
        // An in-memory hit skips disk. A miss reads the disk cache, remembers the result for the
        // next call, and throws IllegalStateException when nothing is stored.
        return if (cacheData != null && cacheData.first == menuId) {
            cacheData.second
        } else {
            val data = cache.getData() ?: throw IllegalStateException("Menu $menuId is not cached")
            menuData = Pair(menuId, data)
            data
        }
    }

    /**
     * Create an order by sending the cart via a POST.
     * If the server responds with success, then the response is stored on the [Cart].
     *
     * @param order order to create
     * @return the created order, or null on failure
     */
    suspend fun createOrder(order: ApiCreateOrder): ApiCreateOrderResponse? {
        // A success stores the body on Cart, even a null body. A 422 throws ErrorCode422Exception
        // so the caller can handle it apart from other failures. Any other failure logs the error
        // body, or the message when there is none, and returns null.
        val response = client.createOrder(order)

        return if (response.isSuccessful) {
            Cart.orderResponse = response.body()
            response.body()
        } else if (response.code() == ERROR_CODE_422) {
            throw ErrorCode422Exception()
        } else {
            val error = response.errorBody()?.string() ?: response.message()
            Log.e(TAG, "error: $error")
            null
        }
    }

    /**
     * Update an order
     * If the server responds with success, then the response is stored on the [Cart].
     *
     * @param order Order to update.
     * @param orderId ID of order to update.
     * @return the updated order, or null on failure
     */
    suspend fun updateOrder(order: ApiCreateOrder, orderId: String): ApiCreateOrderResponse? {
        // Unlike createOrder, every non-2xx status, 422 included, returns null without logging.
        // Cart.orderResponse changes only on success.
        val response = client.updateOrder(order, orderId)

        return if (response.isSuccessful) {
            Cart.orderResponse = response.body()
            response.body()
        } else {
            null
        }
    }

    /**
     * Get an order using a pre-existing ID
     *
     * @param orderId id of order to GET, obtained from creating an order
     * @return the [ApiCreateOrderResponse], or null on failure
     */
    suspend fun getOrder(orderId: String): ApiCreateOrderResponse? {
        // Any non-2xx status gives null, so callers cannot tell a missing order from a server
        // error.
        val response = client.getOrder(orderId)
        return if (response.isSuccessful) {
            response.body()
        } else {
            null
        }
    }

    suspend fun cancelOrder(orderId: String): ApiCancelOrderResponse? {
        // Returns null on any non-2xx status.
        val response = client.cancelOrder(orderId)
        return if (response.isSuccessful) {
            response.body()
        } else {
            null
        }
    }

    suspend fun getOrderDiscounts(
        barcode: String,
        orderId: String
    ): ApiOrderDiscountResponse? {
        // Returns null on any non-2xx status.
        val response = client.getOrderDiscounts(barcode, orderId)
        return if (response.isSuccessful) {
            response.body()
        } else {
            null
        }
    }

    /**
     * Submit and checkIn order in one step.
     *
     * @return Task for an [ApiSubmitAndCheckinResponse] to indicate the success of SubmitAndCheckin order
     */
    fun submitAndCheckInOrderTask(
        submittedOrder: ApiSubmitAndCheckin,
        orderId: String
    ): Task<ApiSubmitAndCheckinResponse> {
        // Wraps the suspend call in a Play services Task. The coroutine completes it with the
        // response, or with the thrown exception such as ErrorCode422Exception.
        val taskCompletionSource = TaskCompletionSource<ApiSubmitAndCheckinResponse>()
        GlobalScope.launch {
            try {
                taskCompletionSource.setResult(submitAndCheckInOrder(submittedOrder, orderId))
            } catch (e: Exception) {
                taskCompletionSource.setException(e)
            }
        }
        return taskCompletionSource.task
    }

    /**
     * Submit and checkIn order in one step.
     *
     * @param: submittedOrder the order to submit and check in.
     * @param: orderId the order id
     * @return: [ApiSubmitAndCheckinResponse] to indicate the success of SubmitAndCheckin order.
     */
    suspend fun submitAndCheckInOrder(
        submittedOrder: ApiSubmitAndCheckin,
        orderId: String
    ): ApiSubmitAndCheckinResponse {

        // Failures throw instead of returning null. A 422 gives ErrorCode422Exception, and any
        // other non-2xx status or a missing body gives a plain Exception.
        val result = client.submitAndCheckinOrder(submittedOrder, orderId)
        if (!result.isSuccessful) {
            if (result.code() == ERROR_CODE_422) {
                throw ErrorCode422Exception()
            }
            throw Exception("Response is not successful")
        }
        val response = result.body() ?: throw Exception("Got nothing from network")
        // The clean-up runs only after a successful response, and on the main thread because
        // clearOrderHistoryAndBannerCache and setOrderHistoryData call setValue.
        withContext(Dispatchers.Main) {
            submitAndCheckInOrderMainBlock()
        }
        return response
    }

    private suspend fun submitAndCheckInOrderMainBlock() {
        // Banner keys are removed before the history is cleared and fetched again, so the home
        // screen drops the old order before the new list arrives.
        clearAllOrderHomeSharedPreferences()
        clearAndRefreshOrderHistoryDataAsync()
    }

    suspend fun submitOrder(
        submittedOrder: ApiSubmitAndCheckin,
        orderId: String
    ): ApiSubmitAndCheckinResponse? {
        // Runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            submitOrderBlock(submittedOrder, orderId)
        }
    }

    suspend fun checkinOrder(
        order: ApiCheckinOrder,
        orderId: String
    ): ApiSubmitAndCheckinResponse? {
        // Runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            checkinOrderBlock(order, orderId)
        }
    }

    private suspend fun storeMenuCache(data: ApiMenuDetails, placeId: String, menuId: String) {
        // Stored under CommerceModule.venueId, not a passed venue. The current venue therefore has
        // to be set before a menu is fetched.
        MenuCache(CommerceModule.application, CommerceModule.venueId, placeId, menuId).storeData(data)
    }

    fun findCreateOrderProductData(productId: String): LiveData<CreateOrderProductData> {

        // A new LiveData is returned on each call. With no match it never gets a value. With
        // several products sharing the id across categories, the last one found wins. setValue
        // requires the main thread.
        val liveData = MutableLiveData<CreateOrderProductData>()

        val allCreateOrderProductDataList = createOrderCategoryListLiveData.value?.flatMap {
            it.createOrderProductDataList
        }

        allCreateOrderProductDataList?.forEach { createOrderProductData ->
            if (createOrderProductData.id == productId) {
                liveData.value = createOrderProductData
            }
        }
        return liveData
    }

    fun findBundleProductData(productId: String?): CreateOrderProductData? {

        // Returns the first product or bundle with this id across all categories, or null when
        // none matches or the list is null.
        val allCreateOrderProductDataList = createOrderCategoryListLiveData.value?.flatMap {
            it.createOrderProductDataList
        }
        return allCreateOrderProductDataList?.find { it.id == productId }
    }

    fun createOrderProductDataSelected(createOrderProductData: CreateOrderProductData) {
        // Stores a copy with isSelected flipped. The argument itself is left unchanged.
        val copy = createOrderProductData.copy(isSelected = !createOrderProductData.isSelected)
        updateProductOrderDataLiveData(copy)
    }

    fun createOrderProductDataOptionsModified(createOrderProductData: CreateOrderProductData) {
        // Setting the same list again makes LiveData notify observers of changes made in place on
        // its products.
        createOrderCategoryListMutableLiveData.value = createOrderCategoryListLiveData.value
    }

    fun updateProductOrderDataLiveData(createOrderProductDataCopy: CreateOrderProductData) {
        // Returns without effect while no list exists. The new list holds copies of only the
        // categories that contained the product.
        val currentCreateOrderCategoryList = createOrderCategoryListLiveData.value ?: return
        val newCategoryList = currentCreateOrderCategoryList.toMutableList()
        currentCreateOrderCategoryList.forEachIndexed { indexOfCategory, createOrderCategory ->
            val productsList = createOrderCategory.createOrderProductDataList
            // A product is matched by both id and categoryId, because the same product can appear
            // as separate copies in several categories.
            val indexOfProduct = productsList.indexOfFirst { productData ->
                createOrderProductDataCopy.id == productData.id && createOrderProductDataCopy.categoryId == productData.categoryId
            }
            if (indexOfProduct != -1) {
                val newProductList = productsList.toMutableList()
                newProductList.removeAt(indexOfProduct)
                // Removing then inserting at the same index swaps the product in place and keeps
                // the order seen by the UI.
                newProductList.add(indexOfProduct, createOrderProductDataCopy)
                val createOrderCategoryCopy =
                    newCategoryList[indexOfCategory].copy(createOrderProductDataList = newProductList)
                newCategoryList.removeAt(indexOfCategory)
                newCategoryList.add(indexOfCategory, createOrderCategoryCopy)
            }
        }
        // setValue, so this must run on the main thread.
        createOrderCategoryListMutableLiveData.value = newCategoryList
    }

    private fun executeInBackgroundThread(r: Runnable) {
        // Work runs on the AsyncTask thread pool, and the caller does not wait for it.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(r)
    }

    private fun ApiMenuDetails.toCreateOrderCategoryList(): List<CreateOrderCategory> {
        val createOrderCategoryList = mutableListOf<CreateOrderCategory>()
        // One formatter serves all products. A product without a currency keeps whatever currency
        // the previous product set, or the locale's default for the first one.
        val numberFormatter = NumberFormat.getCurrencyInstance(Locale.getDefault())

        val menuProducts = this.products
        if (menuProducts != null && menuProducts.isNotEmpty()) {
            CART_CURRENCY = menuProducts.first().currency?.let { Currency.getInstance(it).currencyCode }
        }

        val createOrderProductDataMap = this.products?.map { product ->
            if (product.currency != null) numberFormatter.currency = Currency.getInstance(product.currency)
            val customizeSectionList: MutableList<CustomizeSection> = ArrayList()
            val requiredModifiers: MutableList<ModifierData> = ArrayList()
            product.modifierGroups?.forEach {
                // Groups with a positive minimum become required modifiers and all others become
                // optional customize sections. For example, min 1 is required, while min 0 or null
                // is optional.
                if (it.min != null && it.min > 0) {
                    requiredModifiers.add(it.toRequiredModifierSection())
                } else {
                    customizeSectionList.add(it.toCustomizeSection())
                }
            }
            // Missing name, description, image or currency become "", price becomes 0.0 and
            // maxQuantity becomes 0. The display price comes from formatCurrency, so a null price
            // shows "--".
            CreateOrderProductData(
                id = product.id,
                displayName = product.displayName ?: "",
                description = product.content?.description ?: "",
                requiredModifiers = requiredModifiers,
                displayPrice = formatCurrency(product.price, numberFormatter.currency.currencyCode),
                price = product.price ?: 0.0,
                imageUrl = product.images?.getIconActiveImage()?.src ?: "",
                currency = product.currency ?: "",
                customizeItems = customizeSectionList,
                apiMenuProductData = product,
                maxQuantity = product.maxQuantity ?: 0
            )
        }?.associateBy { it.id }

        // associateBy keeps the last product when two share an id.
        val bundleProductMap = getBundleProductMap(this.bundles)

        this.categories?.forEach { apiCategoryData ->
            val productList = mutableListOf<CreateOrderProductData>()
            // Product ids with no matching product are skipped. Each placement gets its own copy
            // of the required modifiers and its category id, so selections in one category do not
            // leak into another.
            apiCategoryData.products?.forEach { productId ->
                createOrderProductDataMap?.get(productId)?.let { createOrderProductData ->
                    val requiredModifiersData = createOrderProductData.requiredModifiers.map { modifier ->
                        modifier.copy()
                    }
                    val dataToAddToList: CreateOrderProductData = createOrderProductData.copy(
                        requiredModifiers = requiredModifiersData,
                        categoryId = apiCategoryData.id
                    )
                    productList.add(dataToAddToList)
                }
            }
            // Bundle ids are resolved through the bundle map. Each placement gets fresh product
            // groups through hardCopy and its own category id.
            apiCategoryData.bundles?.forEach {
                val bundleProductData = bundleProductMap[it]
                bundleProductData?.let { bundle ->
                    val productGroups = bundle.productGroups?.map { productGroup -> productGroup.hardCopy() }
                    val copy = bundle.copy(
                        productGroups = productGroups,
                        categoryId = apiCategoryData.id
                    )
                    productList.add(copy)
                }
            }
            val createOrderCategory = CreateOrderCategory(
                id = apiCategoryData.id,
                label = apiCategoryData.displayName ?: "null",
                createOrderProductDataList = productList
            )
            // Categories that end up with no products or bundles are left out.
            if (productList.isNotEmpty()) {
                createOrderCategoryList.add(createOrderCategory)
            }
        }
        return createOrderCategoryList
    }

    private fun getBundleProductMap(bundles: List<ApiMenuBundles>?): Map<String, CreateOrderProductData> {
        // The formatter is shared by every bundle and product. Each bundle's price is formatted in
        // whatever currency the formatter last took from a product, or the locale default if none
        // had a currency.
        val numberFormatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
        val bundleProductMap = mutableMapOf<String, CreateOrderProductData>()

        bundles?.forEach { bundle ->
            val bundleProductGroups = mutableListOf<BundleProductGroup>()
            bundle.productGroups?.forEach { productGroup ->
                val createOrderProductDataList = mutableListOf<CreateOrderProductData>()
                productGroup.products?.forEach { product ->
                    if (product.currency != null) numberFormatter.currency = Currency.getInstance(product.currency)
                    val customizeSectionList: MutableList<CustomizeSection> = ArrayList()
                    val requiredModifiers: MutableList<ModifierData> = ArrayList()
                    product.modifierGroups?.forEach {
                        if (it.min != null && it.min > 0) {
                            requiredModifiers.add(it.toRequiredModifierSection())
                        } else {
                            customizeSectionList.add(it.toCustomizeSection())
                        }
                    }

                    // Products inside a bundle carry the upsell price and are marked isUpsell. The
                    // server's displayUpsellPrice is used when present; otherwise the price is
                    // formatted here.
                    val price = product.upsellPrice
                    val formattedPrice = product.displayUpsellPrice
                        ?: formatCurrency(price, numberFormatter.currency?.currencyCode)
                    createOrderProductDataList.add(
                        CreateOrderProductData(
                            id = product.id,
                            displayName = product.displayName ?: "",
                            description = product.content?.description ?: "",
                            requiredModifiers = requiredModifiers,
                            displayPrice = formattedPrice,
                            price = product.upsellPrice ?: 0.0,
                            imageUrl = product.images?.getIconActiveImage()?.src ?: "",
                            currency = product.currency ?: "",
                            customizeItems = customizeSectionList,
                            isUpsell = true
                        )
                    )
                }
                bundleProductGroups.add(
                    BundleProductGroup(
                        id = productGroup.id,
                        displayName = productGroup.displayName ?: "",
                        max = productGroup.max ?: 1,
                        products = createOrderProductDataList
                    )
                )
            }
            // A later bundle with the same id replaces an earlier one. Bundles carry no modifiers
            // of their own, and a missing maxQuantity becomes 0.
            bundleProductMap[bundle.id] = CreateOrderProductData(
                id = bundle.id,
                displayName = bundle.displayName,
                description = bundle.content?.description ?: "",
                requiredModifiers = emptyList(),
                displayPrice = formatCurrency(bundle.price, numberFormatter.currency?.currencyCode),
                price = bundle.price ?: 0.0,
                imageUrl = bundle.images?.getIconActiveImage()?.src ?: "",
                currency = bundle.currency ?: "",
                customizeItems = emptyList(),
                maxQuantity = bundle.maxQuantity ?: 0,
                productGroups = bundleProductGroups,
                isBundle = true
            )
        }
        return bundleProductMap
    }

    /**
     * Format a given price to the given currency code and locale
     *
     * @param value the price
     * @param isoCurrencyCode the currency
     * @param locale the locale
     * @return formated price
     */
    fun formatCurrency(value: Double?, isoCurrencyCode: String?, locale: Locale = Locale.getDefault()): String {
        // A null value gives "--". A null currency code gives the plain number, so 4.5 becomes
        // "4.5". With "USD" and Locale.US, 4.5 becomes "$4.50".
        return if (value == null) {
            "--"
        } else {
            isoCurrencyCode?.let {
                NumberFormat.getCurrencyInstance(locale).run {
                    currency = Currency.getInstance(it)
                    format(value)
                }
            } ?: value.toString()
        }
    }

    suspend fun setOrderId(orderId: String) = sharedPreferencesCoroutine.putString(KEY_ORDER_ID, orderId)

    suspend fun getOrderId(): String? = sharedPreferencesCoroutine.getString(KEY_ORDER_ID)

    suspend fun setDisplayOrderId(displayOrderId: String) =
        sharedPreferencesCoroutine.putString(KEY_DISPLAY_ORDER_ID, displayOrderId)

    suspend fun getDisplayOrderId(): String? = sharedPreferencesCoroutine.getString(KEY_DISPLAY_ORDER_ID)

    suspend fun setOrderIsPending(isPending: Boolean) {
        // The current time is saved with the flag, so getPendingOrderDateStored reports when
        // pending was last set or unset.
        sharedPreferencesCoroutine.putLong(KEY_PENDING_ORDER_DATE_STORED, System.currentTimeMillis())
        sharedPreferencesCoroutine.putBoolean(KEY_IS_PENDING_ORDER_ID, isPending)
    }

    suspend fun isOrderIsPending() = sharedPreferencesCoroutine.getBoolean(KEY_IS_PENDING_ORDER_ID)

    suspend fun getPendingOrderDateStored(): Date? {
        val time = sharedPreferencesCoroutine.getLong(KEY_PENDING_ORDER_DATE_STORED)
        // A stored 0 is reported as no date.
        return if (time == 0L) {
            null
        } else {
            Date(time)
        }
    }

    suspend fun setOrderReadyPickUp(isReadyForPickUp: Boolean) =
        sharedPreferencesCoroutine.putBoolean(KEY_IS_ORDER_READY_FOR_PICKUP, isReadyForPickUp)

    suspend fun isOrderReadyPickUp() = sharedPreferencesCoroutine.getBoolean(KEY_IS_ORDER_READY_FOR_PICKUP)

    suspend fun getRemainingMillisecondsOrdeReadyForPickUpTime() =
        (sharedPreferencesCoroutine.getLong(KEY_PICK_UP_ORDER_DATE_STORED) + TEN_MINUTES_MILLIS) - System.currentTimeMillis()

    /**
     * Removes every order-progress key the home banner reads. The pending-date key is not among
     * them.
     */
    private suspend fun clearAllOrderHomeSharedPreferences() {
        sharedPreferencesCoroutine.remove(KEY_ORDER_ID)
        sharedPreferencesCoroutine.remove(KEY_DISPLAY_ORDER_ID)
        sharedPreferencesCoroutine.remove(KEY_IS_PENDING_ORDER_ID)
        sharedPreferencesCoroutine.remove(KEY_IS_ORDER_READY_FOR_PICKUP)
        sharedPreferencesCoroutine.remove(KEY_PICK_UP_ORDER_DATE_STORED)
        sharedPreferencesCoroutine.remove(KEY_POI_ID_WHERE_ORDER_WAS_MADE)
        sharedPreferencesCoroutine.remove(KEY_POI_NAME_WHERE_ORDER_WAS_MADE)
        sharedPreferencesCoroutine.remove(SharedPreferencesKeys.KEY_ORDER_READY_TIME_IN_MILLI)
    }

    fun startHomeBannerTimer(milli: Long = TEN_MINUTES_MILLIS) {
        // Cancels any running countdown first, so at most one timer launched from here is active.
        if (homeBannerTimer?.isActive == true) homeBannerTimer?.cancel()
        homeBannerTimer = GlobalScope.launch {
            startHomeBannerTimerBlock(milli)
        }
    }

    suspend fun clearOrderCompleteHomeBannerData() {
        // postValue sends the dismiss event from any thread before the stored order state is
        // removed.
        dismissOrderCompleteMutableLiveData.postValue(Event(true))
        clearAllOrderHomeSharedPreferences()
    }

    /**
     * Fire purchase success event.
     *
     * @param currency  Currency of the transaction.
     * @param billableAmountInCart  Amount of the transaction.
     */
    fun purchaseSuccess(
        currency: String,
        billableAmountInCart: Double
    ) = CommerceModule.purchaseSuccess(currency, billableAmountInCart)

    fun setLocationPermissions(onOff: Boolean) {
        // Wrapped in Event so that each change is observed as a separate one-off signal.
        locationPermissionOnOffMutableLiveData.postValue(Event(onOff))
    }

    fun startTrackerModule() = CommerceModule.startTrackerModule()

    fun refreshMenuLiveData(it: ApiMenuDetails?) {
        // postValue, so the init observer converts the menu later on the main thread.
        menuMutableLiveData.postValue(it)
    }

    fun setPoiDisplayNameMenuSelected(poiNameMenuSelected: String) {
        this.poiNameMenuSelected = poiNameMenuSelected
    }

    suspend fun setPoiIdSelectedMenuOrdered() {
        // Copies the currently selected place into the ordered slot and persists it. It must be
        // called after poiIdMenuSelected is set for the order.
        poiIdSelectedMenuOrdered = poiIdMenuSelected
        sharedPreferencesCoroutine.putString(KEY_POI_ID_WHERE_ORDER_WAS_MADE, poiIdSelectedMenuOrdered)
    }

    suspend fun getPoiIdSelectedMenuOrdered(): String? =
        sharedPreferencesCoroutine.getString(KEY_POI_ID_WHERE_ORDER_WAS_MADE)

    suspend fun setPoiDisplayNameMenuOrdered() {
        // Copies the selected name into the ordered slot and persists it. poiNameMenuSelected must
        // already hold the name.
        poiNameMenuOrdered = poiNameMenuSelected
        sharedPreferencesCoroutine.putString(KEY_POI_NAME_WHERE_ORDER_WAS_MADE, poiNameMenuOrdered)
    }

    suspend fun getPoiDisplayNameMenuOrdered(): String? =
        sharedPreferencesCoroutine.getString(KEY_POI_NAME_WHERE_ORDER_WAS_MADE)

    suspend fun saveOrderReadyTimeInMilli(timeInMill: Long) {
        // The same time goes under two keys. The pickup key feeds the remaining-time calculation,
        // and the other feeds getOrderReadyTimeInMilli.
        sharedPreferencesCoroutine.putLong(KEY_PICK_UP_ORDER_DATE_STORED, timeInMill)
        sharedPreferencesCoroutine.putLong(SharedPreferencesKeys.KEY_ORDER_READY_TIME_IN_MILLI, timeInMill)
    }

    suspend fun getOrderReadyTimeInMilli(): Long {
        return sharedPreferencesCoroutine.getLong(SharedPreferencesKeys.KEY_ORDER_READY_TIME_IN_MILLI)
    }

    /**
     * Order history
     */
    suspend fun getOrderHistoryAsync(shouldForceFetch: Boolean = false): List<ApiCreateOrderResponse> =
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher.
            getOrderHistoryAsyncBlock(shouldForceFetch)
        }

    internal fun needFetchOrderHistoryData(): Boolean {
        // If any order is not completed then need to fetch
        return orderHistoryLiveData.value?.toMutableSet()?.map { it.orderStatus }?.any {
            it != "COMPLETED"
        } ?: false
    }

    internal suspend fun updateOrderHistoryCacheAsync() {
        try {
            // Fetches every status. On failure the history is set to null, which the init observer
            // turns into an empty list. Both paths call setValue, so this must run on the main
            // thread.
            val newData = fetchOrderHistoryAsync(ApiOrderStatus.ALL)
            setOrderHistoryData(newData)
        } catch (e: Exception) {
            Timber.e(e)
            setOrderHistoryData(null)
        }
    }

    /**
     * The banner clear runs detached and may end after this returns. The cache clear blocks. Because a
     * LiveData value is set directly, this must be called on the main thread.
     */
    private fun clearOrderHistoryAndBannerCache() {
        GlobalScope.launch {
            clearOrderCompleteHomeBannerBlock()
        }
        runBlocking {
            clearOrderHistoryCacheBlock()
        }
        orderHistoryListMutableLiveData.value = null
        // The saved order-history fetch time is dropped along with the cached list.
        sharedPreferences.edit().remove(FETCH_KEY_ORDER_HISTORY).apply()
    }

    /**
     * Get the order history.
     * @param orderStatus Status by which to filter orders. Default value is [ApiOrderStatus.ALL]
     * @return Task for the order history
     */
    @Deprecated("Use fetchOrderHistoryAsync() instead")
    fun fetchOrderHistory(
        orderStatus: ApiOrderStatus =
            ApiOrderStatus.ALL
    ): Task<List<ApiCreateOrderResponse>> {
        val taskCompletionSource = TaskCompletionSource<List<ApiCreateOrderResponse>>()
        // The worker does the fetch. The returned Task is completed by the observer that
        // fetchOrderHistoryObserver builds around the worker's LiveData.
        CommerceOrderHistoryWorker.enqueue(orderStatus, CommerceModule.application)
        CommerceOrderHistoryWorker.commerceOrderHistoryLiveData.observeForever(
            fetchOrderHistoryObserver(
                taskCompletionSource,
                CommerceOrderHistoryWorker.commerceOrderHistoryLiveData
            )
        )

        return taskCompletionSource.task
    }

    suspend fun fetchOrderHistoryAsync(orderStatus: ApiOrderStatus = ApiOrderStatus.ALL): List<ApiCreateOrderResponse> {
        val response = client.getOrderHistory(orderStatus.toString())
        // Retrofit gives a null body for a non-2xx status. In that case nothing is cached, the
        // fetch time is not saved, and an empty list is returned.
        val data = response.body()
        if (data != null) {
            storeOrderHistoryCache(data)
            saveFetchTimeOrderHistory(System.currentTimeMillis())
        }
        return data ?: emptyList()
    }

    internal fun saveFetchTimeOrderHistory(time: Long) {
        // apply writes asynchronously, so the time may not be on disk when this returns.
        sharedPreferences.edit().putLong(FETCH_KEY_ORDER_HISTORY, time).apply()
    }

    internal suspend fun readOrderHistoryCacheAsync(): List<ApiCreateOrderResponse> {
        // Returns an empty list when nothing is cached.
        return orderHistoryCache.getData() ?: emptyList()
    }

    internal fun storeOrderHistoryCache(data: List<ApiCreateOrderResponse>) {
        // The write is handed to a background thread, so a read right after this may still see old
        // data.
        executeInBackgroundThread(storeOrderHistoryCacheRunnable(data))
    }

    fun setOrderHistoryData(it: List<ApiCreateOrderResponse>?) {
        // setValue, so this must be called on the main thread. The init observer converts every
        // value into OrderHistory entries.
        orderHistoryMutableLiveData.value = it
    }

    suspend fun clearAndRefreshOrderHistoryDataAsync() {
        // Clearing comes first so stale entries are gone before the fetch result, or null on
        // failure, is set.
        clearOrderHistoryAndBannerCache()
        updateOrderHistoryCacheAsync()
    }

    private fun clearHistoryData() {
        clearOrderHistoryAndBannerCache()
    }

    /**
     * Clear the order history and banner caches so that outdated data from previous sessions is not shown
     * to a new user.
     */
    fun onUserSignUp() {
        // The payment module is reset only when Accesso Pay is enabled. Unlike sign-in, nothing is
        // fetched again here.
        if (CommerceModule.isAccessoPayEnabled) {
            AccessoPaymentModule.reset()
        }
        clearOrderHistoryAndBannerCache()
    }

    /**
     * Clear the data on sign in
     */
    suspend fun onUserSignIn() {
        if (CommerceModule.isAccessoPayEnabled) {
            AccessoPaymentModule.reset()
        }
        // Sign-in also fetches the new user's history right away, so this suspends until the
        // request finishes.
        clearAndRefreshOrderHistoryDataAsync()
    }

    fun onUserSignOut() {
        if (CommerceModule.isAccessoPayEnabled) {
            AccessoPaymentModule.reset()
        }
        // Clears the caches without fetching, leaving the history empty.
        clearHistoryData()
    }

    private fun List<ApiCreateOrderResponse>.toListOfOrderHistory(): List<OrderHistory> {
        val listOrderHistory = mutableListOf<OrderHistory>()
        forEach {
            // Responses that map to null, such as statuses other than released or submitted, are
            // dropped from the list.
            val orderHistory = orderResponseToOrderHistory(it)
            if (orderHistory != null) listOrderHistory.add(orderHistory)
        }
        return listOrderHistory
    }

    fun orderResponseToOrderHistory(it: ApiCreateOrderResponse?): OrderHistory? {
        if (it == null) return null
        return with(it) {
            // The place id is the part after the last dot. "a.b.c" gives "c", "abc" gives "abc",
            // "abc." gives "" and a null place id gives "".
            val parts = placeId?.split(".")
            val extractedPlaceId = if (parts.isNullOrEmpty()) {
                ""
            } else {
                parts.last().takeIf { part -> part.isNotEmpty() } ?: ""
            }
            // A locker pickup marked DONE counts as completed whatever its order status.
            if (pickupZoneDetails?.type == "LOCKER_PICKUP" && pickupZoneDetails.status == "DONE") {
                OrderHistory(
                    orderId = orderId,
                    orderNumber = externalOrderId,
                    displayOrderTotal = displayOrderTotal,
                    priceAmount = orderTotal,
                    currency = currency,
                    date = lastUpdated,
                    status = OrderHistory.OrderStatus.COMPLETED,
                    menuLocation = placeName ?: CommerceModule.application.getString(R.string.order_history_food_order_label),
                    poiId = extractedPlaceId,
                    prepTime = estimatedPrepTime,
                    checkinTime = checkinTime,
                    expireTime = expireTime,
                    pickupWindow = pickupWindow,
                    pickupZoneDetails = pickupZoneDetails,
                    lastUpdated = lastUpdated
                )
            } else if (
                pickupZoneDetails?.type != "LOCKER_PICKUP" &&
                ((estimatedPrepTime != null && orderStatus == ApiCreateOrderResponse.OrderStatus.RELEASED.toString() && Date().after(
                    Date(
                        (estimatedPrepTime.time + TEN_MINUTES_MILLIS)
                    )
                )) || (orderStatus == ApiCreateOrderResponse.OrderStatus.RELEASED.toString() && estimatedPrepTime == null))
            ) {
                // A released order not picked up from a locker counts as completed once ten
                // minutes have passed since its estimated prep time, or at once when it has no
                // prep time. With prep time 12:00, it is completed at 12:11.
                OrderHistory(
                    orderId = orderId,
                    orderNumber = externalOrderId,
                    displayOrderTotal = displayOrderTotal,
                    priceAmount = orderTotal,
                    currency = currency,
                    date = lastUpdated,
                    status = OrderHistory.OrderStatus.COMPLETED,
                    menuLocation = placeName ?: CommerceModule.application.getString(R.string.order_history_food_order_label),
                    poiId = extractedPlaceId,
                    prepTime = estimatedPrepTime,
                    checkinTime = checkinTime,
                    expireTime = expireTime,
                    pickupWindow = pickupWindow,
                    pickupZoneDetails = pickupZoneDetails,
                    lastUpdated = lastUpdated
                )
            } else if (orderStatus == ApiCreateOrderResponse.OrderStatus.RELEASED.toString()) {
                // Any other released order, such as one within ten minutes of its prep time or an
                // unfinished locker pickup, shows as checked in.
                OrderHistory(
                    orderId = orderId,
                    orderNumber = externalOrderId,
                    displayOrderTotal = displayOrderTotal,
                    priceAmount = orderTotal,
                    currency = currency,
                    date = lastUpdated,
                    status = OrderHistory.OrderStatus.CHECKED_IN,
                    menuLocation = placeName ?: CommerceModule.application.getString(R.string.order_history_food_order_label),
                    poiId = extractedPlaceId,
                    prepTime = estimatedPrepTime,
                    checkinTime = checkinTime,
                    expireTime = expireTime,
                    pickupWindow = pickupWindow,
                    pickupZoneDetails = pickupZoneDetails,
                    lastUpdated = lastUpdated
                )
            } else if (orderStatus == ApiCreateOrderResponse.OrderStatus.SUBMITTED.toString()) {
                // A submitted order shows as pending.
                OrderHistory(
                    orderId = orderId,
                    orderNumber = externalOrderId,
                    displayOrderTotal = displayOrderTotal,
                    priceAmount = orderTotal,
                    currency = currency,
                    date = lastUpdated,
                    status = OrderHistory.OrderStatus.PENDING,
                    menuLocation = placeName ?: CommerceModule.application.getString(R.string.order_history_food_order_label),
                    poiId = extractedPlaceId,
                    prepTime = estimatedPrepTime,
                    checkinTime = checkinTime,
                    expireTime = expireTime,
                    pickupWindow = pickupWindow,
                    pickupZoneDetails = pickupZoneDetails,
                    lastUpdated = lastUpdated
                )
            } else {
                // Every other status gives null, and toListOfOrderHistory drops it.
                null
            }
        }
    }

    fun setOrderIdForCheckinScreen(orderId: String) {
        this.orderId = orderId
    }

    fun isInvalidDiscount(orderProblems: ApiOrderProblems?): Boolean {
        val removedReasons = orderProblems?.removedReasons
        // True if any removed line item was removed for one of the four invalid-discount reasons.
        // It is false when there are no problems or no removed reasons.
        return removedReasons?.any {
            it.value == ApiRemovedLineItemReason.INVALID_DISCOUNT || it.value == ApiRemovedLineItemReason.INVALID_DISCOUNT_CODE || it.value == ApiRemovedLineItemReason.INVALID_DISCOUNT_REQUIREMENT
                    || it.value == ApiRemovedLineItemReason.INVALID_DISCOUNT_LINE_ITEM
        } == true
    }

    fun setCreateOrderProductData(
        cartUuidtoEdit: String,
        matchingProductToEdit: CreateOrderProductData?,
        matchingProductToEditQuantity: Int
    ) {
        // The quantity is written onto the passed product itself, so the caller's object changes
        // too.
        matchingProductToEdit?.currentCount = matchingProductToEditQuantity
        cartProductToEdit = matchingProductToEdit
        cartProductToEditQuantity = matchingProductToEditQuantity
        this.cartUuidtoEdit = cartUuidtoEdit
    }

    fun getCreateOrderProductFromCart(): LiveData<CreateOrderProductData> {
        return MutableLiveData<CreateOrderProductData>().apply {
            // setCreateOrderProductData must have stored a non-null product first, or the non-null
            // assertion throws. The product is also written back into the category list, so this
            // must run on the main thread.
            value =
                cartProductToEdit!!
            updateProductOrderDataLiveData(value!!)
        }
    }

    @JvmStatic
    fun setCommerceOrderingZones(id: String, detail: VenueDetail) {
        // The existing map is reused and changed in place. An id whose detail has no names is
        // skipped, but observers are still notified. setValue requires the main thread.
        val map = venueCommerceOrderingZonesMutableLiveData.value ?: mutableMapOf()
        detail.valueVenueDetail?.names?.also {
            map.put(id, it)
        }
        venueCommerceOrderingZonesMutableLiveData.setValue(map)
    }

    suspend fun getOrderWindowByPlaceId(venueId: String, placeId: String): ApiOrderWindowResponse? {
        // Runs on the Default dispatcher.
        return withContext(Dispatchers.Default) {
            getOrderWindowByPlaceIdBlock(venueId, placeId)
        }
    }

    init {

        // Builds the client for whatever venue the module holds at first access.
        initFields(CommerceModule.venueId)

        // observeForever must be called on the main thread, so registration is launched on Main.
        // Neither observer is ever removed.
        GlobalScope.launch(Dispatchers.Main) {
            // Observe the menu live data in order to transform the raw client menu data to technology neutral data,
            // which will be posted to the createOrderCategoryListLiveData available to the clients of this library.
            menuLiveData.observeForever {
                // A null menu gives an empty category list rather than null.
                val list = it?.toCreateOrderCategoryList() ?: emptyList()
                createOrderCategoryListMutableLiveData.value = list
                apiDiscountTypeListMutableLiveData.value = it?.discounts
                // The nutrition link is the first link whose type equals NUTRITION_INFO, or null
                // if none does.
                nutritionFactsMutableLiveData.value = it?.links?.find { tag ->
                    tag.type.equals(NUTRITION_INFO)
                }
                menuDynamicContentMutableLiveData.value = it?.content
            }

            // Observes the raw order history live data and transform it to a technology neutral orderHistoryListLiveData
            orderHistoryLiveData.observeForever {
                (it?.toListOfOrderHistory() ?: emptyList()).let { orderHistoryList ->
                    isOrderHistoryListEmpty = orderHistoryList.isEmpty()
                    // The empty flag is updated before the list is published, so observers of the
                    // list already see the matching flag.
                    orderHistoryListMutableLiveData.value = orderHistoryList
                }
            }
        }
        // Copies the module's theme park flag onto the cart once, when the object is created.
        cart.themePark = CommerceModule.isThemePark
    }
}
