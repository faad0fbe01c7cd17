/*
 * Keeps park hours per venue in a disk-backed CacheManager, keyed by the hoursData prefix joined
 * to the venue id. Reads accept an entry up to seven hours old, and writes go through storeAsync.
 */
package com.renvodex.android.te2.venue.openhours

import android.content.Context

import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import com.renvodex.te2.core.model.openinghours.ParkHoursData

import java.util.concurrent.TimeUnit

class HoursCache(context: Context) {

    private val cacheManager: CacheManager<ParkHoursData>

    init {
        val cacheConfig = CacheConfiguration(true, true)

        cacheManager = CacheManager(
            context,
            cacheConfig,
            HOURS_CACHE_FOLDER,
            ParkHoursData::class.java
        )
    }

    suspend fun parkHoursData(venueId: String): ParkHoursData? {
        // For venue id X1 the key is hoursDataX1, and the max-stale argument is 7 hours, or
        // 25,200,000 ms.
        return cacheManager.retrieve(HOURS_DATA_KEY + venueId, DEFAULT_MAX_STALE)
    }

    suspend fun storeData(venueId: String, data: ParkHoursData) {
        cacheManager.storeAsync(
            HOURS_DATA_KEY + venueId,
            data
        )
    }

    private companion object {
        @Deprecated("Unused, for DI reference")
        const val HOURS_CACHE_FOLDER = "hoursCache"

        @Deprecated("Unused, for DI reference")
        const val HOURS_DATA_KEY = "hoursData"

        val DEFAULT_MAX_STALE = TimeUnit.HOURS.toMillis(7)
    }
}
