package io.te2.poi

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingReservationState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.coroutine.RefreshTimer
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Option
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.service.PoiMenuRepository
import com.renvodex.android.te2.maps.util.WaitTimeUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

/**
 * Holds what the POI list UI observes: the name-sorted dining POIs, wait-time banner and prompt
 * labels, menu lookups and virtual-queue reservations per POI. Wait times reach the matching
 * through a five-minute timer started in init, and guest event info through getVirtualQueueState;
 * each new value of either re-runs the matching.
 */
class PoiModuleViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    companion object {
        private const val TAG = "PoiModuleViewModel"
    }

    /**
     * Being a getter, this reads job on each launch. Property initializers run in order before
     * init, so job is set before anything launches on this scope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    private val job = Job()

    /**
     * Both references are held once at construction, so every call below goes to the same
     * repository object and module instance.
     */
    private val poiModuleRepository = PoiModuleRepository
    private val poiModule = PoiModule.getInstance()

    /**
     * Declared as read-only LiveData but created mutable; setDiningPoiList casts it back to post
     * values.
     */
    val diningPoiListLiveData: LiveData<List<Poi>?> = MutableLiveData()

    /**
     * Changed only through setIsMapsViewShowing.
     */
    var isMapsViewShowing = true
        private set

    private val _locationServicesPromptShownLiveData = MutableLiveData<String>()
    val locationServicesPromptShownLiveData: LiveData<String>
        get() = _locationServicesPromptShownLiveData

    private val _outOfVenuePromptLiveData = MutableLiveData<String>()
    val outOfVenuePromptLiveData: LiveData<String>
        get() = _outOfVenuePromptLiveData

    private val _anonymousUserPromptShownLiveData = MutableLiveData<String>()
    val anonymousUserPromptShownLiveData: LiveData<String>
        get() = _anonymousUserPromptShownLiveData

    private val _waitTimeBannerMessageLiveData = MutableLiveData<String?>()

    val waitTimeBannerMessageLiveData: LiveData<String?>
        get() = _waitTimeBannerMessageLiveData

    private val poiMenuMutableLiveData = MutableLiveData<Pair<ApiPoiMenu, Boolean>?>()
    val poiMenuLiveData: LiveData<Pair<ApiPoiMenu, Boolean>?>
        get() = poiMenuMutableLiveData

    private val poiMenuTapMutableLiveData = MutableLiveData<ApiPoiMenu?>()
    val poiMenuTapLiveData: LiveData<ApiPoiMenu?>
    get() = poiMenuTapMutableLiveData

    /**
     * isUserSignedIn reads its current value synchronously; an unset value counts as signed out.
     */
    val isUserSignedInLiveData = PoiModuleRepository.isUserSignedInLiveData()

    val checkIsInVenue: LiveData<Boolean> = poiModuleRepository.isInVenueLiveData()

    val locationServicesOnLiveData: LiveData<Boolean> = poiModuleRepository.locationServicesOnLiveData

    /**
     * Assigned in init rather than here, because minutesToRefresh is declared below and would
     * still read 0 at this point.
     */
    val refreshTimeLiveData: RefreshTimeLiveData

    /**
     * Integer division of the resource value by 60000, so 300000 gives 5 and anything below 60000
     * gives 0.
     */
    private val minutesToRefresh: Int = application.resources.getInteger(R.integer.ride_wait_time_refresh_interval).div(60000)

    private val screenFirebaseAnalyticsEventMutableLiveData = MutableLiveData<Event<String>>()
    val screenFirebaseAnalyticsEventLiveData: LiveData<Event<String>>
        get() = screenFirebaseAnalyticsEventMutableLiveData

    private val virtualQueuePoiWaitTimesMutableLiveData = MutableLiveData<QueueingPoiInfo?>()
    val virtualQueuePoiWaitTimesLiveData: LiveData<QueueingPoiInfo?>
        get() = virtualQueuePoiWaitTimesMutableLiveData

    /**
     * While false, refreshVirtualQueueWaitTimes returns at once, so timer ticks leave the wait
     * times unchanged (unset at first).
     */
    var isFastTrackEnabled: Boolean = false

    /**
     * Pairs of te2 POI id and active reservation; null when wait times or guest event info is
     * missing.
     */
    private val virtualQueueReservationByPoiIdMutableLiveData = MutableLiveData<List<Pair<String, QueueingReservation>>?>()
    val virtualQueueReservationByPoiIdLiveData: LiveData<List<Pair<String, QueueingReservation>>?>
        get() = virtualQueueReservationByPoiIdMutableLiveData

    private val virtualQueueGuestEventInfoMutableLiveData = MutableLiveData<QueueingGuestEventInfo?>()
    private val virtualQueueGuestEventInfoLiveData: LiveData<QueueingGuestEventInfo?>
        get() = virtualQueueGuestEventInfoMutableLiveData

    init {
        // Assigned here, after every property initializer above has run, so minutesToRefresh
        // already holds its computed value.
        refreshTimeLiveData = RefreshTimeLiveData(60000, minutesToRefresh)

        // A new guest event value or a new wait-times value re-runs the matching.
        virtualQueueGuestEventInfoLiveData.observeForever {
            getVirtualQueueReservationByPoiId()
        }
        virtualQueuePoiWaitTimesLiveData.observeForever {
            getVirtualQueueReservationByPoiId()
        }

        // The empty collect only keeps the timer flow running, and the work is done by the refresh
        // function passed in. Collection ends when viewModelScope is cancelled on clearing.
        viewModelScope.launch {
            RefreshTimer.flowThatAutoRefreshes(
                TimeUnit.MINUTES.toMillis(5),
                ::refreshVirtualQueueWaitTimes
            ).collect {}
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels only coroutines started with this class's own launch, such as wait-time
        // refreshes and matching; viewModelScope work is cancelled by the framework.
        job.cancel()
    }

    private fun isLocationPermisionEnabled() : Boolean{
        // Only fine location is checked, so a coarse-only grant counts as not enabled.
        return ContextCompat.checkSelfPermission(getApplication(),Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    fun setDiningPoiList(poiList: List<Poi>?) {
        (diningPoiListLiveData as MutableLiveData<List<Poi>?>).postValue(poiList?.sortedBy { it.name })
    }

    fun setIsMapsViewShowing(isMapsViewShowing: Boolean) {
        this.isMapsViewShowing = isMapsViewShowing
    }

    /**
     * Posts the label to the prompt matching the first reason the real wait times can't be shown.
     */
    fun notifyRightWaitTimeBannerShown(label: String) {
        // The branches are exclusive and checked in this order, so at most one prompt gets the
        // label, and none does when every condition passes.
        if (!WaitTimeUtils.isLocationServicesOn(getApplication())) {
            _locationServicesPromptShownLiveData.postValue(label)
        }
        else if (!isInVenue() && isLocationRWTGated()) {
            _outOfVenuePromptLiveData.postValue(label)
        }
        else if (!isUserSignedIn() && isAnonymousRWTGated()) {
            _anonymousUserPromptShownLiveData.postValue(label)
        }
    }

    fun isInVenue(): Boolean {
        // The venue id comes from the shared base module config on each call, not from a cached
        // value.
        return poiModuleRepository.isInVenue(CoreModule.getBaseModuleConfig().venueId)
    }

    fun isUserSignedIn(): Boolean {
        return isUserSignedInLiveData.value == true
    }

    fun isAnonymousRWTGated(): Boolean {
        return poiModule.isAnonymousRWTGated
    }

    fun isLocationRWTGated(): Boolean {
        return poiModule.isLocationRWTGated
    }


    /**
     * Each step posts once and returns, so the first failing check sets the banner and null means
     * no banner. Example: online, feature on, permission granted, services on, outside the venue
     * with location gating gives a venue message. Being offline or having the feature off clears
     * the banner.
     */
    fun updateWaitTimeBannerMessage() {
        val waitTimesEnabled = PoiModule.getInstance().isRideWaitTimesEnabled
        if (!isNetworkAvailable() && waitTimesEnabled) {
            _waitTimeBannerMessageLiveData.postValue(null)
            return
        }
        if (!waitTimesEnabled) {
            _waitTimeBannerMessageLiveData.postValue(null)
            return
        }
        if(!isLocationPermisionEnabled()) {
            _waitTimeBannerMessageLiveData.postValue(getApplication<Application>().resources.getString(R.string.location_permission_msg))
            return
        }
        if (!WaitTimeUtils.isLocationServicesOn(getApplication())) {
            _waitTimeBannerMessageLiveData.postValue(getApplication<Application>().resources.getString(R.string.location_services_msg))
            return
        }

        if (!isInVenue() && isLocationRWTGated()) {
            // A venue id containing the substring VRTP selects the alternate wait-time string.
            if (CoreModule.getBaseModuleConfig().venueId.contains("VRTP")) {
                _waitTimeBannerMessageLiveData.postValue(getApplication<Application>().resources.getString(R.string.wait_times_msg_vrtp))
            } else {
                _waitTimeBannerMessageLiveData.postValue(getApplication<Application>().resources.getString(R.string.wait_times_msg))
            }
            return
        }
        if (!isUserSignedIn() && isAnonymousRWTGated()) {
            _waitTimeBannerMessageLiveData.postValue(getApplication<Application>().resources.getString(R.string.sign_in_msg))
            return
        }
        // Reached only when every check passed, so the banner is cleared.
        _waitTimeBannerMessageLiveData.postValue(null)
    }

    /**
     * Follows the banner's check order, returning true wherever the banner would show a location,
     * venue or sign-in message. Unlike the banner, it does not consult isRideWaitTimesEnabled, and
     * being offline gives false.
     */
    fun shouldShowRideStatus(): Boolean {
        return when {
            !isNetworkAvailable() ->
                false

            !isLocationPermisionEnabled() ->
                true

            !WaitTimeUtils.isLocationServicesOn(getApplication()) ->
                true

            !isInVenue() && isLocationRWTGated() ->
                true

            !isUserSignedIn() && isAnonymousRWTGated() ->
                true

            else -> false
        }
    }

    fun hideFastTrackWaitTimes(): Boolean {
        return poiModule.hideFastTrackWaitTimes
    }

    /**
     * No active network gives false.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    fun getPoiDataProvider(): PoiDataProvider {
        return poiModule.poiDataProvider
    }

    fun restartUpdateWaitTimeTimer() {
        refreshTimeLiveData.restart()
    }

    /**
     * Starts true if any POI has a non-negative wait time. Example: waits null and -1 give false,
     * while -1 and 0 give true. Anonymous gating is checked before location gating, so only one of
     * them applies.
     */
    fun shouldShowWaitTimes(poiList: List<Poi>): Boolean {
        var showWaitTimes = poiList.any {
            // Plain let, not ?.let, so the lambda also runs on a null wait time and the null test
            // sits inside it.
            it.status?.waitTime.let { waitTime ->
                waitTime != null && waitTime >= 0
            }
        }

        showWaitTimes = if (isAnonymousRWTGated()) {
            showWaitTimes && isUserSignedIn()
        } else if (isLocationRWTGated()) {
            showWaitTimes && isInVenue()
        } else {
            showWaitTimes
        }

        // Applied after the gating step whatever its outcome: the result is false unless the user
        // is in the venue and location is on.
        showWaitTimes = if (isInVenue() && WaitTimeUtils.isLocationTurnedOn(getApplication())) {
            showWaitTimes
        } else {
            false
        }

        return showWaitTimes
    }

    fun poiSelected(poi: Poi) {
        poiModuleRepository.poiSelected(poi)
    }

    fun categorySelected(category: Category) {
        poiModuleRepository.categorySelected(category)
    }

    fun locationCheck(fragmentActivity: FragmentActivity?, screenPoiList: String) {
        // Only the screen string is passed on to the repository.
        poiModuleRepository.locationCheck(screenPoiList)
    }

    fun poiListPageViewed() {
        poiModuleRepository.poiListPageViewed()
    }

    /**
     * Observers see null for every failure: feature off, fetch error, lookup error or no menu for
     * poiId. A found menu is paired with the caller's flag.
     */
    fun getPoiMenu(poiId: String, isComingFromPoiDetailFragment: Boolean = false) {
        when (CoreModule.isFoodAndBeverageEnabled()) {
            true -> viewModelScope.launch {
                val poiMenuLineItems = try {
                    PoiMenuRepository.instance.getPoiMenusAsync(
                            PoiModule.getInstance().poiDataProvider.currentVenueId, true
                    )
                } catch (e: Exception) {
                    poiMenuMutableLiveData.postValue(null)

                    return@launch
                }

                try {
                    val poiMenu = PoiMenuRepository.instance.findPoiMenu(poiId, poiMenuLineItems)

                    when (poiMenu) {
                        null -> poiMenuMutableLiveData.postValue(null)
                        else -> poiMenuMutableLiveData.postValue(Pair(poiMenu, isComingFromPoiDetailFragment))
                    }
                } catch (e: Exception) {
                    poiMenuMutableLiveData.postValue(null)
                }
            }
            false ->
                poiMenuMutableLiveData.postValue(null)
        }
    }

    fun poiMenuTap(poiMenu: ApiPoiMenu) {
        poiMenuTapMutableLiveData.postValue(poiMenu)
    }

    /**
     * Returns null when there are no tags or no tag whose action module is menuview.
     */
    fun getMenuCTAText(poiMenu: ApiPoiMenu): String? {
        var menuText: String? = null

        // The last "menuview" tag decides the text: its title option, otherwise its label
        if (poiMenu.tags?.isNotEmpty() == true) {
            poiMenu.tags!!.forEach { tag ->
                if (tag.action?.module == "menuview") {
                    if (tag.action?.options?.containsKey(Option.TITLE.value) == true) {
                        // The title value found in the options map may itself be null, and it is
                        // assigned as is.
                        menuText = tag.action!!.options?.get(Option.TITLE.value)
                    } else if (tag.label != null) {
                        menuText = tag.label
                    }
                }
            }
        }

        return menuText
    }

    fun firebaseAnalyticsScreen(screenName: String) {
        // Uses setValue, so callers must be on the main thread; the Event wrapper carries the
        // screen name.
        screenFirebaseAnalyticsEventMutableLiveData.value = Event(screenName)
    }

    /**
     * True exactly when some tag's action module is menuview, the same tags getMenuCTAText reads;
     * null or empty tags give false.
     */
    fun showMenuLinkButton(apiPoiMenu: ApiPoiMenu) : Boolean {
        when {
            (apiPoiMenu.tags == null ||
             apiPoiMenu.tags!!.isEmpty()) -> return false

            apiPoiMenu.tags != null -> {
                apiPoiMenu.tags?.forEach {
                    if (it.action?.module == "menuview") return true
                }
            }
        }
        return false
    }

    fun isParkSystemOpen(): Boolean {
        // runBlocking holds the calling thread until the suspend call returns.
        return runBlocking {
            getPoiDataProvider().isParkSystemOpen()
        }
    }

    /**
     * Any exception is logged, passed to ifNotExpectedRecordException and turned into null.
     * Posting that null clears the reservation matching.
     */
    private suspend fun getVirtualQueueWaitTimes(): QueueingPoiInfo? {
        var waitMultiplePoi: QueueingPoiInfo? = null
        try {
            waitMultiplePoi = poiModuleRepository.getAllPois()
        }catch (e: Exception){
            Log.e("getVQWaitTimes", e.toString(), e)
            FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
        }

        return waitMultiplePoi
    }

    fun refreshVirtualQueueWaitTimes() {
        if (!isFastTrackEnabled) {
            return
        }
        // Runs on this class's scope (main dispatcher plus job), so onCleared cancels it.
        launch {
            virtualQueuePoiWaitTimesMutableLiveData.postValue(getVirtualQueueWaitTimes())
        }
    }

    fun getVirtualQueueState() {
        // Collects for as long as viewModelScope lives. Null emissions are skipped and keep the
        // last posted value. If getAllEventInfo returns null, nothing is collected.
        viewModelScope.launch {
            poiModuleRepository.getAllEventInfo()
                    ?.collect { queueGuestEventInfo: QueueingGuestEventInfo? ->
                if (queueGuestEventInfo == null) {
                    return@collect
                }

                virtualQueueGuestEventInfoMutableLiveData.postValue(queueGuestEventInfo)
            } ?: return@launch
        }
    }

    /**
     * Reads both inputs' current values, so it can run when either one changes.
     */
    private fun getVirtualQueueReservationByPoiId()  {
        val virtualQueuePoiWaitTimesInfo = virtualQueuePoiWaitTimesLiveData.value
        val guestEventInfo = virtualQueueGuestEventInfoLiveData.value

        // takeIf yields the guest event info only when wait times are present, and a null guest
        // event info also ends the chain. Either missing value falls through to posting null.
        // apply returns its non-null receiver, so the elvis branch never runs after a launch.
        guestEventInfo.takeIf { virtualQueuePoiWaitTimesInfo != null }?.apply {
            launch {
                virtualQueueReservationByPoiIdMutableLiveData.postValue(
                    matchReservationsWithPoi(virtualQueuePoiWaitTimesInfo!!, guestEventInfo!!)
                )
            }
        } ?: apply {
            virtualQueueReservationByPoiIdMutableLiveData.postValue(null)
        }
    }

    /**
     * Keys are queue POI ids. Entries whose key is missing from poiIdMap or lacks a te2PoiId are
     * dropped. Example: reservations for a and b, with a mapped to T2, b to T1 and c absent, give
     * T1 with b's reservation, then T2 with a's.
     */
    fun matchReservationsWithPoi(queueingPoiInfo: QueueingPoiInfo, queueingGuestEventInfo: QueueingGuestEventInfo): List<Pair<String, QueueingReservation>> =
        mutableListOf<Pair<String, QueueingReservation>>().apply {
            queueingGuestEventInfo.getActiveReservationsMapByPoi().forEach { entry ->
                queueingPoiInfo.poiIdMap[entry.key]?.te2PoiId?.let { add(Pair(it, entry.value)) }
            }

            if (this.size > 1) {
                sortBy { it.first }
            }
        }

    /**
     * Keeps only READY or WAITING reservations. When two share a poiId, put keeps whichever comes
     * later in the values' iteration order.
     */
    fun QueueingGuestEventInfo.getActiveReservationsMapByPoi(): Map<String, QueueingReservation> =
            mutableMapOf<String, QueueingReservation>().apply {
                reservationMap.values
                        .filter {
                            (it.state == QueueingReservationState.READY || it.state == QueueingReservationState.WAITING)
                        }
                        .forEach {
                            put(it.poiId, it)
                        }
            }

}
