/*
 * Holds process-wide commerce state in a singleton: init copies venue, auth and feature flags from
 * CommerceModuleConfig, and a host-supplied CommerceModuleAppRepositoryBridge, set through
 * setDataRetriever, provides venue, season pass, user and connectivity data. init must run before
 * any config-backed getter or lateinit field is read, and several members throw
 * IllegalStateException until the bridge is set. Purchases, POI and category selections and
 * in-venue changes reach observers through LiveData. Order history and menu loading go through
 * CommerceRepository, and startFoodAndBevActivityInMenu primes its menu state before opening
 * FoodAndBevActivity.
 */
package te2.io.commerce

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.exceptions.AlreadyInDatabaseException
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.model.seasonpasses.SeasonPassBridge
import com.renvodex.te2.core.network.BaseModuleConfig
import java.io.IOException
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
object CommerceModule : CoroutineScope {

	private const val TAG = "CommerceModule"

	private val job = Job()
	/**
	 * Coroutines launched from this object run on the Default dispatcher under one shared Job.
	 */
	override val coroutineContext: CoroutineContext
		get() = Dispatchers.Default + job

	/**
	 * Reading any of these lateinit fields before init throws
	 * UninitializedPropertyAccessException.
	 */
	internal lateinit var application: Application
	internal lateinit var moduleConfig: CommerceModuleConfig
	internal lateinit var baseModuleConfig: BaseModuleConfig
	internal lateinit var venueId: String
	internal var isThemePark: Boolean = false
	internal var authToken: String = ""
	private var fetchAccessTokenTask: Task<String>? = null
	internal lateinit var authManager: AuthManager

	private val purchaseSuccessMutableLiveData = MutableLiveData<PurchaseDetails>()
	val purchaseSuccessLiveData: LiveData<PurchaseDetails> = purchaseSuccessMutableLiveData

	private val selectedPoiMutableLiveData = MutableLiveData<Event<Poi>>()
	val selectedPoiLiveData: LiveData<Event<Poi>> = selectedPoiMutableLiveData

	private val selectedCategoryMutableLiveData = MutableLiveData<Event<Category>>()
	val selectedCategoryLiveData: LiveData<Event<Category>> = selectedCategoryMutableLiveData

	private val isInVenueMutableLiveData = MutableLiveData<Boolean>()
	val isInVenueLiveData: LiveData<Boolean> = isInVenueMutableLiveData

	/**
	 * Last known in-venue flag per venue id, kept for every venue, not just the current one.
	 */
	private val inVenueMap = mutableMapOf<String, Boolean>()

	var currentVenueTimeZone: TimeZone = TimeZone.getDefault()
		get() {
			// The stored zone is returned only once a bridge is set; otherwise reading it throws,
			// even though a default value exists.
			return dataRetriever?.let {
				field
			} ?: throw IllegalStateException("please set dataRetriever first")
		}
		internal set

	val isAccessoPayEnabled: Boolean
		get() = moduleConfig.isAccessoPayEnabled

	fun isNetworkAvailable(): Boolean {
		// Returns false when there is no active network at all, since the safe call then yields
		// null.
		val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		@Suppress("DEPRECATION") val activeNetwork = connectivityManager.activeNetworkInfo
		@Suppress("DEPRECATION")
		return activeNetwork?.isConnected == true
	}

	val isReserveDiningEnabled: Boolean
		get() = moduleConfig.isReserveDiningEnabled

	val isFoodAndBeverageDiscountsEnabled: Boolean
		get() = moduleConfig.isFoodAndBeverageDiscountsEnabled

	val isFoodAndBeverageDiningPlansEnabled: Boolean
		get() = moduleConfig.isFoodAndBeverageDiningPlansEnabled

	val isFoodAndBeverageLocationVerificationEnabled: Boolean
		get() = moduleConfig.isFoodAndBeverageLocationVerificationEnabled

	val isFoodAndBeverageShowSalesTax: Boolean
		get() = moduleConfig.isFoodAndBeverageShowSalesTax

	val isFoodAndBeverageShowSubtotal: Boolean
		get() = moduleConfig.isFoodAndBeverageShowSubtotal

	/**
	 * A configured value of -1 means no fixed ready time; for example, 15 enables the feature and
	 * the next getter returns 15.
	 */
	val isFoodAndBeverageHardcodedReadyTimeEnabled: Boolean
		get() = moduleConfig.hardCodedFoodReadyTimeInMinutes != -1L

	val foodAndBeverageHardcodedReadyTimeInMinutes: Long
		get() = moduleConfig.hardCodedFoodReadyTimeInMinutes

	var foodAndBevOrderBannerDescription = R.string.food_and_bev_dining_list_order_description

	val isOrderHistoryEnabled: Boolean
		get() = moduleConfig.isOrderHistoryEnabled

	val isGooglePayEnabled: Boolean
		get() = moduleConfig.isGooglePayEnabled

	private var dataRetriever: CommerceModuleAppRepositoryBridge? = null
	fun getDataRetriever() = dataRetriever
	fun setDataRetriever(dataRetriever: CommerceModuleAppRepositoryBridge?) {
		 this.dataRetriever = dataRetriever
	}
	interface CommerceModuleAppRepositoryBridge {

		suspend fun fetchVenue(): Venue?

		@Throws(AlreadyInDatabaseException::class, IOException::class)
		suspend fun saveSeasonPassByQuickCode(quickCode: String): SeasonPassBridge?
		suspend fun getSeasonPassesAsync(): List<SeasonPassBridge>?
		fun launchWalkingManActivity(activity: Activity, poiId: String)

		val hasInternetConnectionFlow: Flow<Boolean>

		fun getPoiName(poiId:String): String?

		fun isFoodAndBevEnabled(): Boolean

		fun startTrackerModule()
		fun getUserProfile(): Task<User>?
	}


	/**
	 * Must run before the config-backed getters and the venue methods; a null authToken in the
	 * config is stored as an empty string.
	 */
	fun init(application: Application, moduleConfig: CommerceModuleConfig) {
		this.application = application
		this.moduleConfig = moduleConfig
		this.baseModuleConfig = moduleConfig.baseModuleConfig
		this.venueId = moduleConfig.baseModuleConfig.venueId
		this.isThemePark = moduleConfig.baseModuleConfig.themePark
		this.authToken = moduleConfig.authToken?: ""
		this.authManager = moduleConfig.authManager
	}

	/**
	 * venueId is overwritten before the comparison, so the early return happens only after the
	 * field already holds the new id. An unset bridge throws a NullPointerException through !!.
	 * The time zone keeps its previous value when the venue cannot be fetched, but
	 * CommerceRepository is still told about the change.
	 */
	suspend fun setCurrentVenue(venueId: String) {
		val oldVenueId = this.venueId
		this.venueId = venueId
		if (oldVenueId == venueId) {
			return
		}
		val venue = dataRetriever!!.fetchVenue()
		if (venue != null) {
			currentVenueTimeZone = TimeZone.getTimeZone(venue.timeZone)
		}
		CommerceRepository.onVenueChanged(venueId)
	}

	/**
	 * The token from authManager is cached with null stored as "", while the caller still receives
	 * the raw null.
	 */
	suspend fun fetchAuthToken(): String? {
		val accessToken = authManager.fetchAccessToken(null)
		authToken = accessToken ?: ""
		return accessToken
	}

	fun setLocationPermissions(onOff: Boolean){
		CommerceRepository.setLocationPermissions(onOff)
	}

	fun startTrackerModule() {
		dataRetriever?.startTrackerModule()
	}

	fun launchWalkingManActivity(activity: Activity, poiId: String) {
		dataRetriever?.launchWalkingManActivity(activity, poiId)
	}

	fun getHasInternetConnectionFlow(): Flow<Boolean> {
		return dataRetriever?.hasInternetConnectionFlow ?: throw IllegalStateException("please set dataRetriever first")
	}

	/**
	 * With no bridge, or a bridge that returns no task, this gives back a Task that has already
	 * failed instead of throwing, so callers handle both cases through the Task result.
	 */
	fun getGetUserTask(): Task<User> {
		dataRetriever?.getUserProfile()?.let {
			return it
		} ?: return Tasks.forException(
			IllegalStateException("Data retriever is null"))
	}

	suspend fun getSeasonPassesAsync() =
		dataRetriever?.getSeasonPassesAsync()
			?: throw IllegalStateException("Data retriever is null")

	/**
	 * The bridge's declared exceptions pass straight through; a missing bridge throws
	 * IllegalStateException instead.
	 */
	@Throws(AlreadyInDatabaseException::class, IOException::class)
	suspend fun saveSeasonPassByQuickCode(quickCode: String) =
		(dataRetriever ?: throw IllegalStateException("CommerceModule.dataRetriever is null"))
			.saveSeasonPassByQuickCode(quickCode)

	fun purchaseSuccess(currency: String, billableAmountInCart: Double) {
		// postValue delivers on the main thread, so this can be called from any thread.
		purchaseSuccessMutableLiveData.postValue(PurchaseDetails(currency, billableAmountInCart))
	}
	/**
	 * A venue with no recorded flag counts as not in venue.
	 */
	fun isUserInVenue() = isInVenue(this.venueId)

	fun onPoiSelected(poi: Poi) {
		selectedPoiMutableLiveData.postValue(Event(poi))
	}

	fun onCategorySelected(category: Category) {
		selectedCategoryMutableLiveData.postValue(Event(category))
	}

	/**
	 * Observers hear only about changes for the current venue, and only when the flag differs from
	 * the LiveData's present value; the map is updated in every case.
	 */
	fun setInVenue(inVenue: Boolean, venueId: String) {
		if (this.venueId == venueId) {
			if (inVenue != isInVenueMutableLiveData.value) {
				isInVenueMutableLiveData.postValue(inVenue)
			}
		}
		inVenueMap[venueId] = inVenue
	}

	private fun isInVenue(venueId: String): Boolean {
		return inVenueMap[venueId] == true
	}

	/**
	 * On any failure the repository's order history is set to null, so observers see a cleared
	 * state rather than stale data.
	 */
	suspend fun refreshOrderHistoryData() {
		withContext(Dispatchers.Main) {
			try {
				val order = CommerceRepository.getOrderHistoryAsync()
				Timber.d("CommerceModule: order history successfully loaded")
				CommerceRepository.setOrderHistoryData(order)
			} catch (e: Exception) {
				Timber.d("CommerceModule: order history failed to load")
				CommerceRepository.setOrderHistoryData(null)
			}
		}
	}

	/**
	 * Unlike refreshOrderHistoryData, this passes true to the repository and returns an empty list
	 * on failure while still nulling the stored history.
	 */
	suspend fun getOrderHistoryList(): List<ApiCreateOrderResponse> {
		return withContext(Dispatchers.Main) {
			try {
				val orders = CommerceRepository.getOrderHistoryAsync(true)
				Timber.d("CommerceModule: order history successfully loaded")
				CommerceRepository.setOrderHistoryData(orders)
				orders
			} catch (e: Exception) {
				Timber.d("CommerceModule: order history failed to load")
				CommerceRepository.setOrderHistoryData(null)
				listOf()
			}
		}
	}

	/**
	 * Only the first menu of apiPoiMenu is used. The result is false when there are no menus or
	 * the first has no id, and true once the activity has started.
	 */
	suspend fun startFoodAndBevActivityInMenu(
		activity: Activity,
		venueId: String,
		apiPoiMenu: ApiPoiMenu
	): Boolean {
		val menus = apiPoiMenu.menus
		return if (!menus.isNullOrEmpty()) {
			val menuId = menus[0].id
			menuId?.let {
				try {
					val poiMenu = CommerceRepository.getMenuByMenuIdAndPlace(venueId, apiPoiMenu.id, menuId)
					CommerceRepository.getOrderWindowByPlaceId(venueId, apiPoiMenu.id)
					CommerceRepository.refreshMenuLiveData(poiMenu)
					// The cart is emptied only when switching to a different menu, so reopening
					// the same menu keeps its items.
					if (CommerceRepository.menuIdSelected != menuId) {
						Cart.clear(true)
					}
					CommerceRepository.menuIdSelected = menuId
					CommerceRepository.poiIdMenuSelected = apiPoiMenu.id
					CommerceRepository.setPoiDisplayNameMenuSelected(apiPoiMenu.label ?: "")
					val intent = Intent(activity, FoodAndBevActivity::class.java)
					activity.startActivity(intent)
					activity.overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
					true
				} catch (e: Exception) {
					// The menu LiveData is cleared before rethrowing, so screens do not show a
					// menu whose loading failed.
					CommerceRepository.refreshMenuLiveData(null)
					Timber.e("onPoiMenuSelected $e")
					throw e
				}
			} ?: false
		} else {
			false
		}
	}

	fun getPoiName(placeId: String): String {
		return dataRetriever?.getPoiName(placeId) ?: ""
	}

	/**
	 * These three lookups are keyed by the current venueId and return "" when the venue has no
	 * entry.
	 */
	fun getVenuePhoneNumber(): String {
		return moduleConfig.venuePhoneNumberMap[venueId] ?: ""
	}

	fun getVenueDeliveryTime(): String {
		return moduleConfig.venueDeliveryTimeMap[venueId] ?: ""
	}

	fun getVenueDeliveryDescription(): String {
		return moduleConfig.venueDeliveryDescriptionMap[venueId] ?: ""
	}

	fun isFoodAndBevEnabled(): Boolean =
		dataRetriever?.isFoodAndBevEnabled() ?: false

	class PurchaseDetails(val currency: String, val purchaseAmount: Double)
}
