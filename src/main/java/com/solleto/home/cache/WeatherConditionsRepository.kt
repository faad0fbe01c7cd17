/*
 * Serves weather conditions per venue from a local cache and goes to the network only when that
 * venue's stored fetch time is older than the configured age or the cache is empty. getWeatherData
 * decides through needFetchData, which reads a per-venue timestamp from shared preferences and
 * probes the cache. fetchData saves both the timestamp and the data on success. On an empty body
 * or any failure it falls back to the cache, so callers may get stale data or null.
 */
package com.solleto.home.cache

import android.content.Context
import com.solleto.home.HomeRepository
import com.solleto.home.model.MountainConditions
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import timber.log.Timber
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class WeatherConditionsRepository(context: Context, cacheAge: Int) {
    /**
     * cacheAge is in minutes: 15 gives 900000 ms.
     */
    private val defaultMaxAge = TimeUnit.MINUTES.toMillis(cacheAge.toLong())
    private val sharedPreferences = SharedPreferencesCoroutine(context, "weather_data")
    private val cache = WeatherConditionsCache(context)

    suspend fun getWeatherData(venueId: String): MountainConditions? {
        return if (!needFetchData(venueId)) {
            readFromCache(venueId)
        } else {
            fetchData(venueId)
        }
    }

    /**
     * Fetch new data from the server.
     */
    private suspend fun fetchData(venueId: String): MountainConditions? {
        try {
            val response = HomeRepository.client.getWeatherConditions(venueId)
            val data = response.body()

            if (data == null) {
                // A zero fetch time makes expiry fall near the epoch, so the next call fetches
                // again.
                resetFetchTime(venueId)
                return readFromCache(venueId)
            } else {
                setLastFetchTime(venueId, System.currentTimeMillis())
                saveToCache(venueId, data)
                return data
            }
        } catch (t: Throwable) {
            // Rethrown so coroutine cancellation still propagates instead of being logged and
            // swallowed.
            if (t is CancellationException) throw t
            Timber.e(t, "WeatherConditionsRepository")
        }
        return readFromCache(venueId)
    }

    /**
     * Read the cached data.
     */
    private suspend fun readFromCache(venueId: String): MountainConditions? {
        return cache.getWeatherData(venueId)
    }

    /**
     * Save data to the cache.
     */
    private suspend fun saveToCache(venueId: String, data: MountainConditions) {
        cache.cacheWeatherData(venueId, data)
    }

    private suspend fun setLastFetchTime(venueId: String, fetchTime: Long): Boolean {
        // Each key is the prefix plus the venue id, so each venue keeps its own timestamp.
        return sharedPreferences.putLong(FETCH_TIME_KEY + venueId, fetchTime)
    }

    private suspend fun getLastFetchTime(venueId: String): Long {
        return sharedPreferences.getLong(FETCH_TIME_KEY + venueId, 0L)
    }

    /**
     * Check if we need to fetch new data.
     *
     * @return true if:
     *  - It has been more than [defaultMaxAge] the last time we fetched
     *  or
     *  - The cache is empty
     */
    private suspend fun needFetchData(venueId: String): Boolean {
        val expiryTime = getLastFetchTime(venueId) + defaultMaxAge
        val hasCached = readFromCache(venueId) != null
        // With last fetch at 1000 and max age 900000, cached data is served until 901000, then
        // refetched.
        return !(System.currentTimeMillis() <= expiryTime && hasCached)
    }

    private suspend fun resetFetchTime(venueId: String) {
        setLastFetchTime(venueId, 0L)
    }

    private companion object {
        const val FETCH_TIME_KEY = "weather_fetch_time"
    }
}
