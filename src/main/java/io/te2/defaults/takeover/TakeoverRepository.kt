/*
 * Loads, caches and evaluates takeover data for each venue. getTakeoverDataAsync builds a list of
 * venue ids. For each one it either calls the Retrofit client, when the last fetch is more than a
 * day old, or reads the in-memory map and then the disk cache. Fetched data is kept in
 * takeoverData, written to disk on the IO dispatcher, and its images are cached.
 * isInTakeoverSchedule records, per venue, whether the current time falls inside a schedule
 * instance. The key helpers map an empty or brand-level venue id to the app's server id.
 */
package io.te2.defaults.takeover

import android.preference.PreferenceManager
import android.util.Log

import io.te2.defaults.BaseApplication
import io.te2.defaults.DefaultsModule
import io.te2.defaults.DefaultsModuleConfig
import io.te2.defaults.takeover.model.TakeoverData
import io.te2.defaults.takeover.model.TakeoverSchedule
import io.te2.defaults.takeover.remote.TakeoverRetrofitClient

import java.net.URL
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Credentials

import timber.log.Timber

/**
 * All fields are initialised from BaseApplication.instance on first access, so the application
 * instance must exist before this object is touched.
 */
object TakeoverRepository {

    const val FETCH_TIME_KEY = "takeover_fetch_time"
    const val VENUE_CALLED = "venue_called"
    private val ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1)
    private val ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1)
    const val TAG = "TakeoverRepository"

    private val defaultConfig: DefaultsModuleConfig = BaseApplication.instance.defaultsModuleConfig
    private var sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance)
    private val takeoverCache = TakeoverCache(BaseApplication.instance)
    /**
     * The client gets only the scheme and authority of the configured base URL, the device
     * language code, and a Basic auth header.
     */
    private val client = TakeoverRetrofitClient(
        resolveBaseUrl(defaultConfig.baseUrl),
        BaseApplication.instance.authManager,
        Locale.getDefault().language,
        getTe2Credentials()
    )
    private var isMultiVenue = BaseApplication.instance.isMultiVenue
    private var isLoadingData: Boolean = false
    /**
     * A missing username or password becomes an empty string, so Credentials.basic always receives
     * non-null values.
     */
    private fun getTe2Credentials() : String{
        val username = BaseApplication.instance.baseModuleConfig?.authInterceptorConfig?.username ?: ""
        val password = BaseApplication.instance.baseModuleConfig?.authInterceptorConfig?.password
        return Credentials.basic(username, password ?: "")
    }
    /**
     * Holds true when the current time lies inside one of that venue's schedule instances. It is
     * refreshed on fetch, on cache read and by isNowInTakeoverAsync.
     */
    var isInTakeoverSchedule : MutableMap<String, Boolean> = LinkedHashMap()
    /**
     * In-memory copy keyed by venue id; a null value means neither the response nor the disk cache
     * supplied data.
     */
    val takeoverData = mutableMapOf<String, TakeoverData?>()

    /**
     * Returns one entry per venue that produced data. A venue whose fetch throws, or whose cache
     * is empty, is dropped, so the list can be shorter than the venue count or empty.
     */
    suspend fun getTakeoverDataAsync(): List<TakeoverData> {
        val takeoverDataList = ArrayList<TakeoverData?>()
        val tenantIds = getEnableVenues()
        for (tenantId in tenantIds) {
            try {
                // Example: last fetch at T and now T + 25h gives T + 24h < now, so it fetches. On
                // first run the stored time is 0, so it always fetches.
                val fetchedData = if (needFetchData(tenantId)) {
                    fetchDataAsync(tenantId).also {
                        sharedPreferences.edit().putBoolean(VENUE_CALLED + tenantId, true).apply()
                    }
                } else {
                    readCacheAsync(tenantId)
                }
                takeoverDataList.add(fetchedData)
            }
            catch (e: Exception){
                Timber.e(e)
                takeoverDataList.add(null)
            }
        }
        return takeoverDataList.filterNotNull()
    }

    /**
     * The set drops duplicates and always includes the app's server id. Insertion order is kept,
     * so enabled venues come first.
     */
    private fun getEnableVenues(): List<String> {
        val set = mutableSetOf<String>()
        set.addAll(TakeoverDataHolderRepository.getTakeoverEnabledVenues())
        set.add(defaultConfig.appIdForServer)
        return set.toList()
    }

    private suspend fun fetchDataAsync(venueId: String): TakeoverData? {
        Timber.e("fetchDataAsync() takeoverDataGV_1.0 = venueId = $venueId")
        isLoadingData = true

        try {
            val result = client.getTakeoverDataAsync(venueId)
            // The fetch time is saved before the response is checked, so an incomplete response
            // still suppresses refetching for a day while the cached copy is served.
            saveLastFetchTime(System.currentTimeMillis(), venueId)

            // If the response lacks schedule instances or themes, the memory or disk copy is
            // returned instead.
            if (result?.scheduleInstances == null || result.themes == null) {
                return readCacheAsync(venueId)
            }

            takeoverData[venueId] = result
            isInTakeoverSchedule[venueId] = isNowInTakeoverSync(result.scheduleInstances!!)
            isLoadingData = false

            // The venue id is stamped before caching, so the stored copy carries it.
            result.venueId = venueId

            storeCacheAsync(result , venueId)
            // This is awaited inline, but errors are logged and swallowed, so a failed image
            // download does not fail the fetch.
            downloadFilesAsync(result)
            return result
        }
        catch (e: Exception){
            // Load the cached copy before passing the error on
            readCacheAsync(venueId)
            throw e
        }
    }


    /**
     * Returns immediately while the images are cached in GlobalScope, independent of the caller's
     * lifecycle.
     */
    private fun downloadFiles(result : TakeoverData){
        GlobalScope.launch {
            TakeoverFileCacheTask.cacheTakeoverImages(result)
        }
    }
    private suspend fun downloadFilesAsync(result : TakeoverData){
        try {
            TakeoverFileCacheTask.cacheTakeoverImages(result)
        }
        catch (e: Exception){
            Log.e(TAG, "JERF Error: ", e)
        }
    }
    /**
     * Checks memory first, then disk. A disk hit is stored in memory for later calls.
     */
    private suspend fun readCacheAsync(venueId: String): TakeoverData? {
        isLoadingData = true
        var result : TakeoverData? = takeoverData[venueId]

        if (result == null)
            result = (takeoverCache.getData(venueId))

        takeoverData[venueId] = result
        // The schedule flag changes only when schedule instances exist; otherwise the previous
        // value stays.
        result?.scheduleInstances?.let {
            isInTakeoverSchedule[venueId] = isNowInTakeoverSync(it)
        }

        if (result == null)
            return null

        downloadFilesAsync(result)
        result.venueId = venueId
        return result
    }

    private suspend fun storeCacheAsync(data: TakeoverData, venueId: String) {
        withContext(Dispatchers.IO) {
            takeoverCache.storeData(data, venueId)
        }
    }

    private fun needFetchData(venueId: String): Boolean{
        val timeToApply = ONE_DAY_MILLIS
        return (getLastFetchTime(venueId) + timeToApply < System.currentTimeMillis())
    }

    private fun getLastFetchTime(venueId: String): Long{
        return sharedPreferences.getLong(FETCH_TIME_KEY + venueId, 0)
    }

    private fun saveLastFetchTime(time: Long, venueId: String){
        sharedPreferences.edit().putLong(FETCH_TIME_KEY + venueId, time).apply()
    }

    /**
     * Uses the same memory-then-disk order as readCacheAsync but downloads no images. It records
     * false when neither source has schedules, and returns the resolved key with the flag.
     */
    suspend fun isNowInTakeoverAsync(venueId:String? = null): Pair<String, Boolean> {
        val lcVenueId = getProperTakeOverVenueIdKey(venueId)
            var result : TakeoverData? = takeoverData[lcVenueId]

            result?.scheduleInstances?.let {
                val nowInTakeoverSync: Boolean = isNowInTakeoverSync(it)
                isInTakeoverSchedule[lcVenueId] = nowInTakeoverSync

                return Pair(lcVenueId, nowInTakeoverSync)
            }

            result = (takeoverCache.getData(lcVenueId))
            takeoverData[lcVenueId] = result
            result?.scheduleInstances?.let {
                val nowInTakeoverSync: Boolean = isNowInTakeoverSync(it)
                isInTakeoverSchedule[lcVenueId] = nowInTakeoverSync

                return Pair(lcVenueId, nowInTakeoverSync)
            }

            isInTakeoverSchedule[lcVenueId] = false
            return Pair(lcVenueId, false)
    }

    /**
     * Both bounds are exclusive, so a time exactly at start or end counts as outside. An empty
     * list gives false.
     */
    private fun isNowInTakeoverSync(schedules: List<TakeoverSchedule>): Boolean {
        val currentDate = Date()
        for (schedule in schedules) {
            if (currentDate.after(schedule.start) && currentDate.before(schedule.end)){
                return true
            }
        }
        return false
    }


    private fun resolveBaseUrl(strUrl: String): String{
        return try {
            val url = URL(strUrl)
            "${url.protocol}://${url.authority}/"
        }
        catch (e: Exception){
            strUrl
        }
    }

    /**
     * Falls back to the selected venue. If that is still null, empty or a brand-level id, it uses
     * appIdForServer.
     */
    fun getProperTakeOverVenueIdKey(venueId: String?): String {
        val lcVenueId = (if (venueId == null || venueId.isEmpty()) {
            BaseApplication.instance.selectedVenueId
        } else {
            venueId
        })
        return if (lcVenueId == null || lcVenueId.isEmpty()
            || DefaultsModule.instance.defaultsModuleConfig.brandLevelIds.contains(lcVenueId)
        ) BaseApplication.instance.defaultsModuleConfig.appIdForServer else lcVenueId
    }

    /**
     * Returns an empty string when the remote config names no takeover for this venue.
     */
    fun getTakeOverKey(venueId: String): String {
        return TakeoverDataHolderRepository.takeoverRemoteConfig.getTakeOverToApply(venueId).orEmpty()
    }

    fun getTakeOverToApply(selectedVenueId: String?): String {
        return getTakeOverKey(getProperTakeOverVenueIdKey(selectedVenueId))
    }

    /**
     * Resolves like getProperTakeOverVenueIdKey, but the fallback is singleVenueId instead of
     * appIdForServer.
     */
    fun getVenueId(venueId: String?): String {

        val lcVenueId = venueId?.takeIf { it.isNotEmpty() } ?: BaseApplication.instance.selectedVenueId
        return if (lcVenueId.isNullOrEmpty() || DefaultsModule.instance.defaultsModuleConfig.brandLevelIds.contains(lcVenueId)) {
            BaseApplication.instance.defaultsModuleConfig.singleVenueId
        } else lcVenueId

    }

}
