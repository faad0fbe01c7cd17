/*
 * Serves park opening hours for a venue, preferring cached data and limiting network fetches to
 * one per venue every five minutes. getParkHoursData asks needFetchData whether the last
 * successful fetch time, kept in the park_hours shared preferences, is recent and a cached copy
 * exists; if so it returns the cache, otherwise fetchData calls the hours endpoint. A successful
 * fetch records the time and writes the result to HoursCache, a failed response clears the time,
 * and any exception falls back to whatever the cache holds.
 */
package com.renvodex.android.te2.venue.openhours

import android.content.Context

import com.renvodex.android.te2.venue.VenueModule
import com.renvodex.android.te2.venue.openhours.remote.HoursRetrofitClient
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.model.openinghours.ParkHoursData
import com.renvodex.te2.core.network.BaseModuleConfig

import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Credentials

class HoursRepository(
    context: Context,
    private val authManager: AuthManager?,
    private val config: BaseModuleConfig?,
    private val sharedPreferences: SharedPreferencesCoroutine = SharedPreferencesCoroutine(
        context,
        "park_hours"
    ),
    private val cache: HoursCache = HoursCache(context)
) {

    private suspend fun setLastFetchTimePreference(venueId: String, fetchTime: Long) { sharedPreferences.putLong(FETCH_TIME_KEY + venueId, fetchTime) }

    private suspend fun getLastFetchTime(venueId: String): Long = sharedPreferences.getLong(FETCH_TIME_KEY + venueId, 0)

    private fun getTe2Credentials(): String {
        val user = config?.authInterceptorConfig?.username ?: ""
        val password = config?.authInterceptorConfig?.password ?: ""
        return Credentials.basic(user, password)
    }

    suspend fun getParkHoursData(venueId: String): ParkHoursData? {
        return if (!needFetchData(venueId)) {
            readFromCache(venueId)
        } else {
            fetchData(venueId)
        }
    }

    private suspend fun needFetchData(venueId: String): Boolean {
        // Example: a last fetch at 10:00 and a current time of 10:03 give 10:05 >= 10:03, a
        // throttle hit; a stored time of 0 never hits, so the first call for a venue always
        // fetches.
        val throttleHit = (getLastFetchTime(venueId) + DEFAULT_MAX_AGE) >= System.currentTimeMillis()
        val cacheData = readFromCache(venueId)
        // Fetch when the five-minute window has passed, or when the cache is empty even inside the
        // window.
        return !(throttleHit && cacheData != null)
    }

    private suspend fun fetchData(venueId: String): ParkHoursData? {
        try {
            val retrofit = HoursRetrofitClient(
                resolveBaseUrl(VenueModule.instance.getBaseUrl()),
                authManager,
                getTe2Credentials()
            )

            // The device locale is sent as a BCP 47 tag such as en-US.
            val regionCode = Locale.getDefault().toLanguageTag()

            val response = retrofit.getParkHoursData(venueId, days, regionCode)

            val hoursData = response.body()
            return if (response.isSuccessful && hoursData != null) {
                setLastFetchTimePreference(venueId, System.currentTimeMillis())
                saveToCache(hoursData, venueId)

                hoursData
            } else {
                // Clearing the time to 0 makes the next call fetch again instead of waiting out
                // the five-minute window.
                resetFetchTime(venueId)
                readFromCache(venueId)
            }
        } catch (e: Exception) {
            e.printStackTrace()

            // Attempt to read the cached data and return it
            return readFromCache(venueId)
        }
    }

    private suspend fun resetFetchTime(venueId: String) {
        setLastFetchTimePreference(venueId, 0L)
    }

    private suspend fun readFromCache(venueId: String): ParkHoursData? = cache.parkHoursData(venueId)

    private suspend fun saveToCache(hoursData: ParkHoursData, venueId: String) {
        cache.storeData(venueId, hoursData)
    }

    private fun resolveBaseUrl(strUrl: String): String {
        var resolvedUrl = strUrl
        try {
            val url = URL(strUrl)
            resolvedUrl = url.protocol + "://" + url.authority + "/"
        } catch (e: Exception) {
            // throw it on the floor
        }
        return resolvedUrl
    }

    companion object {
        private val DEFAULT_MAX_AGE = TimeUnit.MINUTES.toMillis(5)

        private const val FETCH_TIME_KEY = "hours_fetch_time"

        /**
         * Number of days of hours requested in each fetch.
         */
        private const val days = 120
    }
}
