/*
 * Stores and retrieves MountainConditions per venue through a CacheManager backed by the
 * "weatherCache" folder. Each venue's entry uses the key "weatherData" followed by the venue id,
 * so every venue has its own entry, and reads accept entries up to 24 hours stale.
 */
package com.solleto.home.cache

import android.content.Context
import com.solleto.home.model.MountainConditions
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import java.util.concurrent.TimeUnit

class WeatherConditionsCache(context: Context) {

    private val cacheManager: CacheManager<MountainConditions>

    init {
        val configuration = CacheConfiguration(true, true)
        cacheManager = CacheManager<MountainConditions>(
            context,
            configuration,
            WEATHER_CACHE_FOLDER,
            MountainConditions::class.java
        )
    }

    suspend fun getWeatherData(venueId: String): MountainConditions? {
        // The max-stale value is 24 hours in milliseconds, 86,400,000.
        return cacheManager.retrieve(WEATHER_DATA_KEY + venueId, DEFAULT_MAX_STALE)
    }

    suspend fun cacheWeatherData(venueId: String, data: MountainConditions) {
        // This must build the same key as getWeatherData, or stored data would never be read back.
        cacheManager.storeAsync(WEATHER_DATA_KEY + venueId, data)
    }

    private companion object {
        const val WEATHER_CACHE_FOLDER = "weatherCache"

        const val WEATHER_DATA_KEY = "weatherData"

        private val DEFAULT_MAX_STALE = TimeUnit.HOURS.toMillis(24)
    }
}
