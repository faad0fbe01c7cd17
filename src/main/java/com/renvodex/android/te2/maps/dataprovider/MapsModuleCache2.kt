package com.renvodex.android.te2.maps.dataprovider

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.renvodex.android.te2.maps.sdk.MapDecision
import com.renvodex.android.te2.maps.util.MapFileUtils
import com.renvodex.android.te2.maps.util.TrailMapUtils
import com.renvodex.android.te2.maps.view.MapUrls
import com.renvodex.android.te2.maps.view.TrailMap
import com.renvodex.android.te2.maps.view.TrailMapResponse
import com.renvodex.te2.core.caching.CacheManager
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URI
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import timber.log.Timber

/**
 * Saves and retrieves cache to and from disk. Each value is put in a Map and keyed by the venue ID. Each
 * map is stored to disk together with a single time to live value.
 */
class MapsModuleCache2(private val config: MapsModuleConfig) {
    private val context: Application
    private var ttlMap: MutableMap<String, Long>
    private val defaultTTL: Long
    lateinit var venueId: String
    private var categoriesTtl: Long = 0
    private var mapDecisionTtl: Long = 0
    private var poisTtl: Long = 0

    private val categoriesCacheId = "map_categories2"
    private val ttlCacheId = "map_ttl"
    private var categoryCacheManager: CacheManager<Map<String, List<Category>?>> =
        CacheManager<Map<String, List<Category>?>>(
            config.baseSettings.application,
            config.baseSettings.cacheConfiguration,
            categoriesCacheId,
            object : TypeToken<Map<String, List<Category>?>>() {}.type
        )

    private val mapDecisionCacheManager =
        CacheManager<Map<String, MapDecision>>(config.baseSettings.application, config.baseSettings.cacheConfiguration, ID_MAP_DECISION, object : TypeToken<Map<String, MapDecision>>() {}.type)
    private val poiCacheManager =
        CacheManager<Map<String, List<Poi>>>(config.baseSettings.application, config.baseSettings.cacheConfiguration, ID_POIS, object : TypeToken<Map<String, List<Poi>>>() {}.type)

    // Swallows any exception thrown while reading the cached pois
    private val nullExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * Volatile because the flag is written on an IO dispatcher thread and read from other threads
     * by the URI getters.
     */
    @Volatile
    private var isCachingMap: Boolean = false

    @Volatile
    var isDownloadingMap: Boolean = false

    init {
        context = config.baseSettings.application
        ttlMap = LinkedHashMap()
        defaultTTL = 60 * 60 * 1000L  // One hour in terms of milliseconds
    }

    /**
     * This must stay below the init block: property initializers and init blocks run in source
     * order, so moving it above would read context before it is assigned.
     */
    private val sharedPreferences = SharedPreferencesCoroutine(context, PREFERENCES)

    /**
     * A value of 0 means not yet resolved. The configured value wins, otherwise the one-hour
     * default of 3,600,000 ms is used. A configured 0 also falls through to the default, and the
     * result stays in the field.
     */
    private fun getMapDecisionTtlOrDefaultTtl(): Long {
        if (mapDecisionTtl == 0L && config.baseSettings.cacheConfiguration.defaultTtlValues[ID_MAP_DECISION] != null) {
            mapDecisionTtl = config.baseSettings.cacheConfiguration.defaultTtlValues[ID_MAP_DECISION]!!
        }
        if (mapDecisionTtl == 0L) {
            mapDecisionTtl = defaultTTL
        }
        return mapDecisionTtl
    }

    fun getPoisTtlOrDefaultTtl(): Long {
        if (poisTtl == 0L && config.baseSettings.cacheConfiguration.defaultTtlValues[ID_POIS] != null) {
            poisTtl = config.baseSettings.cacheConfiguration.defaultTtlValues[ID_POIS]!!
        }
        if (poisTtl == 0L) {
            poisTtl = defaultTTL
        }
        return poisTtl
    }


    suspend fun getCachedCategories(venueId: String): List<Category>? {
        //If this is the first time this method is being called in this app session we won't have anything
        //stored in the TTL Map. Check for the categories key in the TTL Map. If it is not there save it
        //together with the categories TTL in the TTL map.
        //Return null because we know that will mean we need to hit the API
        if (!ttlMap.containsKey(getCategoriesKey(venueId))) {
            ttlMap[getCategoriesKey(venueId)] = getCategoriesTtlOrDefaultTtl()
            return null
        }

        // The stored map is looked up under "<venueId>map_categories2", and the venue's list is
        // found inside it by venueId.
        val mapCategories = retrieveOrEmptyMap(
            categoryCacheManager,
            getCategoriesKey(venueId),
            ttlMap[getCategoriesKey(venueId)]
        )
        // This is null when the venue has no entry or the cache manager returned nothing for the
        // TTL.
        return mapCategories[venueId]
    }

    suspend fun cacheCategories(venueId: String, categories: List<Category>, suggestedTtl: Long) {
        var suggestedTtl1 = suggestedTtl
        // Zero becomes the default here, so the else branch in putInCacheGetTtl is reached only
        // for negative values.
        if (suggestedTtl1 == 0L) {
            suggestedTtl1 = defaultTTL
        }
        categoriesTtl = putInCacheGetTtl(
            categoryCacheManager,
            categoriesCacheId,
            venueId,
            categories,
            getCategoriesKey(venueId),
            getCategoriesTtlOrDefaultTtl(),
            suggestedTtl1
        )
    }

    private fun getCategoriesKey(venueId: String): String {
        return venueId + categoriesCacheId
    }

    private fun getCategoriesTtlOrDefaultTtl(): Long {
        val cacheConfigTtl = config.baseSettings.cacheConfiguration.defaultTtlValues[categoriesCacheId]
        if (categoriesTtl == 0L && cacheConfigTtl != null) {
            categoriesTtl = cacheConfigTtl
        }

        if (categoriesTtl == 0L) {
            categoriesTtl = defaultTTL
        }
        return categoriesTtl
    }

    //Returns an empty map if the key or ttl is null or if cacheManager.retrieve(key, ttl) is null
    private suspend fun <T> retrieveOrEmptyMap(manager: CacheManager<Map<String, T>>, key: String?, ttl: Long?): Map<String, T> {
        // A missing TTL is treated as a cache miss.
        if (ttl == null || key == null) return emptyMap()
        return manager.retrieve(key, ttl) ?: emptyMap<String, T>()
    }

    //Adds toStore to the cached map under the venue id and stores it under managerStorageKey.
    //The ttl for managerStorageKey is the suggestedTtl from the API response if there is one,
    //otherwise the defaultTtl. The ttl map is saved to disk and the used ttl is returned.
    private suspend fun <T> putInCacheGetTtl(
        manager: CacheManager<Map<String, T>>, cacheManagerKey: String, venueId: String, toStore: T,
        managerStorageKey: String, defaultTtl: Long, suggestedTtl: Long
    ): Long {
        var suggestedTtl1 = suggestedTtl
        val stringLongMap = getTTLMap(venueId, managerStorageKey, defaultTtl).toMutableMap()
        val ttl = stringLongMap[managerStorageKey]

        val mapPois = retrieveOrEmptyMap(manager, cacheManagerKey, ttl)
        val stringListMap = mapPois.toMutableMap()
        // Entries for other venues in the stored map are kept. A repeated venue id replaces its
        // previous value.
        stringListMap[venueId] = toStore
        manager.storeAsync(managerStorageKey, stringListMap)

        //If our stored values will be saved with a Ttl then set the ttl to be equal to the ttl we saved the response with
        //so that we know whether or not we need to return the saved values, or if they have expired.
        if (suggestedTtl1 > 0L)
            stringLongMap[managerStorageKey] = suggestedTtl1
        else {
            stringLongMap[managerStorageKey] = defaultTtl
            suggestedTtl1 = defaultTtl
        }

        // The TTL map is persisted per venue, for example under "v1map_ttl" for venue "v1".
        CacheManager.saveTtlMap(config.baseSettings.application, getTTLKey(venueId), stringLongMap)
        return suggestedTtl1

    }

    private fun getTTLMap(venueId: String, key: String, ttl: Long): MutableMap<String, Long> {
        if (!this::venueId.isInitialized || !venueId.equals(this.venueId, ignoreCase = true)) {
            val ttlMap: MutableMap<String, Long> = HashMap(CacheManager.loadTtlMap(config.baseSettings.application, getTTLKey(venueId)))

            //Make sure that we have an item for the key
            if (!ttlMap.containsKey(key)) {
                ttlMap[key] = ttl
            }
            return ttlMap
        }

        return ttlMap
    }

    suspend fun cacheMap(venueId: String, mapInfo: MapInfo, largeMapImageUri: URI?): MapUrls = withContext(Dispatchers.IO) {
        // While this is true, the image URI getters return the bundled asset URIs and isMapCached
        // returns false, so callers never see half-written files.
        isCachingMap = true
        try {

        // This gives cancellation and other coroutines a chance to run before the heavy bitmap
        // decoding starts.
        yield()

        val bitmapOptions = BitmapFactory.Options()
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        bitmapOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(File(largeMapImageUri).absolutePath, bitmapOptions)

        // The sample size is chosen from those bounds against a 1000 × 1000 limit, so the
        // full-size image is never held in memory.
        bitmapOptions.inSampleSize = MapFileUtils.calculateSampleSize(
            bitmapOptions,
            MAP_IMAGE_PREVIEW_MAX_EDGE_LENGTH, MAP_IMAGE_PREVIEW_MAX_EDGE_LENGTH
        )
        // This must be reset, otherwise the second decode returns no bitmap.
        bitmapOptions.inJustDecodeBounds = false
        val previewBitmapFile = File(context.cacheDir, getMapImageFileName(venueId))
        val previewBitmap = BitmapFactory.decodeFile(previewBitmapFile.absolutePath, bitmapOptions)

        val previewImageFile = File(context.cacheDir, getMapImagePreviewFileName(venueId))
        val previewStream = FileOutputStream(previewImageFile)
        previewStream.use { previewBitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, it) }

        // Id and version are written only after the preview is saved, so isMapCached matches only
        // after this step succeeds.
        storeMapId(venueId, mapInfo.id)
        storeMapVersion(venueId, mapInfo.version)

        // The flag is cleared before the URLs are built, so they point at the cached files rather
        // than the defaults.
        } finally {
            isCachingMap = false
        }

        val previewUrl = fetchMapImagePreviewUri(venueId)
        val mapImageUrl = getMapImageUri(venueId)
        return@withContext MapUrls(previewUrl, mapImageUri = mapImageUrl)
    }

    suspend fun cacheMapDecision(venueId: String, mapDecision: MapDecision, suggestedTtl: Long) {
        var suggestedTtl1 = suggestedTtl
        if (suggestedTtl1 == 0L) {
            suggestedTtl1 = defaultTTL
        }
        // Nothing is written when caching is disabled, and the TTL field keeps its previous value.
        if (config.isCacheData()) {
            mapDecisionTtl = putInCacheGetTtl(
                mapDecisionCacheManager,
                ID_MAP_DECISION,
                venueId,
                mapDecision,
                getMapDecisionKey(venueId),
                getMapDecisionTtlOrDefaultTtl(),
                suggestedTtl1
            )
        }
    }

    suspend fun cachePois(venueId: String, pois: List<Poi>, suggestedTtl: Long) {
        var suggestedTtl1 = suggestedTtl
        if (suggestedTtl1 == 0L) {
            suggestedTtl1 = defaultTTL
        }
        if (config.isCacheData()) {
            poisTtl = putInCacheGetTtl(poiCacheManager, ID_POIS, venueId, pois, getPoisKey(venueId), getPoisTtlOrDefaultTtl(), suggestedTtl1)
        }
    }

    fun fetchMapImagePreviewUri(venueId: String): String { // check for local preview image
        val previewImageFile = File(config.baseSettings.application.cacheDir, getMapImagePreviewFileName(venueId))
        // make sure local preview image file exists, else return default for display
        return if (!isCachingMap && !isDownloadingMap && previewImageFile.exists()) {
            FILE_PREFIX + Uri.fromFile(previewImageFile).path
        } else {
            getDefaultMapImagePreview(venueId)
        }
    }

    suspend fun getCachedMapDecision(venueId: String): MapDecision? {
        return withContext(Dispatchers.IO) {
            val key = getMapDecisionKey(venueId)
            // Unlike getCachedPois and getCachedCategories, a missing TTL entry falls back to the
            // default instead of returning null, so a decision already on disk can be served on
            // the first call.
            val ttl = if (ttlMap.containsKey(key)) ttlMap[key] else getMapDecisionTtlOrDefaultTtl()
            val mapDecisions = retrieveOrEmptyMap(mapDecisionCacheManager, getMapDecisionKey(venueId), ttl)
            return@withContext mapDecisions[venueId]
        }
    }

    fun getDefaultMapImage(venueId: String): String {
        Log.d(TAG, "getDefaultMapImage: $venueId")
        return "file:///android_asset/maps/$venueId/default_map.webp"
    }

    fun getDefaultMapImagePreview(venueId: String): String {
        Log.d(TAG, "getDefaultMapImagePreview: $venueId")
        return "file:///android_asset/maps/$venueId/default_map_preview.webp"
    }

    fun getMapImageUri(venueId: String): String {
        // This starts as the bundled asset URI and switches to the cached file only when no
        // caching or download is running and the file exists.
        var mapImageUri = getDefaultMapImage(venueId)

        Log.d(TAG, "getMapImageUri() = isCachingMap = $isCachingMap, isDownloadingMap = $isDownloadingMap")
        if (!isCachingMap && !isDownloadingMap) {
            val file = File(context.cacheDir, getMapImageFileName(venueId))
            if (file.exists()) {
                mapImageUri = FILE_PREFIX + Uri.fromFile(file).path
                Log.d(TAG, "getMapImageUri() = file exists!!")
            }
        }

        Log.d(TAG, "getMapImageUri() = $mapImageUri")
        return mapImageUri
    }

    fun getMapImageFileName(venueId: String): String {
        return venueId + DOWNLOADED_MAP_IMAGE_FILE_NAME
    }

    suspend fun getCachedPois(venueId: String?): List<Poi>? {
        return withContext(Dispatchers.IO + nullExceptionHandler) {
            // When caching is disabled this is always null, so callers always go to the API.
            if (!config.isCacheData()) return@withContext null
            val key = getPoisKey(venueId)
            //If this is the first time this method is being called in this app session we won't have anything
            //stored in the TTL Map. Check for the poi key in the TTL Map. If it is not there save it
            //together with the pois TTL in the TTL map.
            if (!ttlMap.containsKey(key)) {
                ttlMap[key] = getPoisTtlOrDefaultTtl()
                return@withContext null
            }

            val ttl = ttlMap[key]
            val mapPois = retrieveOrEmptyMap(poiCacheManager, key, ttl)
            return@withContext mapPois[venueId]
        }
    }

    private fun getRemoteTrailMapImageUri(fileName: String): String {
        var trailMapImageUri = ""
        val file = File(context.cacheDir, TRAIL_MAPS_CACHE_DIR + File.separator + fileName)
        if (file.exists()) {
            trailMapImageUri = FILE_PREFIX + Uri.fromFile(file).path
            Timber.tag(TAG).d("getRemoteTrailMapImageUri() = file exists!!")
        }
        Timber.tag(TAG).d("getRemoteTrailMapImageUri() = %s", trailMapImageUri)
        return trailMapImageUri
    }

    suspend fun getTrailMaps(remoteTrailMapConfig: List<TrailMap>): List<TrailMap> {
        // An empty remote config always yields the bundled list.
        var retrieveTrailMapsFromDisk = remoteTrailMapConfig.isEmpty()
        val trailMapResponse = getTrailMapResponseFromDisk()
        val diskTrailMaps = trailMapResponse.trailMaps
        //image uri will be needed for all of the trail maps, so generate the uri and add it to the model
        for (trailMap in diskTrailMaps) trailMap.imageUri = getTrailMapImageUri(trailMap.imageName)
        //or check URIs of remote trail maps to determine if the local ones should be retrieved instead
        if (!retrieveTrailMapsFromDisk) {
            for (trailMap in remoteTrailMapConfig)
                // The file is looked up under the trailmaps directory in cacheDir, and the URI is
                // empty when it is absent.
                trailMap.imageUri = getRemoteTrailMapImageUri(TrailMapUtils.getFileName(trailMap.imageName))
            // A single remote map without a downloaded file switches to the whole bundled list, so
            // the result is never a mix of remote and bundled maps.
            for (trailMap in remoteTrailMapConfig)
                if (trailMap.imageUri.isNullOrEmpty()) {
                    retrieveTrailMapsFromDisk = true
                    break
                }
        }

        return if (retrieveTrailMapsFromDisk) {
            diskTrailMaps
        } else remoteTrailMapConfig//should be good to go with the remote list
    }

    //Removes any cached files in the folder with the specified cache dir that aren't in the provided list of names
    fun cleanseTrailMapCache(trailMapFileNames: List<String>) {
        val cleanseDirectory = File(context.cacheDir.absolutePath + File.separator + TRAIL_MAPS_CACHE_DIR)
        if (cleanseDirectory.exists()) {
            for (child in cleanseDirectory.listFiles()!!) {
                // Names are compared exactly with File.name, so the list must hold bare file
                // names, not paths.
                if (!trailMapFileNames.contains(child.name)) {
                    child.delete()
                }
            }
        }
    }

    fun isMapCached(venueId: String, mapInfo: MapInfo): Boolean {
        val responseMapId = mapInfo.id
        val responseMapVersion = mapInfo.version
        // A null response id never counts as cached. With nothing stored, the id reads "0" and the
        // version reads 0.
        return responseMapId != null && !isCachingMap && responseMapId == loadStoredMapId(venueId) &&
                responseMapVersion == loadStoredMapVersion(venueId)
    }

    fun isTrailMapCached(fileName: String): Boolean {
        // An empty string from getRemoteTrailMapImageUri means the file is not on disk.
        return getRemoteTrailMapImageUri(fileName).length > 0
    }

    private fun loadStoredMapId(venueId: String?): String? {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(getMapIdKey(venueId), "0")
    }

    private fun loadStoredMapVersion(venueId: String?): Int {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(getMapVersionKey(venueId), 0)
    }

    private fun getMapImagePreviewFileName(venueId: String?): String {
        return venueId + DOWNLOADED_MAP_IMAGE_PREVIEW_FILE_NAME
    }

    private suspend fun getTrailMapResponseFromDisk(): TrailMapResponse  = withContext(Dispatchers.IO){
        var inputStreamReader: InputStreamReader? = null
        try {
            // The asset path depends on venueId, for example "maps/json/v1/trailmaps.json", so
            // setVenueId must have been called first.
            inputStreamReader = InputStreamReader(
                config.baseSettings.application.assets.open("maps/json/" + venueId + "/trailmaps.json")
            )
            val gson = GsonBuilder().create()
            val diskTrailMapResponse = gson.fromJson(inputStreamReader, TrailMapResponse::class.java)
            inputStreamReader.close()
            return@withContext diskTrailMapResponse!!
        } catch (e: IOException) {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close()
                } catch (ex: IOException) {
                    Log.e(TAG, "getLocalMapInfoList: ", ex)
                }

            }
        }

        // A missing or unreadable asset gives an empty response, which makes getTrailMaps return
        // an empty list when it uses the bundled list.
        return@withContext TrailMapResponse()
    }

    private fun getTrailMapImageUri(imageName: String): String {
        return getDefaultTrailMapImage(imageName)
    }

    private fun getDefaultTrailMapImage(imageName: String?): String {
        Log.d(TAG, "getDefaultMapImage: $venueId map name: $imageName")
        return "file:///android_asset/maps/$venueId/$imageName.webp"
    }


    private fun getTTLKey(venueId: String): String {
        return venueId + ttlCacheId
    }

    private fun getMapDecisionKey(venueId: String): String {
        return venueId + ID_MAP_DECISION
    }

    private fun getPoisKey(venueId: String?): String {
        return venueId + ID_POIS
    }

    /**
     * Sets the venue id, stores the default map id and version for it and loads the TTL map of the venue.
     */
    suspend fun setVenueId(venueId: String, defaultMapId: String, defaultMapVersion: Int) {
        // The field is assigned first because initializeTtlMapForCurrentMap and the trail map
        // asset paths read this.venueId, not the parameter.
        this.venueId = venueId
        // Storing the bundled default id and version makes isMapCached report true for that
        // default map until a response with a different id or version arrives.
        storeMapId(venueId, defaultMapId)
        storeMapVersion(venueId, defaultMapVersion)
        initializeTtlMapForCurrentMap()
    }

    fun getSharedPreferences(): SharedPreferencesCoroutine {
        return sharedPreferences
    }

    private suspend fun storeMapId(venueId: String?, id: String?) {
        sharedPreferences.putString(getMapIdKey(venueId), id ?: "")
    }

    private suspend fun storeMapVersion(venueId: String?, version: Int) {
        sharedPreferences.putInt(getMapVersionKey(venueId), version)
    }

    private fun getMapIdKey(venueId: String?): String {
        return venueId + MAP_ID_KEY
    }

    private fun getMapVersionKey(venueId: String?): String {
        return venueId + MAP_VERSION_KEY
    }

    private fun initializeTtlMapForCurrentMap() {
        if (config.isCacheData()) {
            // This copies the loaded map into a HashMap, so later in-memory puts replace the whole
            // map held for the previous venue.
            ttlMap = HashMap(CacheManager.loadTtlMap(config.baseSettings.application, getTTLKey(venueId)))
        }
    }

    companion object {
        private const val TAG = "MapsModuleCache"

        private const val ID_TTL = "map_ttl"
        private const val ID_CATEGORIES = "map_categories"
        private const val ID_POIS = "map_pois"
        private const val ID_MAP_DECISION = "map_decision"

        /**
         * The preferences file name comes from the package name, so moving this class to another
         * package would lose the stored map ids and versions.
         */
        private val PREFERENCES = MapsModuleCache2::class.java.`package`.name + ".preferences"
        private const val MAP_VERSION_KEY = "map-version"
        private const val MAP_ID_KEY = "map-id"
        /**
         * Max length of the map image based on the longest edge.
         */
        private const val MAP_IMAGE_PREVIEW_MAX_EDGE_LENGTH = 1000

        /**
         * Compression quality setting for map preview jpeg file.
         */
        private const val IMAGE_QUALITY = 95

        private const val DOWNLOADED_MAP_IMAGE_PREVIEW_FILE_NAME = "mapImagePreview.webp"
        private const val FILE_PREFIX = "file://"

        private const val DOWNLOADED_MAP_IMAGE_FILE_NAME = "mapImage.webp"
        const val TRAIL_MAPS_CACHE_DIR = "trailmaps"

    }
}
