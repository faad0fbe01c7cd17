/*
 * Holds the state behind a venue map screen and its POI detail views: map and trail-map images,
 * categories of POIs with ride wait times, selected and highlighted markers, walking paths,
 * associated events and virtual queue reservations and calls to action. Work runs in coroutines on
 * the main dispatcher, either in viewModelScope or in the class's own scope tied to job; both are
 * cancelled when the view model is cleared. Results reach the UI only through LiveData, and
 * one-shot actions are wrapped in Event. Most data comes from MapsDataProvider and
 * MapsModuleRepository, and flags come from the MapsModule singleton. The guest event info and
 * virtual queue wait-time LiveData are observed from init, so each update to either recomputes the
 * reservations matched to POIs.
 */
package com.renvodex.android.te2.maps

import android.app.Application
import android.content.pm.PackageManager
import android.graphics.PointF
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingReservation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.android.te2.maps.poi.ActiveReservationCTAPoi
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.android.te2.maps.poi.PoiEvent
import com.renvodex.android.te2.maps.poi.PoiStatusLiveData
import com.renvodex.android.te2.maps.poi.PoiVirtualQueueStatusLiveData
import com.renvodex.android.te2.maps.util.WaitTimeUtils
import com.renvodex.android.te2.maps.view.MapLoadingState
import com.renvodex.android.te2.maps.view.MapUrls
import com.renvodex.android.te2.maps.view.MapView
import com.renvodex.android.te2.maps.view.TrailMap
import com.renvodex.te2.core.auth.cache.UserAuthCache
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.coroutine.RefreshTimer
import com.renvodex.te2.core.events.EventSchedule2
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.Sticker
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.VQManagementDialogConfig
import com.renvodex.te2.core.permissions.PermissionsRepository
import io.te2.poi.PoiModuleRepository
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import timber.log.Timber

class MapsModuleViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    private val TAG = "MapsModuleViewModel"
    private val mMapsModule: MapsModule = MapsModule.getInstance()
    internal val mapsModuleRepository: MapsModuleRepository = MapsModuleRepository.instance
    val mapsDataProvider: MapsDataProvider = MapsModule.getInstance().mapsDataProvider
    private val job: CompletableJob = Job()

    /**
     * launch calls made on this class itself run on the main thread and end when job is cancelled
     * in onCleared.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Set nowhere in this class, so each getPoiVirtualQueueStatusLiveData call builds a new
     * instance.
     */
    private var poiVirtualQueueStatusLiveData: PoiVirtualQueueStatusLiveData? = null
    internal var poiStatusLiveData: PoiStatusLiveData? = null
    private var poiListLiveData: MutableLiveData<List<Poi>>? = null
    private var timeZoneMutableLiveData: MutableLiveData<TimeZone>? = null
    /**
     * One-shot flag: mapPressedInPoiDetail sets it and validateMapPressedInPoiDetail clears it as
     * it reports it.
     */
    private var mapPressedInPoiDetail: Boolean = false
    internal val categoriesMutableLiveData = MutableLiveData<List<Category>?>()
    val categoriesLiveData: LiveData<List<Category>?> = categoriesMutableLiveData

    internal val virtualQueuePoiWaitTimesMutableLiveData = MutableLiveData<QueueingPoiInfo?>()
    val virtualQueuePoiWaitTimesLiveData: LiveData<QueueingPoiInfo?> = virtualQueuePoiWaitTimesMutableLiveData
    internal val virtualQueueGuestEventInfoMutableLiveData = MutableLiveData<QueueingGuestEventInfo?>()

    private val virtualQueueGuestEventInfoLiveData: LiveData<QueueingGuestEventInfo?> = virtualQueueGuestEventInfoMutableLiveData
    private val virtualQueueReservationByPoiIdMutableLiveData = MutableLiveData<List<Pair<String, QueueingReservation>>?>()
    val virtualQueueReservationByPoiIdLiveData: LiveData<List<Pair<String, QueueingReservation>>?> = virtualQueueReservationByPoiIdMutableLiveData

    private val highlightedPoiLiveData = MutableLiveData<List<Poi>>()
    private val checkIsInVenueMutableLivedata = MutableLiveData<Boolean>()
    val checkIsInVenue: LiveData<Boolean> = checkIsInVenueMutableLivedata
    private val selectedPoiMutableLiveData = MutableLiveData<MapPoiWrapper>()
    val selectedPoiLiveData: LiveData<MapPoiWrapper> = selectedPoiMutableLiveData
    private val hideReOpenPoiPeekMutableLiveData = MutableLiveData<Event<Boolean>>()
    val hideReOpenPoiPeekLiveData: LiveData<Event<Boolean>> = hideReOpenPoiPeekMutableLiveData
    private val mapImageUrlsLiveData = MutableLiveData<MapUrls>()
    val mapLoadingStateLiveData = MutableLiveData<MapLoadingState>()
    /**
     * Scale and centre point of the map, held in the view model; nothing in this class reads or
     * writes it.
     */
    var mapScaleAndCenter: Pair<Float, PointF>? = null
    internal val _poiWalkingPathLiveData = MutableLiveData<Event<List<Position>?>>()
    val poiWalkingPathLiveData: LiveData<Event<List<Position>?>> = _poiWalkingPathLiveData
    val onPoiDirectionsViewedLiveData = MutableLiveData<Poi>()
    private val selectedPois: MutableLiveData<List<Poi>> = MutableLiveData()
    val wrappedPois: MutableLiveData<List<MapPoiWrapper>> = MutableLiveData()
    val wrappedHighlightedPois: MutableLiveData<List<MapPoiWrapper>> = MutableLiveData()
    val wrappedLandmarkPois: MutableLiveData<List<MapPoiWrapper>> = MutableLiveData()
    val wrappedMapStickers: MutableLiveData<List<MapPoiWrapper>> = MutableLiveData()
    private val trailMapImageUrlsMutableLiveData = MutableLiveData<List<TrailMap>>()
    val trailMapImageUrlsLiveData: MutableLiveData<List<TrailMap>> = trailMapImageUrlsMutableLiveData
    private val _associatedEventsForPoiLiveData = MutableLiveData<Event<List<PoiEvent>?>>()
    val associatedEventsForPoiLiveData: LiveData<Event<List<PoiEvent>?>> = _associatedEventsForPoiLiveData
    private val mapsModuleNavigationEventMutableLiveData = MutableLiveData<MapsModuleNavigationEvent>()
    val mapsModuleNavigationEventLiveData: LiveData<MapsModuleNavigationEvent> = mapsModuleNavigationEventMutableLiveData
    private val screenFirebaseAnalyticsEventMutableLiveData = MutableLiveData<Event<String>>()
    val screenFirebaseAnalyticsEventLiveData: LiveData<Event<String>> = screenFirebaseAnalyticsEventMutableLiveData
    private val currentLocationMutableLiveData = MutableLiveData<Position>()
    /**
     * Reads the repository's user position directly; updateUserPosition writes through to the same
     * source.
     */
    val currentLocationLiveData: LiveData<Position?> = mapsModuleRepository.userPositionLiveData
    private val locationOnOffMutableLiveData = MutableLiveData<Boolean>()
    val locationOnOffLiveData: LiveData<Boolean> = locationOnOffMutableLiveData
    private val mapPressedInPoiDetailMutableLiveData = MutableLiveData<Event<kotlin.Unit>>()
    val mapPressedInPoiDetailLiveData: LiveData<Event<kotlin.Unit>> = mapPressedInPoiDetailMutableLiveData
    private val activeReservationCTAPoiMutableLiveData = MutableLiveData<Event<ActiveReservationCTAPoi>>()
    val activeReservationCTAPoiLiveData: LiveData<Event<ActiveReservationCTAPoi>> = activeReservationCTAPoiMutableLiveData
    /**
     * A Poi to select once the map can show it, taken from the data provider when the view model
     * is built.
     */
    var pendingSelectedPoi: Poi? = null
    private var lastSelectedPoiWrapper: MapPoiWrapper? = null
    private val virtualQueueCTAMutableLiveData = MutableLiveData<Event<VirtualQueueCTA>>()
    val virtualQueueCTALiveData: LiveData<Event<VirtualQueueCTA>> = virtualQueueCTAMutableLiveData
    private val refreshVirtualQueueCTAMutableLiveData = MutableLiveData<Event<kotlin.Unit>>()
    val refreshVirtualQueueCTALiveData: LiveData<Event<kotlin.Unit>> = refreshVirtualQueueCTAMutableLiveData
    private val showVirtualQueueBadgeMutableLiveData = MutableLiveData<Event<Boolean>>()
    val showVirtualQueueBadgeLiveData: LiveData<Event<Boolean>> = showVirtualQueueBadgeMutableLiveData
    val userCompassBearingLiveData: LiveData<Float?> =
        MapsModuleRepository.instance.compassOrientationDegreesLiveData

    val locationCheckRequestedLiveData: LiveData<Event<String>>
        get() = PoiModuleRepository.locationCheckRequestedLiveData

    init {
        // Both flags start false. setMapReady and setPoisReady each copy the other flag from the
        // current value, which each sets at once (on the main thread), so neither reads a stale one.
        mapLoadingStateLiveData.value = MapLoadingState(false, false)
        // Restore the previously selected Poi kept by the data provider.
        pendingSelectedPoi = mapsDataProvider.pendingSelectedPoi
        lastSelectedPoiWrapper = mapsDataProvider.lastSelectedPoiWrapper
        mapImageUrlsLiveData.postValue(mapsDataProvider.fetchDefaultMapImageUrls())

        // Each category update, from any source, also marks POIs ready or not: an empty or null
        // list sets arePoisReady to false.
        categoriesLiveData.observeForever { categories ->
            setPoisReady(!categories.isNullOrEmpty())
        }

        // This will run if guestEventInfo is updated
        virtualQueueGuestEventInfoLiveData.observeForever {
            // Recompute the POI-to-reservation list, then tell the detail screen to rebuild its
            // queue call to action.
            getVirtualQueueReservationByPoiId()
            refreshVirtualQueueCTA()
        }
        // This will run if poiWaitTimes is updated
        virtualQueuePoiWaitTimesLiveData.observeForever {
            getVirtualQueueReservationByPoiId()
        }

        viewModelScope.launch {
            try {
                // Each time the connectivity flow emits true, categories are fetched again;
                // emissions of false are ignored.
                mapsModuleRepository.hasInternetConnectionFlow.collect { hasInternetConnection ->
                    if (hasInternetConnection) {
                        categoriesMutableLiveData.postValue(refreshCategories())
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is only logged, so the end of the scope is never reported to
                // Crashlytics.
                Timber.tag("MapsModuleViewModel").e(e, "Error: ")
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Error: ")
                // Any other failure stops the connectivity collection for the rest of this view
                // model's life.
                FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)

            }
        }

        viewModelScope.launch {
            // A null current venue id, or a trail map config that doesn't parse, is only logged: the
            // trail maps are then not downloaded.
            try {
                val venueId = mapsDataProvider.currentVenueId!!
                val mapUrls = mapsModuleRepository.getMapUrls(venueId)
                // Without map URLs, the default URLs posted earlier stay in place and the trail
                // maps are not downloaded.
                mapUrls ?: return@launch
                mapImageUrlsLiveData.postValue(mapUrls)

                // Download Trail map after map is loaded
                val trailMaps = getRemoteTrailMapsConfig(venueId)
                if (trailMaps.isNotEmpty()) {
                    // Trail maps are downloaded only after the map URLs have been posted.
                    mapsModuleRepository.downloadTrailMaps(trailMaps)
                }
            } catch (e: Exception) {
                Timber.tag("MapsModuleViewModel").e(e, "Error loading Map ")
            }
        }

        // Refresh the categories every 5 minutes
        viewModelScope.launch {
            RefreshTimer.flowThatAutoRefreshes(TimeUnit.MINUTES.toMillis(5)) { refreshCategories() }.collect {
                categoriesMutableLiveData.postValue(it)
            }
        }

        // Refresh the virtual queue wait times every 5 minutes
        viewModelScope.launch {
            RefreshTimer.flowThatAutoRefreshes(TimeUnit.MINUTES.toMillis(5)) { refreshVirtualQueueWaitTimes() }.collect {
                // A failed fetch posts null, which clears the reservation list and badge through
                // the observer in init.
                virtualQueuePoiWaitTimesMutableLiveData.postValue(it)
            }
        }

        // When ViewModel is created, check if user is in venue
        checkIsInVenue(true)
        // The venue's time zone, asked for as the view model is made: a POI detail shows its events once it is known,
        // and drops those that come before it (the session's first detail asked for it only as it was made).
        getVenueTimeZoneLiveData()
    }

    /**
     * Either the coarse or the fine location grant is enough.
     */
    fun isLocationPermissionEnabled(): Boolean =
        ContextCompat.checkSelfPermission(getApplication<Application>(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(getApplication<Application>(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Builds the LiveData on first call and starts a fetch whenever it still holds no time zone,
     * so a call before the first fetch finishes starts another. A venue without a time zone posts
     * nothing, and a failure posts null, so a later call tries again.
     */
    fun getVenueTimeZoneLiveData(): LiveData<TimeZone> {
        if (timeZoneMutableLiveData == null) {
            timeZoneMutableLiveData = MutableLiveData()
        }
        if (timeZoneMutableLiveData!!.value == null) {
            launch {
                try {
                    val venue = mapsDataProvider.fetchVenueInfo()
                    venue?.timeZone?.let { timeZone ->
                        timeZoneMutableLiveData!!.postValue(TimeZone.getTimeZone(timeZone))
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "onError: ", e)
                    timeZoneMutableLiveData!!.postValue(null)
                }
            }
        }
        // The cast returns the same instance held in the field, so each caller observes one shared
        // time zone.
        return timeZoneMutableLiveData as MutableLiveData<TimeZone>
    }

    fun getPoiStatusLiveData(): PoiStatusLiveData {
        // Both public getters take the refresh interval from the ride_wait_time_refresh_interval
        // integer resource.
        return getPoiStatusLiveData(getApplication<Application>().resources.getInteger(R.integer.ride_wait_time_refresh_interval))
    }
    fun getPoiVirtualQueueStatusLiveData(): PoiVirtualQueueStatusLiveData {
        return getPoiVirtualQueueStatusLiveData(getApplication<Application>().resources.getInteger(R.integer.ride_wait_time_refresh_interval))
    }
    /**
     * On the held instance, the refresh delay and the module's wait-times flag are set again at
     * each call, so a changed flag takes effect there.
     */
    private fun getPoiStatusLiveData(refreshDelay: Int): PoiStatusLiveData {
        var poiStatusLiveData = poiStatusLiveData
        if (poiStatusLiveData != null) {
            poiStatusLiveData.setRefreshDelay(refreshDelay)
            poiStatusLiveData.setIsWaitTimesEnabled(MapsModule.getInstance().isWaitTimesEnabled)
        } else {
            // Not cached here
            poiStatusLiveData = PoiStatusLiveData(mapsDataProvider, refreshDelay, MapsModule.getInstance().isWaitTimesEnabled)
        }
        return poiStatusLiveData
    }

    private fun getPoiVirtualQueueStatusLiveData(refreshDelay: Int): PoiVirtualQueueStatusLiveData {
        var poiVirtualQueueLiveData = poiVirtualQueueStatusLiveData
        if (poiVirtualQueueLiveData != null) {
            poiVirtualQueueLiveData.setRefreshDelay(refreshDelay)
            poiVirtualQueueLiveData.setIsWaitTimesEnabled(MapsModule.getInstance().isWaitTimesEnabled)
        } else {
            // Not cached here
            poiVirtualQueueLiveData = PoiVirtualQueueStatusLiveData(mapsDataProvider, refreshDelay, MapsModule.getInstance().isWaitTimesEnabled)
        }
        return poiVirtualQueueLiveData
    }

    fun fetchMapImageLiveData(): LiveData<MapUrls> = mapImageUrlsLiveData

    fun fetchTrailMapImageLiveData() {
        viewModelScope.launch {
            try {
                val venueId = mapsDataProvider.currentVenueId!!
                val remoteTrailMapsConfig = getRemoteTrailMapsConfig(venueId)
                val trailMapImageUrls = mapsDataProvider.fetchTrailMaps(remoteTrailMapsConfig)
                trailMapImageUrlsMutableLiveData.postValue(trailMapImageUrls)
            } catch (e: Exception) {
                Timber.tag("MapsModuleViewModel").e(e, "Error loading Trail Map ")
            }
        }
    }

    /**
     * Retrieve a LiveData object for a POI from the loaded data, if present, loading the data if necessary
     *
     * @param poiId the POI ID - an empty Poi is emitted if non-matching
     */
    fun getPoiLiveData(poiId: String): LiveData<Poi> {
        Timber.tag("MapsModuleViewModel").d("_xxx_getPoiLiveData: ")
        if (poiListLiveData != null) {
            if (poiListLiveData!!.value == null) {
                refreshPoisLiveData()
            }
        } else {
            refreshPoisLiveData()
        }

        // Starts a load only when there is no list yet or its value is still null; a list that is
        // already loaded is reused. The map runs on each list emission, so a later refresh updates
        // every POI LiveData handed out.
        return poiListLiveData!!.map { pois: List<Poi>? ->
            if (pois != null) {
                for (poi in pois) {
                    if (poiId == poi.id) {
                        return@map poi
                    }
                }
            }
            Poi(id = "")
        }
    }

    /**
     * Converts the repository's walking time in seconds to whole minutes; integer division drops
     * the rest, e.g. 359 seconds gives 5. Any failure gives null, like a missing time.
     */
    suspend fun getWalkingTimeMinutes(poiPosition: Position): Long? {
        var walkTimeSeconds: Long? = null
        try {
            walkTimeSeconds = mapsModuleRepository.getWalkingTimeTask(poiPosition)
        } catch (ignored: Exception) {
        }

        return if (walkTimeSeconds != null) walkTimeSeconds / 60 else null
    }

    /**
     * Enqueue a refresh of all 'live' Poi values
     */
    private fun refreshPoisLiveData() {
        // Each call starts a new fetch, even while one is running; the last to finish wins.
        if (poiListLiveData == null) {
            poiListLiveData = MutableLiveData()
        }

        viewModelScope.launch {
            try {
                val venueId: String = mapsDataProvider.currentVenueId!!
                val poisWithStatuses = mapsDataProvider.fetchPois(venueId)
                Timber.tag("MapsModuleViewModel").d("_xxx_refreshPoiLiveData: onData: ")
                poiListLiveData!!.postValue(poisWithStatuses)
            } catch (e: Exception) {
                // On failure, null is posted, so every LiveData from getPoiLiveData emits a Poi
                // with an empty id.
                poiListLiveData!!.postValue(null)
                Timber.tag("MapsModuleViewModel").e(e.cause, "_xxx_onError: ")
            }
        }
    }

    fun setHighlightedPoi(poiList: List<Poi>) {
        // The raw list goes to highlightedPoiLiveData and the wrapped markers go to
        // wrappedHighlightedPois.
        highlightedPoiLiveData.postValue(poiList)
        wrapPois(poiList, WrappedState.HIGHLIGHTED)
    }

    fun getHighlightedPoiLiveData(): LiveData<List<Poi>> {
        // Each call recomputes wait times on the current highlighted list and posts it again. The
        // check blocks the calling thread while the sign-in state is read.
        highlightedPoiLiveData.value?.let { highlightedPois ->
            val showWaitTimes: Boolean = runBlocking { shouldShowWaitTimes(highlightedPois) }
            val updatedHighlightedPois: List<Poi> = WaitTimeUtils.updateRideWaitTimes(highlightedPois, showWaitTimes)
            highlightedPoiLiveData.postValue(updatedHighlightedPois)
        }
        return highlightedPoiLiveData
    }

    /**
     * Returns the same list it receives, never null. Wait times are updated only for categories
     * whose POIs pass shouldShowWaitTimes. The status-based update is used when PoiStatusLiveData
     * has a value, and the plain update is used when it has none or returns null.
     */
    private fun modifyCategoryData(categories: List<Category>): List<Category>? {
        // Pull the landmark Pois out beforehand.
        extractLandmarkPois(categories)
        for (category in categories) {
            val pois = category.pois
            if (pois != null) {
                // Blocking here lets the non-suspending refreshCategoryData call it; from
                // refreshCategories it blocks the coroutine's thread.
                val showWaitTimes: Boolean = runBlocking { shouldShowWaitTimes(pois) }
                if (showWaitTimes) {
                    val poiCategoryWithWaitTimeInfo = if (poiStatusLiveData != null && poiStatusLiveData!!.value != null) {
                        WaitTimeUtils.updateRideWaitTimes(pois, poiStatusLiveData!!.value!!, true)
                    } else {
                        null
                    }

                    if (poiCategoryWithWaitTimeInfo == null) {
                        WaitTimeUtils.updateRideWaitTimes(pois, true)
                    }
                }
            }
        }
        return categories
    }

    fun refreshCategoryData() {
        // Nothing happens before the first category list has arrived.
        val categories = categoriesMutableLiveData.value
        if (categories != null) {
            val updatedCategories: List<Category>? = modifyCategoryData(categories)
            categoriesMutableLiveData.postValue(updatedCategories)
        }
    }

    /**
     * Predicate for whether Pois should show wait times.
     *
     * @param pois a collection of Poi to check
     * @return true for wait times when at least one Poi has them
     */
    private suspend fun shouldShowWaitTimes(pois: List<Poi>): Boolean {
        var hasWaitTime = false
        for (poi in pois) {
            val status = poi.status
            // A wait time of zero counts; only negative values or a missing status are treated as
            // no wait time. For example, waits of -1 and 0 give true for this part.
            if (status != null && status.waitTime >= 0) {
                hasWaitTime = true
                break
            }
        }
        // When anonymous wait times are gated, the user must be signed in. Otherwise this repeats
        // the in-venue check, which the return also requires.
        val userSignedIn = if (isAnonymousRWTGated()) isUserSignedIn() else isInVenue()

        return (hasWaitTime && isInVenue() && WaitTimeUtils.isLocationTurnedOn(getApplication<Application>()) && userSignedIn)
    }

    fun setSelectedPoi(mapPoiWrapper: MapPoiWrapper?) = selectedPoiMutableLiveData.postValue(mapPoiWrapper)

    fun updatePoiPeek() = hideReOpenPoiPeekMutableLiveData.postValue(Event(true))

    fun isInVenue(): Boolean = mapsModuleRepository.isInVenue

    fun setInVenue(inVenue: Boolean) = mapsModuleRepository.setInVenue(inVenue)

    fun updateUserPosition(position: Position?) = mapsModuleRepository.updateUserPosition(position)

    fun setMapReady(ready: Boolean) {
        // Keeps the current POI flag and replaces only the map flag; a null state counts as POIs
        // not ready.
        mapLoadingStateLiveData.value = MapLoadingState(ready, mapLoadingStateLiveData.value != null && mapLoadingStateLiveData.value!!.arePoisReady)
    }

    private fun setPoisReady(ready: Boolean) {
        // Called only from the categories observer in init, and it keeps the current map flag.
        mapLoadingStateLiveData.value = MapLoadingState(mapLoadingStateLiveData.value != null && mapLoadingStateLiveData.value!!.isMapReady, ready)
    }

    //Analytics
    fun onPoiWalkingPath(poi: Poi) {
        onPoiDirectionsViewedLiveData.postValue(poi)
        mMapsModule.mapsModuleAnalytics.onPoiWalkingPath(poi)
    }

    fun setSelectedPois(pois: List<Poi>) {
        selectedPois.postValue(pois)
        wrapPois(pois, WrappedState.STANDARD)
    }

    private fun extractLandmarkPois(categories: List<Category>) {
        // Collects the POIs whose layoutType equals LANDMARK across all categories, keeping
        // category order, and posts them as landmark markers even when there are none.
        val landmarkPois = ArrayList<Poi>()
        for (category in categories) {
            category.pois
                ?.filter {
                    it.layoutType == LANDMARK
                }
                ?.let {
                    landmarkPois.addAll(it)
                }
        }

        wrapPois(landmarkPois, WrappedState.LANDMARK)
    }

    private fun extractWebMapStickers(stickerList: List<Sticker>) {
        val poiList = ArrayList<Poi>()
        // Each sticker becomes a Poi with the suffix "_STICKER" on its id, so its markers are kept
        // apart from real POIs with the same id.
        for (sticker in stickerList) {
            poiList.add(
                Poi(
                    id = sticker.id + "_STICKER",
                    position = sticker.position,
                    sticker = sticker
                )
            )
        }

        wrapPois(poiList, WrappedState.WEBMAP_STICKER)
    }

    /** Take a list of Pois and wrap with available detail, appropriate for map rendering.
     */
    private fun wrapPois(pois: List<Poi>, state: WrappedState) {
        val wrappers = ArrayList<MapPoiWrapper>()
        // Groups POIs by image URL, with null as the group for those without one. HashMap order is
        // unspecified, so the output keeps POIs with the same image together but not in input
        // order. For example, POIs a(A), b(B), c(A) give a and c next to each other.
        val sortedMap = HashMap<String?, ArrayList<Poi>?>()

        // Pass 1: Sort Pois by image url
        for (poi in pois) {
            val sticker = poi.sticker
            val image = poi.image
            val resourceKey: String? = /* Stickers have two layers of image ID */
                when {
                    // For a sticker the key is the sticker's own image URL, and only when the
                    // Poi's image URL is set; otherwise the Poi's image URL is used.
                    sticker != null && image?.url != null -> sticker.image?.url
                    image != null -> image.url
                    else -> null
                }

            var poiList = sortedMap[resourceKey]
            if (poiList == null) {
                poiList = ArrayList()
                sortedMap[resourceKey] = poiList
            }
            poiList.add(poi)
        }

        // Pass 2: Create Wrappers, load Drawables by drawable ID
        for (s in sortedMap.keys) {
            val poiList = sortedMap[s]
            val sortedWrappers = ArrayList<MapPoiWrapper>()
            if (poiList != null) {
                for (poi in poiList) {
                    val wrapper = MapPoiWrapper(poi)
                    // Each drawable is loaded on the calling thread by marker icon id; a Poi
                    // without an icon gets a null drawable.
                    val result = poi.markerIcon?.id?.let {
                        mapsDataProvider.loadDrawable(it)
                    }
                    wrapper.drawable = result
                    sortedWrappers.add(wrapper)
                    wrappers.add(wrapper)
                }
            }
        }

        // The state only chooses which of the four wrapped LiveData gets the list, and each post
        // replaces that list in full.
        when (state) {
            WrappedState.STANDARD -> wrappedPois.postValue(wrappers)
            WrappedState.HIGHLIGHTED -> wrappedHighlightedPois.postValue(wrappers)
            WrappedState.LANDMARK -> wrappedLandmarkPois.postValue(wrappers)
            WrappedState.WEBMAP_STICKER -> wrappedMapStickers.postValue(wrappers)
        }
    }

    fun fetchStickers(fragment: Fragment, mapView: MapView) {
        // A new LiveData and a new forever observer are made on each call. The observer needs a
        // non-null list and a non-null id on each sticker.
        val pois = MutableLiveData<List<Sticker>?>()

        pois.observeForever { stickers ->
            extractWebMapStickers(stickers!!)

            for (sticker in stickers) {
                val stickerId = sticker.id!!
                // Only stickers whose bitmap the map view does not hold yet are loaded, so
                // repeated calls skip stickers already drawn.
                if (!mapView.checkStickerMapContainsBitmap(stickerId)) {
                    fetchStickerBitmaps(mapView, fragment, sticker)
                }
            }
        }
        // Load the stickers; the observer above wraps them and fetches missing bitmaps
        viewModelScope.launch {
            pois.postValue(mapsDataProvider.fetchWebMapStickers())
        }
    }

    fun fetchStickerBitmaps(mapView: MapView, fragment: Fragment, sticker: Sticker) {
        viewModelScope.launch {
            com.renvodex.android.te2.maps.util.ImageUtils.loadStickerBitmap(fragment, mapView, sticker)
        }
    }

    fun isShuttleEnabled(): Boolean =
        mMapsModule.isShuttleEnabled

    suspend fun isUserSignedIn(): Boolean =
        UserAuthCache(getApplication<Application>()).fetchUserSignedInAsync()

    fun isAnonymousRWTGated(): Boolean = mMapsModule.isAnonymousRWTGated

    fun isFastTrackEnabled(): Boolean =
        mMapsModule.isFastTrackEnabled

    fun hideFastTrackWaitTimes(): Boolean =
        mMapsModule.hideFastTrackWaitTimes

    fun isAdvancedPoiSortingEnabled(): Boolean = mMapsModule.isAdvancedPoiSortingEnabled

    /**
     * The config is a JSON object keyed by venue id. Each value is a JSON array string that Gson
     * parses into TrailMap objects. An empty config or a missing venue gives an empty list, and
     * malformed JSON throws to the caller.
     */
    private fun getRemoteTrailMapsConfig(venueId: String): List<TrailMap> {
        if (mMapsModule.trailMapsConfig.isNotEmpty()) {
            val jsonObject = JSONObject(mMapsModule.trailMapsConfig)
            if (jsonObject.has(venueId)) {
                val mapJson = jsonObject.getString(venueId)
                return Gson().fromJson(mapJson, Array<TrailMap>::class.java).asList()
            }
        }

        return emptyList()
    }

    /**
     * Blocks the calling thread until the provider answers; onPoiItemSelected,
     * getVirtualQueueState and startVqCTAinPoiDetailFragment rely on it.
     */
    fun isParkSystemOpen(): Boolean = runBlocking { mapsDataProvider.isParkSystemOpen() }

    /**
     * Unlike the private overload, this checks location permission and no POI's wait time, and it
     * blocks for sign-in only when anonymous wait times are gated.
     */
    fun shouldShowWaitTimes(): Boolean {
        var show = isInVenue() && WaitTimeUtils.isLocationTurnedOn(getApplication<Application>()) && isLocationPermissionEnabled()
        if (isAnonymousRWTGated()) {
            show = show && runBlocking { isUserSignedIn() }
        }

        return show
    }

    fun showWalkingPath(poi: Poi?): LiveData<Event<List<Position>?>> {
        val position = poi?.position
        // Returns the shared LiveData at once and posts later. A null poi fails at poi!! inside
        // the try, so it posts Event(null), the same as a failed path request.
        launch {
            _poiWalkingPathLiveData.postValue(Event(try {
                mapsModuleRepository.getWalkingPath(getApplication(), poi!!).await()
            } catch (e: Exception) {
                null
            }))
        }
        return _poiWalkingPathLiveData
    }

    // Navigation button click handler
    fun onPoiItemSelected(poi: Poi) {
        // The POI is paired with whether the park system is open, which is read by a blocking call
        // on the main thread.
        mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnPoiItemSelected(
            Event(Pair(poi, isParkSystemOpen()))
        )
    }

    fun onReserveVirtualQueueSelected(dialogConfig: VQManagementDialogConfig)  {
        mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnVirtualQueueReserveClicked(
            Event(dialogConfig)
        )
    }

    fun onHybridPurchaseUpgrades(rideId: String) {
        mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnHybridPurchaseUpgradesClicked(rideId)
    }

    fun onHybridPurchaseUpgradesOrReserve(rideId: String) {
        mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnHybridPurchaseUpgradesClickedOrReserve(rideId)
    }

    fun openVirtualQueueWaitTimeToolTipDialog() {
        mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnVirtualQueueWaitTimeToolTipClicked(Unit)
    }

    fun openVirtualQueueActivateSessionToolTipDialog(activateSessionModalDTO: List<ActivateSessionModalDTO>, poi: Poi?, queueingPoiId: String?) {
        // Launched because resolving display names suspends; viewModelScope runs on the main
        // thread, so setting the value directly is allowed.
        viewModelScope.launch {
            mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnVirtualQueueActivateToolTipClicked(
                activateSessionModalDTOs(activateSessionModalDTO),
                poi,
                queueingPoiId
            )
        }
    }

    fun openHybridVirtualQueueActivateSessionToolTipDialog(activateSessionModalDTO: List<ActivateSessionModalDTO>,
                                                    queueingPoiId: String) {
        viewModelScope.launch {
            mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnHybridVirtualQueueActivateToolTipClicked(
                activateSessionModalDTOs(activateSessionModalDTO),
                queueingPoiId
            )
        }
    }

    /**
     * Only the first entitlement id is used for a name. The module's name comes first, then the
     * provider's label for the DTO's entitlement type in the device language. For example, with no
     * ids and no label the DTO is returned unchanged.
     */
    private suspend fun activateSessionModalDTOs(activateSessionModalDTO: List<ActivateSessionModalDTO>): List<ActivateSessionModalDTO> = activateSessionModalDTO.map { modalDTO ->
        val entitlementId = modalDTO.entitlementsIds.firstOrNull()
        val entitlementTypeDisplayName = if (entitlementId != null) {
            MapsModule.getInstance().getEntitlementName(entitlementId) ?: getEntitlementTypeDisplayLabel(modalDTO)
        } else {
            getEntitlementTypeDisplayLabel(modalDTO)
        }

        entitlementTypeDisplayName?.let { modalDTO.copy(entitlementType = it) } ?: modalDTO
    }

    private suspend fun getEntitlementTypeDisplayLabel(modalDTO: ActivateSessionModalDTO): String? {
        val entitlementType = modalDTO.entitlementType
        val currentLanguageCode = Locale.getDefault().language
        return mapsDataProvider.getEntitlementTypeDisplayLabel(entitlementType, currentLanguageCode)
    }

    // Cancel virtual queue tooltip
    fun openVirtualQueueCancelToolTipClicked(action: () -> Unit) {
        mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnVirtualQueueCancelToolTipClicked(
            BasicModalDTO(null, null, null, null, confirmationAction = action)
        )
    }

    // Replace virtual queue tooltip, shown through the cancel tooltip event
    fun openVirtualQueueReplaceToolTipClicked(basicModalDto: BasicModalDTO) {
        mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnVirtualQueueCancelToolTipClicked(
            basicModalDto,
        )
    }

    fun openSingInToolTipDialog() {
        mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnSingInToolTipClicked(Unit)
    }

    fun getAssociatedEventsForPoi(poiId: String) {
        // Ids of the cached event schedules marked as shown in venue. A null cache marks no event.
        val inVenueEventIds = getEventsData()
            ?.filter { it.timesDisplayedInVenue }
            ?.map { it.eventId }

        // The Task listener runs on the main thread, so value is set directly. A failed fetch
        // emits nothing.
        PoiEventRepository.fetchEventsByPoiId(poiId).addOnSuccessListener { eventSchedule ->
            if (eventSchedule?.events == null || eventSchedule.events.isEmpty()) {
                _associatedEventsForPoiLiveData.value = Event(null)
            } else {
                val eventListToReturn = ArrayList<PoiEvent>()
                eventSchedule.events?.forEach { event ->
                    if (inVenueEventIds != null && inVenueEventIds.contains(event.id)) {
                        // Copies matching events so that they are flagged for in-venue display;
                        // other events pass through as they are.
                        eventListToReturn.add(event.copy(timesDisplayedInVenue = true))
                    } else {
                        eventListToReturn.add(event)
                    }
                }
                _associatedEventsForPoiLiveData.value = Event(eventListToReturn)
            }
        }
    }

    private fun getEventsData(): List<EventSchedule2>? = PoiEventRepository.eventsData

    fun onAssociatedEventClicked(eventId: String, eventName: String, poiName: String) {
        // Two values are set one after the other: observers active at the time get the navigation
        // event first and then the report event, which stays as the current value.
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.OnPoiAssociatedEventClicked(
                Event(eventId), true
            )
        val nameValueArray = Event(Pair(eventName, poiName))
        mapsModuleNavigationEventMutableLiveData.value =
            MapsModuleNavigationEvent.ReportPoiAssociatedEventClicked(
                nameValueArray
            )
    }

    /**
     * Returns null when the repository has none or when the fetch fails. Failures are recorded to
     * Crashlytics unless the extension treats them as expected.
     */
    internal suspend fun refreshCategories(): List<Category>? {
        try {
            val categories = mapsModuleRepository.getCategories()
            Timber.tag("MapsModuleViewModel").d("_xxx CAT = %s", !categories.isNullOrEmpty())
            return if (categories != null) {
                modifyCategoryData(categories)
            } else {
                categories
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
            return null
        }
    }

    internal suspend fun refreshVirtualQueueWaitTimes(): QueueingPoiInfo? {
        try {
            return mapsDataProvider.fetchPoiVirtualQueueStatus()
        } catch (e: Exception) {
            Timber.tag(TAG).d(e.toString())
            return null
        }
    }

    fun getVirtualQueueState() {
        // Starts collecting only when the park system is open. The collection lasts until the
        // scope ends, and each emission triggers the reservation and call-to-action observers in
        // init.
        if (isParkSystemOpen()) {
            viewModelScope.launch {
                val dataFlow = mapsDataProvider.getAllEventInfo()
                dataFlow?.collect { guestEventInfo ->
                    virtualQueueGuestEventInfoMutableLiveData.postValue(guestEventInfo)
                }
            }
        }
    }

    fun refreshVQReservations() {
        launch {
            try {
                val eventInfo = mapsDataProvider.updateAllEventInfo()
                // Passing the fresh info avoids waiting for virtualQueueGuestEventInfoLiveData to
                // be updated.
                getVirtualQueueReservationByPoiId(eventInfo)
            } catch (e: Exception) {
                Timber.tag(TAG).d(e.toString())
            }
        }
    }

    /**
     * Blocks the caller. A null result or a failure gives an empty list, so callers never see
     * null.
     */
    private fun getPoiEntitlements(entitlements: List<QueueingEntitlement>, poi: QueueingPoi): List<QueueingEntitlement> = runBlocking {
        try {
            mapsDataProvider.getPoiEntitlements(entitlements, poi) ?: emptyList()
        } catch (e: Exception) {
            Timber.tag(TAG).d(e.toString())
            FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
            emptyList()
        }
    }

    private fun getVirtualQueueReservationByPoiId(guestEventInfo: QueueingGuestEventInfo? = null) {
        // With fast track off, nothing is posted, so the reservation list and badge keep their
        // last values.
        if (!isFastTrackEnabled()) return
        val waitTimes = virtualQueuePoiWaitTimesLiveData.value
        val guestEventInfoParam = guestEventInfo ?: virtualQueueGuestEventInfoLiveData.value
        // Both wait times and guest event info are needed to match reservations to POIs; without
        // either, the list is cleared and the badge hidden.
        if (waitTimes == null || guestEventInfoParam == null) {
            virtualQueueReservationByPoiIdMutableLiveData.postValue(null)
            showVirtualQueueBadgeMutableLiveData.postValue(Event(false))
            return
        }
        launch {
            virtualQueueReservationByPoiIdMutableLiveData.postValue(matchReservationsWithPoiMappedByPoi(waitTimes, guestEventInfoParam))
            // The badge follows whether the guest has any active reservation, not whether one was
            // matched to a POI.
            if (guestEventInfoParam.hasActiveReservation()) {
                showVirtualQueueBadgeMutableLiveData.postValue(Event(true))
            } else {
                showVirtualQueueBadgeMutableLiveData.postValue(Event(false))
            }
        }
    }

    fun clearReservation() {
        virtualQueueReservationByPoiIdMutableLiveData.postValue(null)
    }

    fun refreshCategoriesNow() {
        // Runs on the IO dispatcher, so postValue is needed to hand the result to the main thread.
        launch(Dispatchers.IO) {
            categoriesMutableLiveData.postValue(
                refreshCategories()
            )
        }
    }

    fun refreshVirtualQueueWaitTimesNow() {
        launch(Dispatchers.IO) {
            virtualQueuePoiWaitTimesMutableLiveData.postValue(
                refreshVirtualQueueWaitTimes()
            )
        }
    }

    fun goToAccount() {
        mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnGoToAccountSelected
    }

    fun onBuyFastTrackClicked(rideId: String) {
        mapsModuleNavigationEventMutableLiveData.value = MapsModuleNavigationEvent.OnFastTrackSelected(rideId)
    }

    fun firebaseAnalyticsScreen(screenName: String) {
        screenFirebaseAnalyticsEventMutableLiveData.value = Event(screenName)
    }

    fun checkIsInVenue(showRecenterFAB: Boolean) {
        // A null in-venue value counts as not in venue. showRecenterFAB set to false always posts
        // false.
        if (mapsModuleRepository.inVenueLiveData.value == true && showRecenterFAB) {
            checkIsInVenueMutableLivedata.postValue(true)
        } else {
            checkIsInVenueMutableLivedata.postValue(false)
        }
    }

    fun validateLocationPermissionsEnabled() {
        launch {
            val application = getApplication<Application>()
            if (isLocationPermissionEnabled()){
                return@launch
            }

            val appPreferences = SharedPreferencesCoroutine.getGlobalSharedPreferencesCoroutine(application)
            val coroutineSharedPreferences = SharedPreferencesCoroutine(application, TAG)
            // Asks only from the second launch on and only while no request time is stored. The
            // time is written before the request, so as long as it stays stored the prompt is
            // shown once. For example, a launch count of 1 never asks.
            val applicationCount: Long = appPreferences.getLong("COUNT_LAUNCH", 0L)
            val lastPermissionRequestTimeKey = "lastPermissionRequestTimeKey"
            val lastPermissionRequestTimeMillis = coroutineSharedPreferences.getLong(lastPermissionRequestTimeKey, 0L)
            if (applicationCount > 1 && lastPermissionRequestTimeMillis == 0L) {
                val currentTimeMillis: Long = System.currentTimeMillis()
                coroutineSharedPreferences.putLong(lastPermissionRequestTimeKey, currentTimeMillis)
                PermissionsRepository.requestLocationPermissions("Maps")
            }
        }
    }

    fun validateMapPressedInPoiDetail(): Boolean {
        // Returns whether the flag was set and clears it, so a second call in a row returns false
        // without posting.
        return if (mapPressedInPoiDetail) {
            mapPressedInPoiDetail = false
            mapPressedInPoiDetailMutableLiveData.postValue(Event(kotlin.Unit))
            true
        } else {
            false
        }
    }

    fun mapPressedInPoiDetail() {
        mapPressedInPoiDetail = true
    }

    fun showVirtualQueueCTAReservationActiveOnPoiDetail(
        enterTime: String,
        useByTime: String?,
        queueingStateOnHold: Boolean,
        queueingPoi: QueueingPoi?,
        isCancellable: Boolean = true
    ) {
        // Posting from a coroutine puts the Event on the main thread after the current call
        // returns.
        launch {
            activeReservationCTAPoiMutableLiveData.postValue(
                Event(
                    ActiveReservationCTAPoi(
                        enterTime,
                        useByTime,
                        queueingStateOnHold,
                        queueingPoi,
                        isCancellable = isCancellable
                    )
                )
            )
        }
    }

    fun refreshVirtualQueueCTA() {
        refreshVirtualQueueCTAMutableLiveData.postValue(Event(kotlin.Unit))
    }

    fun startVqCTAinPoiDetailFragment(mPoi: Poi?, refreshActiveReservation: Boolean = false) {
        if (!this.isFastTrackEnabled()) return
        launch {
            // The queue POI is looked up by the Poi's id in the wait-time map. With no wait times
            // loaded or no id, it is null.
            val poiWaitTime = virtualQueuePoiWaitTimesLiveData.value
            val poi = mPoi?.id?.let {
                poiWaitTime?.te2PoiIdMap?.get(it)
            }

            var poiWithReservation = virtualQueueGuestEventInfoLiveData.value
            var reservationlist = virtualQueueReservationByPoiIdLiveData.value
            // The reservation list is rebuilt from freshly fetched event info when none is held or
            // a refresh is forced. It stays null when no wait times are loaded.
            if (reservationlist.isNullOrEmpty() || refreshActiveReservation) {
                poiWithReservation = mapsDataProvider.updateAllEventInfo()
                reservationlist = virtualQueuePoiWaitTimesLiveData.value?.let { waitTimes ->
                    poiWithReservation?.let {
                        matchReservationsWithPoiMappedByPoi(waitTimes, it)
                    }
                }
            }

            val reservation = reservationlist?.firstOrNull { it.first == mPoi?.id }

            // Fetches the event info again only when the step above left it null.
            val guestEventInfo = poiWithReservation ?: mapsDataProvider.updateAllEventInfo()
            val poiEntitlements = guestEventInfo?.let {
                it.userValidEntitlements().toMutableList()
            }

            val fastpassEnabled = isFastTrackEnabled()
            val parkSystemIsOpen = isParkSystemOpen()
            val anonymousRWTGated = isAnonymousRWTGated()
            // All the inputs are gathered here, including a blocking read of the park system
            // state, and then passed to MapsModuleVirtualQueueUtils.
            val userIsSignedIn = isUserSignedIn()
            val showTheWaitTime = shouldShowWaitTimes()
            val sessionActivity = mapsDataProvider.activeSession
            val isHybridVQ = mapsDataProvider.isHybridQueueing()
            val virtualQueuePoiCTA = MapsModuleVirtualQueueUtils.getVirtualQueuePoiCTA(
                fastpassEnabled,
                poi,
                guestEventInfo,
                reservation?.second,
                parkSystemIsOpen,
                anonymousRWTGated,
                userIsSignedIn,
                showTheWaitTime,
                sessionActivity,
                poiEntitlements,
                isHybridVQ
            )
            // A null call to action posts nothing, so the last Event sent stays in place.
            virtualQueuePoiCTA?.let {
                virtualQueueCTAMutableLiveData.postValue(Event(it))
            }
        }
    }

    fun getPoiWithActiveReservation(poi: Poi): Pair<Poi, Boolean> {
        // Returns the Poi paired with a flag that is true when its queue POI is closed or full and
        // closed. With fast track off, the Poi comes back unchanged with false.
        if (!isFastTrackEnabled()) return Pair(poi, false)
        var shouldShowWaitTimes = false
        var poiWithReservation = poi.copy()
        val poiWaitTimes = virtualQueuePoiWaitTimesLiveData.value
        var queuingPoi =
            poiWithReservation.id?.let {
                poiWaitTimes?.te2PoiIdMap?.get(it)
            }

        // if waitTime poi is null then fetch it
        if (queuingPoi == null) {
            // Blocks for a fresh wait-time fetch when the cached map has no entry for this Poi.
            val poiWaitTime =
                runBlocking { mapsDataProvider.fetchPoiVirtualQueueStatus() }
            queuingPoi = poiWithReservation.id?.let {
                poiWaitTime?.te2PoiIdMap?.get(it)
            }
        }

        if (queuingPoi?.state == QueueingPoiState.CLOSED ||
            queuingPoi?.state == QueueingPoiState.FULL_AND_CLOSED
        ) {
            shouldShowWaitTimes = true
        }

        // verify if poi has active reservation
        if (poiWithReservation.tags.firstOrNull {
                it.label == "ActiveReservation"
            } != null ) {
            return Pair(poiWithReservation, shouldShowWaitTimes)
        }

        val reservationList = virtualQueueReservationByPoiIdLiveData.value
        // The matched list is keyed by the Poi's id. Without the list, the guest's active
        // reservations are keyed by the queue POI's id, and a blocking fetch is made when no event
        // info is cached.
        val reservation: QueueingReservation? = if (reservationList != null) {
            reservationList.firstOrNull {
                it.first == poiWithReservation.id
            }?.second
        } else {
            val guestEventInfo = virtualQueueGuestEventInfoMutableLiveData.value
                ?: runBlocking { mapsDataProvider.updateAllEventInfo() }
            guestEventInfo?.let { info ->
                info.getActiveReservationsMapByPoi().let { reservationsByPoi ->
                    queuingPoi?.id?.let { reservationsByPoi[it] }
                }
            }
        }

        reservation?.let { activeReservation ->

            poiWithReservation.tags.removeAll {
                it.label == "ActiveReservation"
            }

            poiWithReservation.tags.add(
                Tag(
                    null,
                    "ActiveReservation",
                    null,
                    activeReservation.enterTime,
                    "-1",
                    true,
                    null,
                    null,
                    null,
                    activeReservation.useByTime,
                    isCancellable = activeReservation.cancelable
                )
            )

        }

        return Pair(poiWithReservation, shouldShowWaitTimes)
    }

    /**
     * Chooses which wrapped LiveData wrapPois posts to.
     */
    internal enum class WrappedState {
        STANDARD, HIGHLIGHTED, LANDMARK, WEBMAP_STICKER
    }

    companion object {
        /**
         * Compared with Poi.layoutType to find landmark POIs.
         */
        private const val LANDMARK: String = "landmark"
    }
}
