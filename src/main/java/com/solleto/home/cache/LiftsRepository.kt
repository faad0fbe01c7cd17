/*
 * Serves lift conditions for a venue, returning the per-venue cached copy while it is younger than
 * the configured age and otherwise fetching from the network client. Fetch times live in shared
 * preferences under a key prefix plus the venue id, and the response itself goes through
 * LiftsCache. A successful fetch records the current time and then stores the body. An empty body
 * or a thrown error, other than cancellation, falls back to whatever is cached.
 */
package com.solleto.home.cache

import android.content.Context
import com.solleto.home.HomeRepository
import com.solleto.home.model.MountainLiftResponse
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal class LiftsRepository(context: Context, cacheAge: Int) {


    /**
     * cacheAge is taken as minutes and converted to milliseconds, so 5 gives 300000.
     */
    private val defaultMaxAge = TimeUnit.MINUTES.toMillis(cacheAge.toLong())
    private val sharedPreferences = SharedPreferencesCoroutine(context, "lift_data")

    private val cache = LiftsCache(context)

    suspend fun getLiftData(venueId: String): MountainLiftResponse? {
        return if (!needFetchData(venueId)) {
            readFromCache(venueId)
        } else {
            fetchData(venueId)
        }
    }

    private suspend fun fetchData(venueId: String): MountainLiftResponse? {
        return try {
            val request = HomeRepository.client.getLiftsConditions(venueId)
            val body = request.body()
            if (body == null) {
                // Zeroing the fetch time makes the next call fetch again instead of trusting the
                // cache.
                resetFetchTime(venueId)
                return readFromCache(venueId)
            }
            setLastFetchTime(venueId, System.currentTimeMillis())
            saveToCache(venueId, body)
            body
        } catch (e: Throwable) {
            // Rethrowing keeps coroutine cancellation propagating instead of being swallowed as a
            // network failure.
            if (e is CancellationException) throw e
            Timber.e(e, "LiftsRepository")
            readFromCache(venueId)
        }
    }

    private suspend fun readFromCache(venueId: String): MountainLiftResponse? = cache.getLiftsData(venueId)

    private suspend fun saveToCache(venueId: String, data: MountainLiftResponse) {
        cache.cacheLiftsData(venueId, data)
    }

    private suspend fun setLastFetchTime(venueId: String, fetchTime: Long) = sharedPreferences.putLong(
        FETCH_TIME_KEY + venueId,
        fetchTime
    )

    suspend fun getLastFetchTime(venueId: String): Long = sharedPreferences.getLong(FETCH_TIME_KEY + venueId, 0L)

    private suspend fun needFetchData(venueId: String): Boolean {
        val expiryTime = getLastFetchTime(venueId) + defaultMaxAge
        val localData = readFromCache(venueId)
        // A fetch is needed when the age has expired or nothing is cached. A missing or zeroed
        // time of 0 with a 5-minute age gives an expiry of 300000 ms after the epoch, which is
        // always past.
        return !(System.currentTimeMillis() <= expiryTime && localData != null)
    }

    private suspend fun resetFetchTime(venueId: String) {
        setLastFetchTime(venueId, 0L)
    }

    private companion object {
        const val FETCH_TIME_KEY = "lift_fetch_time"
    }
}
