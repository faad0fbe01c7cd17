package com.solleto.home.cache

import android.content.Context
import com.solleto.home.HomeRepository
import com.solleto.home.model.MountainTrailResponse
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import timber.log.Timber

class TrailsRepository(context: Context, cacheAge: Int) {

    /**
     * cacheAge is in minutes, so 30 gives 1,800,000 ms as the refresh window.
     */
    private val defaultMaxAge: Long = TimeUnit.MINUTES.toMillis(cacheAge.toLong())

    private val sharedPreferences = SharedPreferencesCoroutine(context, "trails_data")
    private val cache = TrailsCache(context)

    /**
     * Fetch trail data from the API if needed (API data is considered expired if meet any of the following criterion:
     * - Moved to a new destination
     * - Data cache was empty
     * - Cache Age expired
     */
    suspend fun getTrailData(venueId: String): MountainTrailResponse? {
        // If we need to get new data, or cache is empty
        return if (!needFetchData(venueId)) {
                readFromCache(venueId)
            } else {
                fetchData(venueId)
            }
    }

    private suspend fun fetchData(venueId: String): MountainTrailResponse? {
        try {
            val data = HomeRepository.client.getTrailsConditions(venueId).body()
            data ?: run { // If the API returned no data, fall back to the cache
                // Zeroing the fetch time keeps the window expired, so the next call tries the API
                // again instead of trusting the cache.
                resetFetchTime(venueId)
                return readFromCache(venueId)
            }
            setLastFetchTime(venueId, System.currentTimeMillis())
            saveToCache(venueId, data)
            return data
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            // Any failure falls back to the cache and leaves the fetch time unchanged.
            Timber.e(t, TAG)
        }
        return readFromCache(venueId)
    }

    private suspend fun readFromCache(venueId: String): MountainTrailResponse? {
        return cache.getTrailsData(venueId)
    }

    private suspend fun saveToCache(venueId: String, data: MountainTrailResponse) {
        cache.cacheTrailsData(venueId, data)
    }

    private suspend fun setLastFetchTime(venueId: String, fetchTime: Long) =
        sharedPreferences.putLong(FETCH_TIME_KEY + venueId, fetchTime)

    private suspend fun getLastFetchTime(venueId: String): Long {
        // A missing key reads as 0, which makes a venue that was never fetched count as expired.
        return sharedPreferences.getLong(FETCH_TIME_KEY + venueId, 0)
    }

    /**
     * Check if refresh period expired or moved to different mountain or cache was empty
     */
    private suspend fun needFetchData(venueId: String): Boolean {
        val lastFetchTime: Long = getLastFetchTime(venueId)
        val expirationTime = lastFetchTime + defaultMaxAge

        val cacheEmpty = readFromCache(venueId) == null

        // Refetch unless the window is still open (inclusive) and a cached entry exists.
        return !(System.currentTimeMillis() <= expirationTime && !cacheEmpty)
    }

    private suspend fun resetFetchTime(venueId: String) {
        setLastFetchTime(venueId, 0)
    }

    private companion object {
        private const val TAG = "TrailsRepository"

        const val FETCH_TIME_KEY = "trails_fetch_time"
    }
}
