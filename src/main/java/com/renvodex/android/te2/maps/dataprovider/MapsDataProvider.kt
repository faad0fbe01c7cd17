/*
 * Serves map data for the current venue to the maps module: venue info, categories and pois, poi
 * wait time and virtual queue status, map images, trail maps, web map stickers, walking paths and
 * times, and location updates to registered listeners. Categories and pois pass through three
 * tiers: an in-memory map keyed by venue id with a store timestamp, the persistent cache in
 * mapsModuleCache2, and downloads through MapsDownloadManager. Each download result is written
 * back into memory, and into the persistent cache when it is marked cacheable. Changing the venue
 * id pushes it into the base settings, the cache, the download manager and a new map session, so
 * the venue should be set before calling the many methods that read currentVenueId with !!.
 * Queueing calls are forwarded to mapsAppRepositoryBridge, which must be assigned from outside;
 * when it is unset they return null, false or FailedActivation, except hasInternetConnectionFlow,
 * which throws.
 */
package com.renvodex.android.te2.maps.dataprovider

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleRepository
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.poi.CategoriesPoisPair
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.android.te2.maps.sdk.MapDataManager
import com.renvodex.android.te2.maps.sdk.MapDecision
import com.renvodex.android.te2.maps.sdk.MapSessionImpl
import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException
import com.renvodex.android.te2.maps.view.MapUrls
import com.renvodex.android.te2.maps.view.TrailMap
import com.renvodex.te2.core.ActivateVirtualQueueStatus
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.caching.CacheUtils
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.model.Menu
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.Sticker
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.model.VenueDetail
import io.te2.poi.LocationUpdateListener
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Reads the application context, interactor, map data manager, starting map session and cache from
 * the config once, at construction.
 */
class MapsDataProvider(
    private val config: MapsModuleConfig
) {
    val context: Context = config.baseSettings.application
    /**
     * Written by networkAccessChanged from a background coroutine, so a read right after that call
     * may still see the previous value.
     */
    var isNetworkOn = true
    private val mapsModuleInteractor: MapsModuleInteractor = config.mapsModuleInteractor
    private val mapDataManager: MapDataManager = config.mapDataManager
    /**
     * Maps a venue id to its categories and the epoch millis when they were stored; each store
     * replaces the pair and its timestamp.
     */
    val categoriesInstance = HashMap<String, Pair<List<Category>?, Long>>()
    /**
     * Same shape as categoriesInstance but for pois, read only through poiInstance, which applies
     * the TTL.
     */
    private val poisInstance = HashMap<String, Pair<List<Poi>?, Long>>()
    val downloadManager: MapsDownloadManager = MapsDownloadManager(config)
    /**
     * A null assignment is ignored, and so is the current value; only a real change reaches the
     * settings, the cache, the download manager and a new map session from mapDataManager.
     */
    var currentVenueId: String? = config.baseSettings.venueId
        set(value) {
            value?.let {
                if (field != it) {
                    field = value
                    config.baseSettings.venueId = it
                    mapsModuleCache2.venueId = it
                    downloadManager.setVenueId(it)
                    mapSession = mapDataManager.getMapSession(it)
                }
            }
        }
    /**
     * On a change the session is copied into the config and handed to the download manager;
     * value!! means assigning null over an existing session throws.
     */
    private var mapSession: MapSessionImpl? = null
        set(value) {
            if (value != field) {
                config.mapSession = value!!
                field = value
                downloadManager.setMapSession(field!!)
            }
        }
    /**
     * Returns the current venue's pois only while store time plus TTL is later than now, e.g.
     * stored at 1000 with a 60000 ms TTL stays valid until now reaches 61000; no venue, no entry
     * or an expired entry gives null.
     */
    private val poiInstance: List<Poi>?
        get() {
            poisInstance[currentVenueId ?: return null]?.let {
                return if (it.second + mapsModuleCache2.getPoisTtlOrDefaultTtl() > System.currentTimeMillis()) {
                    it.first
                } else {
                    null
                }
            } ?: return null
        }

    /**
     * Pushes the config's session through the setter so the download manager gets it; a null
     * config session equals the initial null field and changes nothing.
     */
    init {
        mapSession = config.mapSession
    }

    /**
     * Assigning through the property skips work when the id is unchanged, so the venue is written
     * to settings and the download manager again below so those writes happen either way.
     */
    suspend fun setCurrentVenueId(venueId: String) {
        currentVenueId = venueId
        config.baseSettings.venueId = venueId

        // update maps info from local resource
        val localMapData = mapDataManager.getLocalDefaultMapData(venueId, context)
        // Without bundled map data for this venue, defaultMapId becomes an empty string and the
        // cache gets version -1.
        defaultMapId = localMapData?.id ?: ""

        mapsModuleCache2.setVenueId(venueId, defaultMapId, localMapData?.version ?: -1)
        downloadManager.setVenueId(venueId)
    }

    suspend fun fetchVenueInfo(): Venue? = mapsModuleInteractor.fetchVenueInfo()

    /**
     * A null venue stores nothing; a null list is stored and makes poiInstance return null until
     * replaced.
     */
    private fun storePoiInstance(currentVenue: String?, pois: List<Poi>?) {
        val currentPair = Pair(pois, System.currentTimeMillis())
        currentVenue?.let {
            poisInstance[currentVenue] = currentPair
        }
    }

    private fun storeCategoriesInstance(currentVenue: String?, categories: List<Category>?) {
        val currentPair = Pair(categories, System.currentTimeMillis())
        currentVenue?.let {
            categoriesInstance[currentVenue] = currentPair
        }
    }

    /**
     * - return the cached categories if they already hold positioned pois.
     * - otherwise download categories and pois (see downloadCategoriesAndPoisAsync).
     * - store pois & categories in memory, and in the persistent cache if specified.
     * - return the categories.
     */
    private val fetchCategoriesMutex = Mutex()
    /**
     * The mutex makes concurrent callers wait for the first one, so they see its cached result
     * instead of each downloading. A null venue falls back to an empty id.
     */
    suspend fun fetchCategoriesAsync(): List<Category> {
        fetchCategoriesMutex.withLock {
            val venueIdNonNull = currentVenueId ?: ""

            // Try to use cached category instance
            val cachedData = config.mapsModuleCache2.getCachedCategories(venueIdNonNull)
            cachedData?.let {
                // The cache is trusted only when the first category has pois and its first poi has
                // a position; a list like [Category(pois = [])] fails and triggers a download.
                if (it.isNotEmpty() && it[0].pois?.isNotEmpty() == true && it[0].pois?.get(0)?.position != null) {
                    return cachedData
                }
            } ?: Unit

            // The download helpers already store categories and pois in memory, and in the
            // persistent cache when cacheable, so the writes below repeat those with the same
            // data.
            val categoriesPoisPair = downloadCategoriesAndPoisAsync(venueIdNonNull)
            val categoriesResult = categoriesPoisPair.categoryList

            storeCategoriesInstance(venueIdNonNull, categoriesResult)
            // The TTL is whatever CacheUtils.extractTtl derives from an empty header map.
            val urlTtl = HashMap<String, String>()
            if (categoriesPoisPair.shouldBeCached) {
                mapsModuleCache2.cacheCategories(
                    venueIdNonNull
                    , categoriesResult
                    ?: emptyList()
                    , CacheUtils.extractTtl(urlTtl)
                )
            }

            storePoiInstance(venueIdNonNull, categoriesPoisPair.poiList)
            return categoriesResult ?: emptyList()
        }
    }

    fun loadDrawable(id: String): Pair<String?, Drawable?> {
        var resourceName = id.replace("-", "_")
        if (resourceName.contains("@")) {
            resourceName = resourceName.substring(0, resourceName.lastIndexOf("@"))
        }
        if (resourceName.contains("/")) {
            // The slash position is taken from the unmodified id, which matches the trimmed name
            // only while the slash comes before any "@".
            resourceName = resourceName.substring(id.lastIndexOf("/") + 1)
        }
        if (!resourceName.startsWith("ic_") && !resourceName.startsWith("lic")) {
            resourceName = "ic_$resourceName"
        }
        // Cuts at the first dot, so any earlier dot in the name also drops everything after it.
        if (resourceName.endsWith(".png")) {
            resourceName = resourceName.substring(0, resourceName.indexOf("."))
        }
        // A name already ending in "_24" is kept, so an id that is already a full resource name
        // maps to itself.
        if (!resourceName.endsWith("_24")) {
            resourceName += "_24"
        }

        var resourceId =
            context.resources.getIdentifier(resourceName, "drawable", context.packageName)
        val markerIcon: Drawable?

        if (resourceId == 0) {
            resourceId = R.drawable.ic_marker_24
        }

        markerIcon = ContextCompat.getDrawable(context, resourceId)
        return Pair(id, markerIcon)
    }

    /**
     * Downloads the poi status of the current venue, applies the wait time tag visibility
     * and refreshes the in-memory poi instance from the cached pois.
     * @return the downloaded pois, or null on error
     */
    suspend fun fetchPoiStatus(): List<Poi>? {
        val venueIdNonNull = currentVenueId
        try {
            // A null venue id throws inside the try and ends in the null return below.
            val poiList = downloadManager.downloadPoiStatusAsync(venueIdNonNull!!)
            // Changes the tag visibility of the downloaded pois in place and returns the same
            // list.
            setWaitTimeData(poiList)

            // The in-memory instance is refreshed from the persistent cache copy, not from the
            // downloaded list; toList makes a new list that holds the same poi objects.
            val poiListForThisVenue = mapsModuleCache2.getCachedPois(venueIdNonNull)

            val textPoiList = poiListForThisVenue?.let { setWaitTimeData(it.toList()) }

            storePoiInstance(venueIdNonNull, textPoiList)

            setWaitTimeData(poiList)
            return poiList
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of returning null;
            // kotlinx.coroutines uses this same exception type on the JVM.
            if (e is CancellationException) throw e
            Log.e(TAG, "onError: ", e)
        }
        return null
    }

    /**
     * Fetches the virtual queue poi info of the current venue.
     **/
    suspend fun fetchPoiVirtualQueueStatus(): QueueingPoiInfo? {
        val venueIdNonNull = currentVenueId
        try {
            // A null venue id, an unset bridge or a failing call all give null.
            return mapsAppRepositoryBridge?.getAllPois(venueIdNonNull ?: return null)
        } catch (e: Exception) {
            Log.e(TAG, "onError: ", e)
        }
        return null
    }

    suspend fun hasPoiAddon(
        activeSession: QueueingActiveSession?,
        poi: QueueingPoi
    ): Boolean {
        try {
            // False when there is no active session, no bridge, a null answer or an exception.
            return mapsAppRepositoryBridge?.hasPoiAddon(activeSession ?: return false, poi)
                ?: false
        } catch (e: Exception) {
            Log.e(TAG, "onError: ", e)
        }
        return false
    }

    /**
     * Throws IllegalStateException when the bridge is unset instead of returning a default.
     */
    val hasInternetConnectionFlow: Flow<Boolean>
        get() {
            val bridge = mapsAppRepositoryBridge
                ?: throw IllegalStateException("please set dataRetriever first")
            return bridge.getHasInternetConnectionFlow()
        }

    /**
     * An absent session or bridge gives null, while an exception gives an empty list, so callers
     * can tell the two cases apart.
     */
    suspend fun getUpsellAddons(
        activeSession: QueueingActiveSession?,
        poi: QueueingPoi
    ): List<QueueingAddOn>? {
        try {
            return mapsAppRepositoryBridge?.getUpsellAddons(activeSession ?: return null, poi)
        } catch (e: Exception) {
            Log.e(TAG, "onError: ", e)
        }
        return emptyList()
    }

    /**
     * runBlocking blocks the calling thread until the bridge answers.
     */
    val activeSession: QueueingActiveSession?
        get() = runBlocking {
            return@runBlocking mapsAppRepositoryBridge?.getActiveSession()
        }

    /**Returns whether park system is open*/
    suspend fun isParkSystemOpen(): Boolean {
        return mapsAppRepositoryBridge?.isParkSystemOpen() ?: false
    }

    /**Returns whether hybrid queueing is enabled */
    suspend fun isHybridQueueing(): Boolean {
        return mapsAppRepositoryBridge?.isHybridQueueing() ?: false
    }

    suspend fun activateVirtualQueue(entitlementList: List<ActivateSessionModalDTO>?): ActivateVirtualQueueStatus {

        // A null entitlement list is sent as empty; currentVenueId!! is evaluated only when the
        // bridge is set, and a missing bridge or a null answer becomes FailedActivation.
        return mapsAppRepositoryBridge?.activateVirtualQueue(entitlementList ?: emptyList(), currentVenueId!!)
                ?: FailedActivation
    }

    /**
     * Null inputs are passed as empty strings; the result is null when the bridge is unset.
     */
    suspend fun getEntitlementTypeDisplayLabel(
        entitlementType: String?,
        locale: String?
    ) = mapsAppRepositoryBridge?.getEntitlementTypeDisplayLabel(
        entitlementType ?: "",
        locale ?: "",
        currentVenueId!!
    )

    /**
     * Linear search over fetchPois; the first poi with a matching id wins, and an unset venue
     * throws before any lookup.
     */
    suspend fun getPoiById(poiId: String): Poi? {
        fetchPois(currentVenueId!!).let { poiList ->
            for (p in poiList) {
                if (poiId == p.id) {
                    return p
                }
            }
        }
        return null
    }

    /**
     * The memory tier is looked up by currentVenueId through poiInstance, not by the venueId
     * argument; the cache and download tiers use the argument.
     */
    suspend fun fetchPois(venueId: String): List<Poi> {
        // Use cached poi instance if not expired
        poiInstance?.let { poiList ->
            return poiList
        }

        // cache poi from persistent storage
        val cachedPoiList = mapsModuleCache2.getCachedPois(venueId)
        cachedPoiList?.let {
            // Cached pois are accepted only if the list is non-empty and its first poi has a
            // position; accepted ones are copied into memory.
            if (it.isNotEmpty() && it[0].position != null) {
                storePoiInstance(venueId, it)
                return it
            }
        } ?: Unit

        // cache & return results from fetched categories
        return downloadCategoriesAndPoisAsync(venueId).poiList ?: emptyList()
    }

    suspend fun fetchWebMapStickers(): List<Sticker> {
        // Keeps venue details whose id contains WEBMAP_STICKER_TAG; a missing venue, a null detail
        // id or a value that is not an ArrayList throws here or in the loop, outside the per-item
        // try.
        val stickerDetails = fetchVenueInfo()!!.details?.filter {
            it!!.id!!.contains(WEBMAP_STICKER_TAG)
        } as List<VenueDetail?>? ?: emptyList()
        val stickers = ArrayList<Sticker>()
        for (detail in stickerDetails) {
            for (item in detail!!.value as ArrayList<*>) {
                try {
                    // Each item is a map whose latitude, longitude, rotation, image and scale are
                    // required; a missing or non-numeric one throws, and that item is logged and
                    // skipped.
                    val data = item as Map<*, *>
                    val lat = data["latitude"].toString().toDouble()
                    val lon = data["longitude"].toString().toDouble()
                    // The sticker position is mapped without changing currentPosition.
                    val position = MapsModuleRepository.instance.fetchMapPosition(lat, lon)
                    val rotation = data["rotation"].toString().toFloat()
                    val image = data["image"] as String
                    val scale = data["scale"].toString().toFloat()
                    // width, height and followZoom are optional; followZoom counts as true only
                    // for the exact text "true".
                    val width = data["width"]?.toString()?.toFloat()
                    val height = data["height"]?.toString()?.toFloat()
                    val followZoom = data["followZoom"]?.toString()

                    stickers.add(
                        Sticker(
                            position = position,
                            rotation = rotation,
                            image = Image(url = image),
                            scale = scale,
                            width = width,
                            height = height,
                            followZoom = followZoom == "true"
                        )
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to create sticker from WebMapData")
                }
            }
        }
        return stickers
    }

    /**
     * When wait times are enabled, tags labelled with the wait time, sorry or lets go strings
     * become visible only while the user is in the venue. Tags are changed in place, and the same
     * list comes back in both branches.
     */
    private fun setWaitTimeData(pois: List<Poi>): List<Poi> {
        if (MapsModule.instance?.isWaitTimesEnabled == true) {
            return pois.mapNotNull { it.tags }
                    .forEach { List ->
                        List.forEach { tag ->
                            if (tag.label == context.getString(R.string.wait_time)
                                            || tag.label == context.getString(R.string.sorry)
                                            || tag.label == context.getString(R.string.lets_go)) {
                                tag.uiVisible = MapsModuleRepository.instance.isInVenue
                            }
                        }
                    }.let { pois }
        }
        return pois
    }

    var pendingSelectedPoi: Poi? = null
    var lastSelectedPoiWrapper: MapPoiWrapper? = null
        private set

    /**
     * Replaced by setCurrentVenueId with the bundled map id, or an empty string when none exists.
     */
    var defaultMapId = "0"
    /**
     * Venue id to its map info request, pending or finished; accessed only inside
     * synchronized(mapRequestTaskMap).
     */
    private val mapRequestTaskMap = HashMap<String, Deferred<MapInfo?>>()

    suspend fun getMenus(poiId: String?, menuUrl: String?): List<Menu>? {
        // Null when either argument is null; null menus are dropped from the downloaded list.
        return downloadManager.downloadMenus(poiId ?: return null, menuUrl ?: return null).filterNotNull()
    }

    fun fetchWalkingPath(context: Context, destination: Position): Task<List<Position>> {
        // Without location access or a known position, a failed Task is returned and no path is
        // requested.
        return if (isLocationAccessible && currentPosition != null) {
            mapSession!!.getWalkingPath(context, currentPosition!!, destination)
        } else {
            Tasks.forException(Exception("Unable to fetch walking path"))
        }
    }

    /**
     * Iteration over a synchronizedList is not locked by the list itself, so every loop below also
     * holds synchronized(listeners).
     */
    private val listeners: MutableList<LocationUpdateListener> =
            Collections.synchronizedList(ArrayList())
    /**
     * Set by each location update and cleared when location access is turned off while listeners
     * are registered.
     */
    var currentPosition: Position? = null
    var isLocationAccessible: Boolean = false
        private set

    /**
     * Must be assigned by the app before the queueing methods return real data.
     */
    var mapsAppRepositoryBridge: MapsModule.MapsModuleAppRepositoryBridge? = null

    val mapsModuleCache2 = config.mapsModuleCache2

    fun registerLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        synchronized(listeners) {
            listeners.add(locationUpdateListener)
        }
    }

    fun unregisterLocationUpdateListener(locationUpdateListener: LocationUpdateListener) {
        synchronized(listeners) { listeners.remove(locationUpdateListener) }
    }

    fun locationTurnedOn(): Boolean {
        return isLocationAccessible
    }

    /**
     * Both urls come from the persistent cache; an unset venue throws from currentVenueId!!.
     */
    fun fetchDefaultMapImageUrls(): MapUrls {
        return MapUrls(
                previewUrl = fetchDefaultMapImagePreviewUri(),
                mapUrl = fetchDefaultMapImageUri()
        )
    }

    private fun fetchDefaultMapImageUri(): String? {
        val venueId = currentVenueId!!

        // Get the map image from the cache
        return getDefaultMapImageUri(venueId)
    }

    private fun fetchDefaultMapImagePreviewUri(): String? {
        val venueId = currentVenueId!!
        return mapsModuleCache2.getDefaultMapImagePreview(venueId)
    }

    private fun getDefaultMapImageUri(venueId: String): String? {
        return mapsModuleCache2.getDefaultMapImage(venueId)
    }

    suspend fun downloadAndSaveTrailMaps(remoteTrailMapConfigs: List<TrailMap>) {
        // Runs the trail map download and save on the IO dispatcher.
        withContext(Dispatchers.IO) {
            return@withContext this@MapsDataProvider.downloadAndSaveTrailMapsOnIo(remoteTrailMapConfigs)
        }
    }

    /**
     * For each venue, concurrent callers share one map info request. A request is restarted only
     * when missing or completed with an exception, so a request that succeeded is reused by every
     * later call without going back to the network. For example, two calls for the same venue at
     * once await the same Deferred.
     */
    suspend fun downloadAndSaveMap(venueId: String): MapUrls? {
        // Download maps on the IO dispatcher.
        return withContext(Dispatchers.IO) {

            // Reuse the pending map request; a missing or failed one is started again.
            val getMapRequest = synchronized(mapRequestTaskMap) {
                var getMapRequest = mapRequestTaskMap[venueId]
                if (getMapRequest == null
                        || getMapRequest.isCompleted && getMapRequest.getCompletionExceptionOrNull() != null) {
                    getMapRequest = async { getMapInfo(venueId) }
                }
                mapRequestTaskMap[venueId] = getMapRequest
                getMapRequest
            }

            // Wait for the task to complete, then process the result
            val mapInfo = getMapRequest.await()
            val url = mapInfo?.url

            // No image url, or the map is already cached: get the image from the cache.
            if (mapInfo == null || url == null || mapsModuleCache2.isMapCached(venueId, mapInfo)) {
                return@withContext MapUrls(
                        mapsModuleCache2.fetchMapImagePreviewUri(venueId),
                        mapsModuleCache2.getMapImageUri(venueId)
                )
            }

            // Download the image from remote, then cache the map info.
            val mapImageUri = downloadManager
                    .downloadMapImage(url, mapsModuleCache2.getMapImageFileName(venueId))
            // The image is saved under the cache's file name for the venue, and cacheMap's result
            // is returned as the MapUrls.
            mapsModuleCache2.cacheMap(venueId, mapInfo, mapImageUri)
        }
    }

    /**
     * Without a cached map decision, dataFromApp is false. On failure the bundled map data for the
     * venue is used instead, while cancellation is still rethrown.
     */
    private suspend fun getMapInfo(currentVenueId: String): MapInfo? {

        // Get current venue map decision
        val dataFromApp = getMapDecision(currentVenueId)?.getMapDataFromApp() ?: false
        return try {
            // fetch (default) map info
            mapDataManager.getDefaultMapData(dataFromApp, context, currentVenueId)?.let { mapData ->
                MapInfo(mapData.id, currentVenueId, mapData.version, mapData.image.src)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.e(TAG, "Error: ", e)
            // default to using local resource
            mapDataManager.getLocalDefaultMapData(currentVenueId, context)?.let { mapData ->
                MapInfo(mapData.id, currentVenueId, mapData.version, mapData.image.src)
            }
        }
    }

    /**
     * A cached map decision skips downloading one; only a missing decision leads to
     * getMapInfoAndDataAsync.
     */
    private suspend fun downloadCategoriesAndPoisAsync(venueIdNonNull: String): CategoriesPoisPair =
            config.mapsModuleCache2.getCachedMapDecision(venueIdNonNull)
                    ?.let { mapDecision ->
                        getMapDataAsync(mapDecision, venueIdNonNull)
                    }
                    ?: getMapInfoAndDataAsync(venueIdNonNull)

    private suspend fun getMapInfoAndDataAsync(venueId: String): CategoriesPoisPair {

        // Get current venue map decision
        val mapDecision = downloadManager.getMapDecisionAsync().also { mapDecision ->
            // cache map decision
            mapsModuleCache2.cacheMapDecision(
                    venueId, mapDecision ?: return@also,
                    CacheUtils.extractTtl(emptyMap<String, String>())
            )
        }

        // Get data from the parameter's map decision setting.
        return (downloadManager
                .downloadCategoriesAsync(mapDecision) ?: CategoriesPoisPair(null, null, false))
                .also { categoriesPoisPair ->
                    if (categoriesPoisPair.shouldBeCached) {
                        mapsModuleCache2.cacheCategories(
                                venueId, categoriesPoisPair.categoryList
                                ?: emptyList()
                                , CacheUtils.extractTtl(emptyMap<String, String>())
                        )
                    }
                }
                .also { categoriesPoisPair ->
                    // cache categories / poi
                    storeCategoriesInstance(venueId, categoriesPoisPair.categoryList)
                    // Stores categoryList and poiList as they are, nulls included, whereas
                    // getMapDataAsync stores an empty category list in place of null.
                    storePoiInstance(venueId, categoriesPoisPair.poiList)
                }
    }

    private suspend fun getMapDataAsync(mapDecision: MapDecision, venueId: String): CategoriesPoisPair {

        // Same fallback as above: a null download gives null lists and no persistent caching.
        val categoriesPoisPair = downloadManager.downloadCategoriesAsync(mapDecision) ?: CategoriesPoisPair(null, null, false)
        val categoriesResult = categoriesPoisPair.categoryList ?: emptyList()
        val poiListResult = categoriesPoisPair.poiList

        val urlTtl = HashMap<String, String>()
        if (categoriesPoisPair.shouldBeCached) {
            mapsModuleCache2.cacheCategories(venueId, categoriesResult,
                    CacheUtils.extractTtl(urlTtl)
            )
        }

        storeCategoriesInstance(venueId, categoriesResult)
        storePoiInstance(venueId, poiListResult)
        return categoriesPoisPair
    }

    /*---------------------------------- Handle state changes from app -------------------------------------*/
    /*Compass Stuff*/
    @Deprecated("")
    fun onCompassBearingChanged(degrees: Float) {
        // Forwards the bearing to every listener while holding the list lock.
        synchronized(listeners) {
            for (locationUpdateListener in listeners) {
                locationUpdateListener.onOrientationUpdate(degrees)
            }
        }
    }


    /**Calculates the map position from latitude & longitude, populates currentPosition, and notifies listeners of update*/
    @Deprecated("")
    suspend fun onLocationChanged(latitude: Double, longitude: Double, accuracy: Float) {
        // Listeners get the new position before the access flag flips, so the first fix produces
        // onLocationUpdate and then onLocationTurnedOn.
        calculateAndNotifyPosition(latitude, longitude)
        if (!isLocationAccessible) {
            locationAccessChanged(true)
        }
        // Always true at this point, because the line above turns access on when it was off.
        downloadManager.isInVenue = isLocationAccessible
    }

    private suspend fun calculateAndNotifyPosition(latitude: Double, longitude: Double): Position? {
        // currentPosition is updated on the caller's thread; listeners are then called on the main
        // dispatcher.
        val position = MapsModuleRepository.instance.fetchMapPosition(latitude, longitude)
        currentPosition = position
        return withContext(Dispatchers.Main) {
            notifyPositionListeners(this@MapsDataProvider)
            return@withContext position
        }
    }

    fun onLocationInsideVenue(venueId: String) {
        Log.d(TAG, "onLocationInsideVenue: setupMapsModule = true")
        // Passes the venue's inside state to the repository.
        MapsModuleRepository.instance.setInVenue(true, venueId)
    }

    fun onLocationOutsideVenue(venueId: String) {
        Log.d(TAG, "onLocationInsideVenue: setupMapsModule = false")
        MapsModuleRepository.instance.setInVenue(false, venueId)
    }

    /** Tells every listener the provider's current position. */
    private fun notifyPositionListeners(provider: MapsDataProvider) {
        synchronized(listeners) {
            for (locationUpdateListener in listeners) locationUpdateListener.onLocationUpdate(provider.currentPosition)
        }
    }

    /**
     * Turning access on only calls onLocationTurnedOn. Turning it off clears currentPosition and
     * gives each listener a null position, then onLocationTurnedOff.
     */
    fun locationAccessChanged(isOn: Boolean) {
        isLocationAccessible = isOn
        synchronized(listeners) {
            for (locationUpdateListener in listeners) {
                if (isOn) locationUpdateListener.onLocationTurnedOn()
                else {
                    currentPosition = null
                    locationUpdateListener.onLocationUpdate(null)
                    locationUpdateListener.onLocationTurnedOff()
                }
            }
        }
    }

    fun networkAccessChanged(onOff: Boolean) {
        // The flag is written on a GlobalScope IO coroutine with a 10000 ms (10 s) timeout, so
        // this returns before the write happens.
        GlobalScope.launch(Dispatchers.IO){
            try {
                withTimeout(10000) {
                    isNetworkOn = onOff
                }
            } catch (e: Exception) {
                Log.e(TAG, "networkAccessChanged error: ", e)
            }
        }
    }
    /*--------------------------------- End of Handle state changes from app ------------------------------*/

    @Throws(CannotReachDestinationException::class)
    suspend fun fetchWalkingTime(startingPosition: Position, destinationPosition: Position): Long {
        // The starting coordinates must each lie in 0..1; for example x = 1.2 or y = -0.1 throws a
        // plain Exception before the session is asked.
        if (startingPosition.x < 0 || startingPosition.y < 0 || startingPosition.x > 1 || startingPosition.y > 1) throw Exception("Unable to fetch walking time")
        else return mapSession!!.getWalkingTime(context, startingPosition, destinationPosition)
    }

    /**
     * Reads only the cached decision and never downloads one.
     */
    private suspend fun getMapDecision(venueId: String): MapDecision? =
            mapsModuleCache2.getCachedMapDecision(venueId)

    /**
     * Uses only fresh in-memory pois and never fetches; no data or an unknown id gives an empty
     * string.
     */
    fun getPoiName(poiId: String): String {
        return poiInstance
                ?.find { it.id == poiId }
                ?.name ?: ""
    }

    suspend fun fetchTrailMaps(remoteTrailMapConfig: List<TrailMap>): List<TrailMap> {
        // Resolves trail maps through the cache, using the remote configs passed in.
        return mapsModuleCache2.getTrailMaps(remoteTrailMapConfig)
    }

    /**
     * These return null when the bridge is unset; otherwise an unset venue throws from
     * currentVenueId!!.
     */
    suspend fun getAllEventInfo(): StateFlow<QueueingGuestEventInfo?>? = mapsAppRepositoryBridge?.getAllEventInfo(currentVenueId!!)
    suspend fun updateAllEventInfo() = mapsAppRepositoryBridge?.updateAllEventInfo(currentVenueId!!)
    suspend fun getPoiEntitlements(
        entitlements: List<QueueingEntitlement>,
        poi: QueueingPoi
    ): List<QueueingEntitlement>? = mapsAppRepositoryBridge?.getPoiEntitlements(entitlements, poi)

    companion object {
        private const val TAG = "MapsDataProvider"
        private const val WEBMAP_STICKER_TAG = "webMapStickers"
    }

}
