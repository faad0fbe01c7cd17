/*
 * Caches per-venue map data. Categories, points of interest and map decisions go through three
 * CacheManager instances, while the map id, map version and map image files live in shared
 * preferences and the app cache directory. Each cached value sits in a map keyed by venue id, and
 * its time-to-live is tracked in ttlMap, which is loaded for the current venue and saved back
 * after every write. For categories and POIs, the first read of a key only records its TTL and
 * returns null, so data must be written through a cache method before a later read finds it. The
 * isCachingMap and isDownloadingMap flags make the image URI methods fall back to bundled asset
 * images while files are being written.
 */
package com.renvodex.android.te2.maps.dataprovider

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.renvodex.android.te2.maps.sdk.MapDecision
import com.renvodex.android.te2.maps.util.MapFileUtils
import com.renvodex.android.te2.maps.view.MapUrls
import com.renvodex.android.te2.maps.view.TrailMap
import com.renvodex.android.te2.maps.view.TrailMapResponse
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URI
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

@Suppress("BlockingMethodInNonBlockingContext", "DeferredResultUnused")
internal class MapsModuleCache(private val config: MapsModuleConfig) {
    private val context: Context = config.baseSettings.application
    /**
     * Public and also replaced by setVenueId; getTrailMaps and the current-venue check in
     * getTTLMap both read this field.
     */
    var venueId: String = config.baseSettings.venueId
    private val cacheConfiguration: CacheConfiguration = config.baseSettings.cacheConfiguration
    /**
     * Each manager persists a map from venue id to value; the TypeToken supplies the full generic
     * type that CacheManager needs to restore that typed map.
     */
    private val categoryCacheManager: CacheManager<MutableMap<String, List<Category>>> =
            CacheManager(context, cacheConfiguration, ID_CATEGORIES, object : TypeToken<Map<String?, List<Category?>?>?>() {}.type)
    private val poiCacheManager: CacheManager<MutableMap<String, List<Poi>>> =
            CacheManager(context, cacheConfiguration, ID_POIS, object : TypeToken<Map<String?, List<Poi?>?>?>() {}.type)
    private val mapDecisionCacheManager: CacheManager<MutableMap<String, MapDecision>> =
            CacheManager(context, cacheConfiguration, ID_MAP_DECISION, object : TypeToken<Map<String?, MapDecision?>?>() {}.type)

    /**
     * The three TTL fields start at 0, meaning unresolved; the getters below fill them on first
     * use, and the cache methods overwrite them with the TTL returned after a write.
     */
    private var mapDecisionTtl: Long = 0
    private var categoriesTtl: Long = 0
    private var poisTtl: Long = 0
    /**
     * Keys are venueId plus an ID_ constant and values are TTLs; it is concurrent because
     * continuations on AsyncTask.THREAD_POOL_EXECUTOR mutate it while callers may read it.
     */
    private var ttlMap: MutableMap<String, Long> = ConcurrentHashMap()
    /**
     * Volatile because cacheMap sets it on the IO dispatcher while the URI and isMapCached checks
     * may run on other threads.
     */
    @Volatile
    private var isCachingMap: Boolean = false
    /**
     * Set from outside this class; while true, both image URI methods return the asset defaults
     * instead of the cached files.
     */
    @Volatile
    var isDownloadingMap: Boolean = false

    private val FILE_PREFIX = "file://"
    private val DOWNLOADED_MAP_IMAGE_FILE_NAME = "mapImage.jpg"
    private val DOWNLOADED_MAP_IMAGE_PREVIEW_FILE_NAME = "mapImagePreview.jpg"
    private val DOWNLOADED_TRAIL_MAP_IMAGE_FILE_NAME = "trail_map.jpg"
    /**
     * Used when no configured default exists, and to replace a suggested TTL of 0 in the cache
     * methods.
     */
    private val defaultTTL: Long = 3600000L

    init {
        initializeTtlMapForCurrentMap()
    }

    /**
     * Resolves the TTL once: a configured value in defaultTtlValues wins, otherwise 3600000 is
     * used. After that the stored field is returned, including any value set by cachePois. For
     * example, with no config entry the first call sets and returns 3600000.
     */
    fun getPoisTtlOrDefaultTtl(): Long {
        if (poisTtl == 0L && cacheConfiguration.defaultTtlValues[ID_POIS] != null)
            poisTtl = cacheConfiguration.defaultTtlValues[ID_POIS]!!.toLong()
        if (poisTtl == 0L) poisTtl = defaultTTL
        return poisTtl
    }

    fun getCategoriesTtlOrDefaultTtl(): Long {
        if (categoriesTtl == 0L && cacheConfiguration.defaultTtlValues[ID_CATEGORIES] != null)
            categoriesTtl = cacheConfiguration.defaultTtlValues[ID_CATEGORIES]!!.toLong()
        if (categoriesTtl == 0L) categoriesTtl = defaultTTL
        return categoriesTtl
    }

    private fun getMapDecisionTtlOrDefaultTtl(): Long {
        if (mapDecisionTtl == 0L && cacheConfiguration.defaultTtlValues[ID_MAP_DECISION] != null)
            mapDecisionTtl = cacheConfiguration.defaultTtlValues[ID_MAP_DECISION]!!.toLong()
        if (mapDecisionTtl == 0L) mapDecisionTtl = defaultTTL
        return mapDecisionTtl
    }

    fun getDefaultMapImage(venueId: String): String {
        Log.d(TAG, "getDefaultMapImage: $venueId")
        return "file:///android_asset/maps/$venueId/default_map.jpg"
    }

    fun getDefaultMapImagePreview(venueId: String): String {
        Log.d(TAG, "getDefaultMapImagePreview: $venueId")
        return "file:///android_asset/maps/$venueId/default_map_preview.jpg"
    }

    /**
     * Unlike the other default paths, this one reads the current venueId field rather than a
     * parameter, and it uses a .webp extension.
     */
    private fun getDefaultTrailMapImage(imageName: String): String {
        Log.d(TAG, "getDefaultMapImage: $venueId map name: $imageName")
        return "file:///android_asset/maps/$venueId/$imageName.webp"
    }

    /**
     * The key builders just append a suffix: venue "v1" gives "v1map_categories", "v1map_ttl" or
     * "v1map-version". Writers and readers must build the same key, or stored data for a venue is
     * not found.
     */
    private fun getCategoriesKey(venueId: String): String {
        return venueId + ID_CATEGORIES
    }

    private fun getTTLKey(venueId: String): String {
        return venueId + ID_TTL
    }

    private fun getPoisKey(venueId: String): String {
        return venueId + ID_POIS
    }

    private fun getMapDecisionKey(venueId: String): String {
        return venueId + ID_MAP_DECISION
    }

    private fun getMapVersionKey(venueId: String): String {
        return venueId + MAP_VERSION_KEY
    }

    private fun getMapIdKey(venueId: String): String {
        return venueId + MAP_ID_KEY
    }

    fun getMapImageFileName(venueId: String): String {
        return venueId + DOWNLOADED_MAP_IMAGE_FILE_NAME
    }

    private fun getMapImagePreviewFileName(venueId: String): String {
        return venueId + DOWNLOADED_MAP_IMAGE_PREVIEW_FILE_NAME
    }

    /**
     * venueId is assigned first because initializeTtlMapForCurrentMap reads it to choose which TTL
     * map to load. The stored id and version become the values isMapCached compares against.
     */
    fun setVenueId(venueId: String, defaultMapId: String?, defaultMapVersion: Int) {
        this.venueId = venueId
        storeMapId(venueId, defaultMapId)
        storeMapVersion(venueId, defaultMapVersion)
        initializeTtlMapForCurrentMap()
    }

    private fun initializeTtlMapForCurrentMap() {
        // When caching is off, ttlMap is left as it was, so it keeps any entries from the previous
        // venue.
        if (config.isCacheData()) {
            // Create a ConcurrentHashMap-based copy of the cached ttl map
            ttlMap = ConcurrentHashMap(CacheManager.loadTtlMap(context, getTTLKey(venueId)))
        }
    }

    @Deprecated("")
    fun getCachedCategoriesTask(venueId: String): Task<List<Category>?> {
        if (!ttlMap.containsKey(getCategoriesKey(venueId))) {
            ttlMap[getCategoriesKey(venueId)] = getCategoriesTtlOrDefaultTtl()
            return Tasks.forResult(null)
        } else {
            return retrieveOrEmptyMapTask(this.categoryCacheManager, getCategoriesKey(venueId), ttlMap[getCategoriesKey(venueId)])
                    .continueWith(AsyncTask.THREAD_POOL_EXECUTOR) { task ->
                        val categoryCache = task.result
                        categoryCache?.get(venueId)
                    }
        }
    }

    /**
     * Uses the same first-miss behaviour as categories but is gated by isCacheData, so with
     * caching off it always returns a completed null Task. The continuation runs on the Tasks
     * default executor.
     */
    fun getCachedPoisTask(venueId: String): Task<List<Poi>?> {
        if (config.isCacheData()) {
            val poisKey = getPoisKey(venueId)
            if (!ttlMap.containsKey(poisKey)) {
                ttlMap[poisKey] = getPoisTtlOrDefaultTtl()
                return Tasks.forResult(null)
            } else {
                return retrieveOrEmptyMapTask(poiCacheManager, poisKey, ttlMap[poisKey]).continueWith { task ->
                    val poiCache = task.result
                    poiCache?.get(venueId)
                }
            }
        } else return Tasks.forResult(null)
    }

    /**
     * Unlike the other two readers, this one does not return early on the first call: it seeds the
     * TTL and then queries the cache right away. A null retrieval result yields null.
     */
    fun getCachedMapDecisionTask(venueId: String): Task<MapDecision?> {
        if (!ttlMap.containsKey(getMapDecisionKey(venueId))) {
            ttlMap[getMapDecisionKey(venueId)] = getMapDecisionTtlOrDefaultTtl()
        }
        return retrieveOrEmptyMapTask(mapDecisionCacheManager, getMapDecisionKey(venueId), ttlMap[getMapDecisionKey(venueId)]).continueWith { task ->
            val result = task.result ?: return@continueWith null
            result[venueId]
        }
    }

    @Deprecated("")
    fun cacheCategories(venueId: String, categories: List<Category>, suggestedTtl: Long) {
        var suggestedTtl = suggestedTtl
        // A suggested TTL of 0 becomes defaultTTL, so putInCacheGetTtl sees a positive value
        // unless a negative one is passed, which then falls back to the configured TTL.
        suggestedTtl = if (suggestedTtl == 0L) defaultTTL else suggestedTtl
        if (config.isCacheData()) {
            // The write is asynchronous, so categoriesTtl is replaced only once the Task succeeds,
            // and a read right after this call may still see the old value.
            putInCacheGetTtl(categoryCacheManager, ID_CATEGORIES, venueId, categories, getCategoriesKey(venueId), getCategoriesTtlOrDefaultTtl(), suggestedTtl)
                    .addOnSuccessListener { aLong -> categoriesTtl = aLong }
        }
    }

    fun cachePois(venueId: String, pois: List<Poi>, suggestedTtl: Long) {
        var suggestedTtl = suggestedTtl
        suggestedTtl = if (suggestedTtl == 0L) defaultTTL else suggestedTtl
        if (config.isCacheData()) {
            val poisKey = getPoisKey(venueId)
            putInCacheGetTtl(poiCacheManager, ID_POIS, venueId, pois, poisKey, getPoisTtlOrDefaultTtl(), suggestedTtl)
                    .addOnSuccessListener { aLong -> poisTtl = aLong }
        }
    }

    fun cacheMapDecision(venueId: String, mapDecision: MapDecision, suggestedTtl: Long) {
        var suggestedTtl = suggestedTtl
        suggestedTtl = if (suggestedTtl == 0L) defaultTTL else suggestedTtl
        if (config.isCacheData()) {
            putInCacheGetTtl(mapDecisionCacheManager, ID_MAP_DECISION, venueId, mapDecision, getMapDecisionKey(venueId), getMapDecisionTtlOrDefaultTtl(), suggestedTtl)
                    .addOnSuccessListener { aLong -> mapDecisionTtl = aLong }
        }
    }

    /**
     * For another venue, returns a fresh HashMap loaded from that venue's saved TTLs, seeded with
     * ttl when the key is absent. For the current venue (compared ignoring case), it returns the
     * shared ttlMap itself, so putInCacheGetTtl updates the entries the readers use.
     */
    private fun getTTLMap(venueId: String, key: String, ttl: Long): MutableMap<String, Long> {
        val tempTTLMap = if (!venueId.equals(this.venueId, ignoreCase = true)) {
            val temp = HashMap<String, Long>(CacheManager.loadTtlMap(context, getTTLKey(venueId)))
            // If there is no ttl value for this key yet (a venue we've never cached data for),
            // fall back to the given ttl.
            if (!temp.containsKey(key)) {
                temp[key] = ttl
            }
            temp
        } else {
            ttlMap
        }
        return tempTTLMap
    }

    fun isMapCached(venueId: String, mapInfo: MapInfo): Boolean {
        val mapId = mapInfo.id
        val mapVersion = mapInfo.version
        // True only when the id is non-null, no caching is running, and both id and version match
        // what was last stored. With nothing stored, the comparison is against "0" and version 0.
        return (mapId != null && !isCachingMap && mapId == loadStoredMapId(venueId) && mapVersion == loadStoredMapVersion(venueId))
    }

    /**
     * Builds the preview image on the IO dispatcher and records the map id and version only after
     * the preview file is written. An exception therefore leaves the stored id unchanged, so
     * isMapCached stays false for this map.
     */
    suspend fun cacheMap(venueId: String, mapInfo: MapInfo, largeMapImageUri: URI): MapUrls = withContext(Dispatchers.IO) {
        isCachingMap = true
        try {
            // yield() lets a cancelled coroutine stop here before any file work starts.
            yield()
            val input = largeMapImageUri.let { File(it).absolutePath }
            // First pass only reads the image bounds to compute the preview sample size
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(input, options)
            // The sample size comes from the bounds of the file at largeMapImageUri, with 1000
            // passed as both edge limits. The full decode that follows reads the image stored
            // under getMapImageFileName in cacheDir.
            options.inSampleSize = MapFileUtils.calculateSampleSize(options, MAP_IMAGE_PREVIEW_MAX_EDGE_LENGTH, MAP_IMAGE_PREVIEW_MAX_EDGE_LENGTH)
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeFile(File(context.cacheDir, getMapImageFileName(venueId)).absolutePath, options)
            val imageFile = File(context.cacheDir, getMapImagePreviewFileName(venueId))
            // use closes the stream even if compress throws; the JPEG quality is IMAGE_QUALITY.
            FileOutputStream(imageFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, fos)
            }
            storeMapId(venueId, mapInfo.id)
            storeMapVersion(venueId, mapInfo.version)
        } finally {
            // Reset in finally so a failed decode or write does not leave the URI methods stuck on
            // the asset defaults.
            isCachingMap = false
        }
        // Built after the flag is cleared, so both URIs point to the cached files when they exist.
        return@withContext MapUrls(fetchMapImagePreviewUri(venueId), getMapImageUri(venueId))
    }

    fun fetchMapImagePreviewUri(venueId: String): String {
        val mapImagePreviewFile = File(context.cacheDir, getMapImagePreviewFileName(venueId))
        return if (!isCachingMap && !isDownloadingMap && mapImagePreviewFile.exists()) {
            FILE_PREFIX + Uri.fromFile(mapImagePreviewFile).path
        } else {
            getDefaultMapImagePreview(venueId)
        }
    }

    fun getMapImageUri(venueId: String): String {
        // Starts with the asset default and replaces it only when no caching or download is
        // running and the cached file is present.
        var mapImageUrl = getDefaultMapImage(venueId)
        Log.d(TAG, "getMapImageUri() = isCachingMap = $isCachingMap, isDownloadingMap = $isDownloadingMap")
        if (!isCachingMap && !isDownloadingMap) {
            val mapImageFile = File(context.cacheDir, getMapImageFileName(venueId))
            if (mapImageFile.exists()) {
                mapImageUrl = FILE_PREFIX + Uri.fromFile(mapImageFile).path
                Log.d(TAG, "getMapImageUri() = file exists!!")
            }
        }
        Log.d(TAG, "getMapImageUri() = $mapImageUrl")
        return mapImageUrl
    }

    private fun getTrailMapImageUri(imageName: String): String {
        return getDefaultTrailMapImage(imageName)
    }

    private fun loadStoredMapVersion(venueId: String): Int {
        val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // Returns 0 when no version was stored for the venue.
        return prefs.getInt(getMapVersionKey(venueId), 0)
    }

    private fun loadStoredMapId(venueId: String): String? {
        val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // Passing null to putString removes the key, so after storeMapId(venueId, null) this also
        // returns "0".
        return prefs.getString(getMapIdKey(venueId), "0")
    }

    private fun storeMapVersion(venueId: String, version: Int) {
        val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt(getMapVersionKey(venueId), version)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so loads made right after see the new value.
        editor.apply()
    }

    private fun storeMapId(venueId: String, id: String?) {
        val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(getMapIdKey(venueId), id)
        editor.apply()
    }

    /**
     * A read-modify-write: loads the venue-to-value map under cacheManagerKey with the current
     * TTL, puts toStore under venueId, stores the map under managerStorageKey, then saves the TTL
     * map for venueId. The Task result is the TTL that was written: suggestedTtl when positive,
     * otherwise defaultTtl.
     */
    private fun <T> putInCacheGetTtl(manager: CacheManager<MutableMap<String, T>>,
                                     cacheManagerKey: String,
                                     venueId: String,
                                     toStore: T,
                                     managerStorageKey: String,
                                     defaultTtl: Long,
                                     suggestedTtl: Long): Task<Long> {

        val tempTTLMap = getTTLMap(venueId, managerStorageKey, defaultTtl)
        val ttl = tempTTLMap[managerStorageKey]
        return retrieveOrEmptyMapTask(manager, cacheManagerKey, ttl)
                .continueWith(AsyncTask.THREAD_POOL_EXECUTOR) { task ->
                    val ttlToReturn: Long
                    var map: MutableMap<String, T>? = task.result
                    // A missing result starts a new map, so the first write for a manager still
                    // stores this venue's entry.
                    if (map == null) map = HashMap()
                    map[venueId] = toStore
                    manager.store(managerStorageKey, map)

                    // if there is a suggested TTL, use it instead of the default TTL
                    if (suggestedTtl > 0) {
                        ttlToReturn = suggestedTtl
                        tempTTLMap[managerStorageKey] = suggestedTtl
                    } else { // otherwise fall back to the default TTL
                        ttlToReturn = defaultTtl
                        tempTTLMap[managerStorageKey] = defaultTtl
                    }
                    // Saves the whole TTL map; for another venue, this persists the loaded copy
                    // plus the new entry.
                    CacheManager.saveTtlMap(context, getTTLKey(venueId), tempTTLMap)
                    return@continueWith ttlToReturn
                }
    }

    suspend fun getTrailMaps(): List<TrailMap> {
        val trailMapResponse = getTrailMapResponseFromDisk()
        val trailMapsList = trailMapResponse.trailMaps
        for (trailMap in trailMapsList) {
            trailMap.imageUri = getTrailMapImageUri(trailMap.imageName)
        }
        return trailMapsList
    }

    /**
     * Only IOException is handled, by closing the reader and returning a default TrailMapResponse;
     * other exceptions from Gson reach the caller.
     */
    private suspend fun getTrailMapResponseFromDisk(): TrailMapResponse = withContext(Dispatchers.IO) {
        var trailMapInputStreamReader: InputStreamReader? = null
        val trailMapResponse: TrailMapResponse
        try {
            trailMapInputStreamReader = InputStreamReader(context.assets.open("maps/json/trailmaps.json"))
            val gson = GsonBuilder().create()
            trailMapResponse = gson.fromJson(trailMapInputStreamReader, TrailMapResponse::class.java)
            trailMapInputStreamReader.close()
        } catch (e: IOException) {
            try {
                trailMapInputStreamReader?.close()
            } catch (ex: IOException) {
                Log.e(TAG, "getLocalMapInfoList: ", ex)
            }
            return@withContext TrailMapResponse()
        }
        return@withContext trailMapResponse
    }

    companion object {
        private const val TAG = "MapsModuleCache"
        private const val ID_TTL = "map_ttl"
        private const val ID_CATEGORIES = "map_categories"
        private const val ID_POIS = "map_pois"
        private const val ID_MAP_DECISION = "map_decision"

        /**
         * Resolves to "com.renvodex.android.te2.maps.dataprovider.preferences".
         */
        private val PREFERENCES = MapsModuleCache::class.java.`package`.name + ".preferences"
        private const val MAP_VERSION_KEY = "map-version"
        private const val MAP_ID_KEY = "map-id"
        private const val MAP_IMAGE_PREVIEW_MAX_EDGE_LENGTH = 1000
        private const val IMAGE_QUALITY = 95

        /**
         * When either the key or the TTL is null, returns an already completed Task holding an
         * empty HashMap instead of touching storage, so callers see no entry for their venue.
         */
        private fun <T> retrieveOrEmptyMapTask(manager: CacheManager<MutableMap<String, T>>, key: String?, ttl: Long?): Task<MutableMap<String, T>> {
            return if (ttl != null && key != null) {
                manager.retrieveAsyncTask(key, ttl)
            } else {
                Tasks.forResult<MutableMap<String, T>>(HashMap())
            }
        }

    }
}
