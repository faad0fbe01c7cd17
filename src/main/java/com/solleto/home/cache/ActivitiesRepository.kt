/*
 * Decides for each venue whether to serve cached activities data or call the network client. The
 * last successful fetch time is kept in a preferences store, and the data itself in
 * ActivitiesCache. getActivitiesData asks needFetchData first. A successful fetch records the time
 * and the data, while an empty body or an error falls back to the cached copy, which may be null.
 */
package com.solleto.home.cache

import android.content.Context
import com.solleto.home.HomeRepository
import com.solleto.home.model.MountainActivitiesResponse
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import timber.log.Timber
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class ActivitiesRepository(context: Context, cacheAge: Int) {
    /**
     * cacheAge is in minutes, so 15 gives 900,000 ms.
     */
    private val defaultMaxAge = TimeUnit.MINUTES.toMillis(cacheAge.toLong())
    private val sharedPreferences = SharedPreferencesCoroutine(context, "activities_data")
    private val cache = ActivitiesCache(context)

    suspend fun getActivitiesData(venueId: String): MountainActivitiesResponse? {
        return if (!needFetchData(venueId)) {
            readFromCache(venueId)
        } else {
            fetchData(venueId)
        }
    }

    private suspend fun fetchData(venueId: String): MountainActivitiesResponse? {
        try {
            val response = HomeRepository.client.getActivitiesConditions(venueId).body()
            if (response == null) {
                // Zeroing the time makes the next expiry check fail, so the next call tries the
                // network again instead of trusting the cache.
                resetFetchTime(venueId)
                return readFromCache(venueId)
            } else {
                setLastFetchTime(venueId, System.currentTimeMillis())
                saveToCache(venueId, response)
            }
            return response
        } catch (t: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops, while other failures
            // are only logged before the cache fallback.
            if (t is CancellationException) throw t
            Timber.e(t, "ActivitiesRepository")
        }
        return readFromCache(venueId)
    }

    private suspend fun readFromCache(venueId: String): MountainActivitiesResponse? {
        return cache.getActivitiesData(venueId)
    }

    private suspend fun saveToCache(venueId: String, data: MountainActivitiesResponse) {
        cache.cacheActivitiesData(venueId, data)
    }

    private suspend fun setLastFetchTime(venueId: String, time: Long): Boolean {
        return sharedPreferences.putLong(FETCH_TIME_KEY + venueId, time)
    }

    private suspend fun getLastFetchTime(venueId: String): Long {
        return sharedPreferences.getLong(FETCH_TIME_KEY + venueId, 0)
    }

    // A fetch is needed when the cached data has expired or nothing is cached
    private suspend fun needFetchData(venueId: String): Boolean {
        // With no stored time, the default 0 puts expiry at cacheAge after the epoch, which has
        // always passed, so a venue's first call always fetches.
        val expiryTime = getLastFetchTime(venueId) + defaultMaxAge
        val cachedData = readFromCache(venueId)
        return System.currentTimeMillis() > expiryTime
            || cachedData == null
    }

    private suspend fun resetFetchTime(venueId: String) {
        setLastFetchTime(venueId, 0L)
    }

    private companion object {
        const val FETCH_TIME_KEY = "activities_fetch_time"
    }
}
