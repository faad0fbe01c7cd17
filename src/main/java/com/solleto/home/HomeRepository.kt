package com.solleto.home

import com.solleto.home.model.MountainActivitiesResponse
import com.solleto.home.model.MountainConditions
import com.solleto.home.model.MountainLiftResponse
import com.solleto.home.model.MountainTrailResponse
import com.solleto.home.service.HomeRetrofitClient
import com.renvodex.te2.core.api.app.AppRetrofitWebService
import com.renvodex.te2.core.model.PointOfInterestResult
import okhttp3.Credentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HomeRepository {
    var cachedLiftsConditions: MountainLiftResponse? = null
    var cachedTrailsConditions: MountainTrailResponse? = null
    var cachedActivitiesConditions: MountainActivitiesResponse? = null
    var cachedPoiStatus: List<PointOfInterestResult>? = null

    /**
     * Built once on first access, so later module-config changes are not picked up. Missing config
     * gives blank base and token URLs.
     */
    val client: HomeRetrofitClient by lazy {
        val baseUrl = HomeModule.moduleConfig?.baseModuleConfig?.baseUrl ?: ""
        HomeRetrofitClient(baseUrl, HomeModule.authManager, HomeModule.moduleConfig?.tokenUrl ?: "", getTe2Credentials())
    }

    /** TE2 API web client used only for POI status endpoints. */
    internal val appWebClient: AppRetrofitWebService by lazy {
        AppRetrofitWebService(HomeModule.moduleConfig?.baseModuleConfig?.baseUrl ?: "", HomeModule.moduleConfig?.baseModuleConfig?.interceptor)
    }

    /**
     * Missing username or password become blank strings, so a Basic credential is always produced.
     */
    private fun getTe2Credentials(): String {
        val username = HomeModule.moduleConfig?.baseModuleConfig?.authInterceptorConfig?.username ?: ""
        val password = HomeModule.moduleConfig?.baseModuleConfig?.authInterceptorConfig?.password ?: ""
        return Credentials.basic(username, password)
    }

    /**
     * Weather is never cached, so there is no fallback variant for it.
     */
    suspend fun getWeatherConditions(): MountainConditions? = withContext(Dispatchers.IO) {
        // The venue id depends on summer mode, but the caches are not keyed by it. Entries fetched
        // in one mode stay visible after a switch until clearCache() runs.
        val venueId = if (!HomeModule.isSummerMode()) {
            HomeModule.venueId
        } else {
            HomeModule.fetchSummerSNOAA()
        }
        val response = client.getWeatherConditions(venueId)
        if (!response.isSuccessful) {
            // Any non-2xx status becomes a bare Exception, which the WithCacheFallback wrappers
            // catch to serve cached data.
            throw Exception()
        }
        return@withContext response.body()
    }

    suspend fun getTrailsConditions(): MountainTrailResponse? = withContext(Dispatchers.IO) {
        val venueId = if (!HomeModule.isSummerMode()) {
            HomeModule.venueId
        } else {
            HomeModule.fetchSummerSNOAA()
        }
        val response = client.getTrailsConditions(venueId)
        if (!response.isSuccessful) {
            throw Exception()
        }
        // Any successful response overwrites the cache, including with a null body, so a later
        // fallback can return null instead of the previous data.
        cachedTrailsConditions = response.body()
        return@withContext cachedTrailsConditions
    }

    /**
     * Returns fresh trails conditions from the API, falling back to the in-memory
     * cache if the API call fails. If the API succeeds the cache is updated so that
     * [getCachedTrailsConditions] stays warm.
     */
    suspend fun getTrailsConditionsWithCacheFallback(): MountainTrailResponse? = withContext(Dispatchers.IO) {
        try {
            getTrailsConditions()
        } catch (e: Throwable) {
            // Falls back only when an earlier call left a cached value; otherwise the original
            // exception is rethrown, so callers still see the failure on a cold cache.
            cachedTrailsConditions ?: throw e
        }
    }

    /**
     * Returns cached trails conditions if available, otherwise makes an API call.
     * This prevents redundant API calls when data is already in memory.
     */
    suspend fun getCachedTrailsConditions(): MountainTrailResponse? = withContext(Dispatchers.IO) {
        // Cache-first with no fallback: a cold cache triggers one network call, and its failure
        // propagates to the caller.
        return@withContext cachedTrailsConditions ?: getTrailsConditions()
    }

    suspend fun getLiftsConditions(): MountainLiftResponse? = withContext(Dispatchers.IO) {
        val venueId = if (!HomeModule.isSummerMode()) {
            HomeModule.venueId
        } else {
            HomeModule.fetchSummerSNOAA()
        }
        val response = client.getLiftsConditions(venueId)
        if (!response.isSuccessful) {
            throw Exception()
        }
        cachedLiftsConditions = response.body()
        return@withContext cachedLiftsConditions
    }

    /**
     * Returns fresh lifts conditions from the API, falling back to the in-memory
     * cache if the API call fails. If the API succeeds the cache is updated so that
     * [getCachedLiftsConditions] stays warm.
     */
    suspend fun getLiftsConditionsWithCacheFallback(): MountainLiftResponse? = withContext(Dispatchers.IO) {
        try {
            getLiftsConditions()
        } catch (e: Throwable) {
            cachedLiftsConditions ?: throw e
        }
    }

    /**
     * Returns cached lifts conditions if available, otherwise makes an API call.
     * This prevents redundant API calls when data is already in memory.
     */
    suspend fun getCachedLiftsConditions(): MountainLiftResponse? = withContext(Dispatchers.IO) {
        return@withContext cachedLiftsConditions ?: getLiftsConditions()
    }

    suspend fun getActivitiesConditions(): MountainActivitiesResponse? = withContext(Dispatchers.IO) {
        val venueId = if (!HomeModule.isSummerMode()) {
            HomeModule.venueId
        } else {
            HomeModule.fetchSummerSNOAA()
        }
        val response = client.getActivitiesConditions(venueId)
        if (!response.isSuccessful) {
            throw Exception()
        }
        cachedActivitiesConditions = response.body()
        return@withContext cachedActivitiesConditions
    }

    /**
     * Returns fresh activities conditions from the API, falling back to the in-memory
     * cache if the API call fails. If the API succeeds the cache is updated so that
     * [getCachedActivitiesConditions] stays warm.
     */
    suspend fun getActivitiesConditionsWithCacheFallback(): MountainActivitiesResponse? = withContext(Dispatchers.IO) {
        try {
            getActivitiesConditions()
        } catch (e: Throwable) {
            cachedActivitiesConditions ?: throw e
        }
    }

    /**
     * Returns cached activities conditions if available, otherwise makes an API call.
     * This prevents redundant API calls when data is already in memory.
     */
    suspend fun getCachedActivitiesConditions(): MountainActivitiesResponse? = withContext(Dispatchers.IO) {
        return@withContext cachedActivitiesConditions ?: getActivitiesConditions()
    }

    /**
     * Always uses the venue id, whatever the summer mode.
     */
    internal suspend fun getPoiStatus(): List<PointOfInterestResult>? = withContext(Dispatchers.IO) {
        val venueId = HomeModule.venueId
        val list = appWebClient.getPoiStatus(venueId, hashMapOf())
        // Only a non-empty list replaces the cache. An empty or null result returns null but keeps
        // the last good list for the fallback and cached getters.
        if (!list.isNullOrEmpty()) {
            cachedPoiStatus = list
        }
        return@withContext if (!list.isNullOrEmpty()) {
            list
        } else {
            null
        }
    }

    /**
     * Returns POI status from the API, falling back to the in-memory cache if
     * the API call fails.
     */
    suspend fun getPoiStatusWithCacheFallback(): List<PointOfInterestResult>? = withContext(Dispatchers.IO) {
        try {
            getPoiStatus()
        } catch (e: Throwable) {
            cachedPoiStatus ?: throw e
        }
    }

    /**
     * Returns cached POI status if available, otherwise makes an API call.
     */
    suspend fun getCachedPoiStatus(): List<PointOfInterestResult>? = withContext(Dispatchers.IO) {
        return@withContext cachedPoiStatus ?: getPoiStatus()
    }

    // clear all cached data
    fun clearCache() {
        cachedLiftsConditions = null
        cachedTrailsConditions = null
        cachedActivitiesConditions = null
        cachedPoiStatus = null
    }
}
