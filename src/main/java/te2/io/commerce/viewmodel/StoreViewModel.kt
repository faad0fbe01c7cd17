/*
 * Backs the store screen: it loads food-and-beverage point-of-interest menus into LiveData and
 * loads the venue's product list into a state flow that moves through Loading, Success and
 * Failure. The mediator turns the menu list into a single flag for whether any menu exists. The
 * init block first loads products once, then reloads them each time connectivity reports true.
 * Single products are looked up by id, and their purchase link is rewritten with in-app and
 * session parameters, or with campaign tracking parameters when the lookup comes from a message.
 * The remaining methods post one-off navigation events or forward analytics calls.
 */
package te2.io.commerce.viewmodel

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Product
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.service.PoiMenuRepository
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.cache.StoreRepository
import te2.io.commerce.service.StoreRetrofitClient
import timber.log.Timber

/**
 * The store client is nullable and is set to null in onCleared, after which both product lookups
 * yield null.
 */
class StoreViewModel(
        application: Application,
        private var storeRetrofitClient: StoreRetrofitClient? = StoreRetrofitClient(
                CommerceModule.baseModuleConfig
        )
) : AndroidViewModel(application) {

    companion object {
        const val TAG = "StoreViewModel"

        //query parameters
        const val QUERY_PARAM_AUTH_TOKEN = "te2_session"
        /**
         * Detection reads the parsed passport parameter without regard to case, while
         * buildAuthTokenUrl removes only the exact text in PASSPORT_YES.
         */
        const val PASSPORT = "passport"
        const val PASSPORT_YES =  "$PASSPORT=YES"
        /**
         * The experience id is sent under both this key and campaign_id.
         */
        const val QUERY_PARAM_EXPERIENCE_ID = "utm_term"
        const val QUERY_PARAM_CAMPAIGN_ID = "campaign_id"
        const val QUERY_PARAM_EXPERIENCE_TITLE = "utm_campaign"
        const val QUERY_PARAM_IN_APP = "te2_in_app"
        const val QUERY_PARAM_OPEN_BROWSER_TRUE = "open_in_browser=true"
        const val QUERY_PARAM_LOGIN_REQUIRED_TRUE = "login_required=true"

    }

    private val poiMenuMutableLiveData: MutableLiveData<List<ApiPoiMenu>> = MutableLiveData()
    val poiMenuLiveData: LiveData<List<ApiPoiMenu>> = poiMenuMutableLiveData
    private val poiMenuSelectedMutableLiveData: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val poiMenuSelectedLiveData: LiveData<Event<Boolean>> = poiMenuSelectedMutableLiveData
    private val poiMenuChooseFragmentOpenedMutableLiveData: MutableLiveData<Event<Unit>> =
            MutableLiveData()
    val poiMenuChooseFragmentOpenedLiveData: LiveData<Event<Unit>> =
            poiMenuChooseFragmentOpenedMutableLiveData
    private val productLoginRequiredMutableLiveData: MutableLiveData<Event<Unit>> =
            MutableLiveData()
    val productLoginRequiredLiveData: LiveData<Event<Unit>> =
            productLoginRequiredMutableLiveData
    private val openProductInBrowserMutableLiveData: MutableLiveData<Event<Product>> =
            MutableLiveData()
    val openProductInBrowserLiveData: LiveData<Event<Product>> =
            openProductInBrowserMutableLiveData
    /**
     * True only when the posted menu list is non-null and non-empty, so posting null yields false.
     */
    val poiListCommerceEnabledListMediatorLiveData = MediatorLiveData<Boolean>()

    private val storeUiMutableStateFlow = MutableStateFlow<StoreFragmentUIState>(StoreFragmentUIState.Loading)
    val storeUIStateFlow: StateFlow<StoreFragmentUIState> = storeUiMutableStateFlow

    private val storeRepository = StoreRepository(application)

    init {
        // The mediator source is added on the main thread because MediatorLiveData.addSource must
        // be called there; it is registered before any menu value is posted, so no value is
        // missed.
        viewModelScope.launch(Dispatchers.Main) {
            poiListCommerceEnabledListMediatorLiveData.addSource(
                    poiMenuMutableLiveData
            ) {
                poiListCommerceEnabledListMediatorLiveData.value = !(it == null || it.isEmpty())
            }

            // Posting null instead of leaving the value unset lets the mediator emit false when
            // the feature is off.
            if (!CommerceModule.isFoodAndBevEnabled()) {
                poiMenuMutableLiveData.postValue(null)
            } else {
                try {
                    val response =
                            PoiMenuRepository.instance.getPoiMenusAsync(CommerceModule.venueId, true)
                    if (response != null) {
                        // Menus are ordered by label, so observers see a stable order.
                        poiMenuMutableLiveData.postValue(response.sortedBy { it.label })
                    } else {
                        poiMenuMutableLiveData.postValue(null)
                    }
                } catch (t: Exception) {
                    poiMenuMutableLiveData.postValue(null)
                }
            }
            // collect suspends for as long as the flow stays active, so this coroutine stays alive
            // until viewModelScope is cancelled; any exception from the first load or from
            // collection ends it.
            try {
                refreshProductsLiveData()

                // Reload the products whenever the connection comes back
                CommerceRepository.hasInternetConnectionFlow.collect { hasInternetConnection ->
                    if (hasInternetConnection) {
                        refreshProductsLiveData()
                    }
                }

            } catch (cause : CancellationException){
                Log.e(TAG, "Error: ", cause)
            } catch (exception: Exception) {
                Log.e(TAG, "Error: ", exception)
                Timber.e(exception);
            }
        }
    }

    val foodAndBevOrderBannerDescription: Int
        get() = CommerceModule.foodAndBevOrderBannerDescription

    /**
     * Sets Loading, fetches products, then queries menus a second time to fill the Success flag.
     * Any Throwable, including a null product list, is caught and becomes Failure.
     */
    suspend fun refreshProductsLiveData() {
        try {
            storeUiMutableStateFlow.value = StoreFragmentUIState.Loading

            val products = storeRepository.getStoreData(
                CommerceModule.venueId,
                storeRetrofitClient,
            )

            // Both a null response and an empty response give false.
            val hasFoodAndBevMenu = PoiMenuRepository.instance
                .getPoiMenusAsync(CommerceModule.venueId, true)
                ?.isNotEmpty() ?: false

            // Null entries are dropped, so [a, null, b] becomes a Success with [a, b]; a null list
            // throws inside the try and becomes Failure.
            storeUiMutableStateFlow.value = StoreFragmentUIState.Success(
                    products?.filterNotNull() ?: throw IllegalStateException ("Null Data"),
                    hasFoodAndBevMenu
            )

        } catch (t: Throwable) {
            Timber.e(TAG, "getHomePageEventsLiveData", t)
            storeUiMutableStateFlow.value = StoreFragmentUIState.Failure(Exception(t))
        }
    }

    /**
     * Each call returns a new LiveData that gets a single posted value once the lookup finishes,
     * or null if the lookup fails.
     */
    fun getProduct(productId: String): LiveData<Product?> {
        val mutableLiveData = MutableLiveData<Product?>()
        viewModelScope.launch {
            mutableLiveData.postValue(getProductRequest(productId))
        }
        return mutableLiveData
    }

    /**
     * Returns null if the client has been cleared, the fetch throws, no product has the id, or the
     * product has no purchase link.
     */
    private suspend fun getProductRequest(productId: String): Product? {
        val client = storeRetrofitClient ?: return null
        var response: List<Product?>
        try {
            response = client.getProductsAsync(CommerceModule.venueId)
        } catch (t: Throwable) {
            Timber.e(t, "getProductLiveData")
            return null
        }
        try {
            val product: Product =
                    response.firstOrNull { it?.id == productId } ?: return null
            val url = product.purchaseLink ?: return null
            // Only links whose passport parameter equals yes, ignoring case, are rewritten; other
            // links are returned unchanged.
            if (isPassportEnabled(url)) {
                product.purchaseLink = buildAuthTokenUrl(url)
            }
            return product
        } catch (t: Throwable) {
            Timber.e(t, "getProductLiveData")
        }
        return null
    }

    /**
     * If no session token is held yet, one is fetched first; a null fetch result keeps the
     * existing token.
     */
    fun getProductViaMessage(
            productId: String,
            experienceId: String,
            experienceTitle: String
    ): LiveData<Product?> {
        val mutableLiveData = MutableLiveData<Product?>()
        viewModelScope.launch {
            if (TextUtils.isEmpty(
                            CommerceModule.authToken
                    )
            ) {
                val authToken: String? = CommerceModule.fetchAuthToken()
                try {
                    CommerceModule.authToken = authToken ?: CommerceModule.authToken
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            getProductViaMessageRequest(productId, experienceId, experienceTitle, mutableLiveData)
        }
        return mutableLiveData
    }

    private fun getProductViaMessageRequest(
            productId: String,
            experienceId: String,
            experienceTitle: String,
            mutableLiveData: MutableLiveData<Product?>
    ) {
        // With a cleared client, null is posted at once so observers still get a result.
        val client = storeRetrofitClient ?: run {
            mutableLiveData.postValue(null)
            return
        }
        // Uses the callback form of the product fetch; postValue is used because the callback's
        // thread is not fixed here.
        client.getProducts(CommerceModule.venueId, object : DataCallback<List<Product?>?> {
            override fun onData(data: List<Product?>?) {
                val product: Product =
                        data?.firstOrNull { it?.id == productId } ?: return
                val url = product.purchaseLink ?: return
                // Message lookups add campaign tracking instead of the session token, and the
                // passport parameter stays in the link.
                if (isPassportEnabled(url)) {
                    product.purchaseLink =
                            buildMessageCampaignTrackingUrl(url, experienceId, experienceTitle)
                }
                mutableLiveData.postValue(product)
            }

            override fun onError(throwable: Throwable) {
                Log.d(TAG, "getProductLiveData", throwable)
                mutableLiveData.postValue(null)
            }
        })
    }

    /**
     * For example, ?passport=YES and ?passport=yes both give true, while passport=no or a missing
     * parameter gives false.
     */
    private fun isPassportEnabled(url: String): Boolean =
            Uri.parse(url).getQueryParameter(PASSPORT)?.lowercase(Locale.getDefault())?.equals("yes") == true

    /**
     * Strips the exact passport text, then appends te2_in_app=true and the session token. Each
     * parameter is skipped if its name already appears anywhere in the URL string, so no key is
     * added twice.
     */
    private fun buildAuthTokenUrl(url: String): String {
        val productUrl = url.replace(PASSPORT_YES, "")
        val builder = Uri.parse(productUrl).buildUpon()
        if (!productUrl.contains(QUERY_PARAM_IN_APP)) {
            builder.appendQueryParameter(QUERY_PARAM_IN_APP, "true")
        }
        if (!productUrl.contains(
                        QUERY_PARAM_AUTH_TOKEN
                )
        ) {
            builder.appendQueryParameter(
                    QUERY_PARAM_AUTH_TOKEN,
                    CommerceModule.authToken
            )
        }
        builder.build()
        return builder.toString()
    }

    /**
     * An empty id or title skips that parameter. The contains checks run on the builder's current
     * string, so a key already in the link is never added again.
     */
    fun buildMessageCampaignTrackingUrl(
            url: String,
            experienceId: String,
            experienceTitle: String
    ): String {
        val builder = Uri.parse(url).buildUpon()
        if (experienceId.isNotEmpty() && !builder.toString().contains(
                        QUERY_PARAM_EXPERIENCE_ID
                )
        ) {
            builder.appendQueryParameter(QUERY_PARAM_EXPERIENCE_ID, experienceId)
            builder.appendQueryParameter(
                    QUERY_PARAM_CAMPAIGN_ID,
                    experienceId
            )
        }
        if (experienceTitle.isNotEmpty() && !builder.toString().contains(
                        QUERY_PARAM_EXPERIENCE_TITLE
                )
        ) {
            builder.appendQueryParameter(QUERY_PARAM_EXPERIENCE_TITLE, experienceTitle)
        }
        builder.build()
        return builder.toString()
    }

    /**
     * Each call wraps Unit in a new Event, so repeated calls post distinct values.
     */
    fun poiMenuChooseFragmentOpened() {
        poiMenuChooseFragmentOpenedMutableLiveData.postValue(Event(Unit))
    }

    fun productLoginRequired() {
        productLoginRequiredMutableLiveData.postValue(Event(Unit))
    }

    fun openProductInBrowser(product: Product) {
        openProductInBrowserMutableLiveData.postValue(Event(product))
    }

    /**
     * The food-and-beverage activity is started first, and the selected event is posted after it;
     * the event carries whether the selection came from the menu selector.
     */
    fun onPoiMenuSelected(
            activity: Activity,
            apiPoiMenu: ApiPoiMenu,
            isComingFromMenuSelector: Boolean
    ) {
        viewModelScope.launch {
            CommerceModule.startFoodAndBevActivityInMenu(activity, CommerceModule.venueId, apiPoiMenu)
            poiMenuSelectedMutableLiveData.postValue(Event(isComingFromMenuSelector))
        }
    }

    fun reportOrderNowScreenDisplayed() {
        CommerceAnalytics.reportOrderNowScreenDisplayed()
    }

    fun reportMenuSelectionScreenDisplayed() {
        CommerceAnalytics.reportMenuSelectionScreenDisplayed()
    }

    /**
     * Dropping the client makes later product lookups short-circuit to null.
     */
    override fun onCleared() {
        super.onCleared()
        storeRetrofitClient = null
    }

    /**
     * Loading is the initial value of the state flow. Success carries the non-null products and
     * the menu flag, and Failure wraps whatever was thrown during the refresh.
     */
    sealed class StoreFragmentUIState {
        object Loading : StoreFragmentUIState()
        class Success(
                val products: List<Product>,
                val poiListCommerceEnabled: Boolean
        ) : StoreFragmentUIState()

        class Failure(val e: Exception) : StoreFragmentUIState()
    }
}
