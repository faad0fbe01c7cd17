/*
 * Keeps one MountainLiftResponse per venue in a CacheManager bound to the liftsCache folder, with
 * reads and writes sharing a key made of the prefix followed directly by venueId.
 */
package com.solleto.home.cache

import android.content.Context
import com.solleto.home.model.MountainLiftResponse
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import java.util.concurrent.TimeUnit

class LiftsCache(context: Context) {
    private val cacheManager: CacheManager<MountainLiftResponse>

    init {
        val configuration = CacheConfiguration(true, true)
        cacheManager = CacheManager(context, configuration, LIFTS_CACHE_FOLDER, MountainLiftResponse::class.java)
    }

    suspend fun getLiftsData(venueId: String): MountainLiftResponse? {
        // Venue "v1" reads the key "liftsDatav1", passing a 24-hour limit of 86,400,000 ms.
        return cacheManager.retrieve(LIFTS_DATA_KEY + venueId, DEFAULT_MAX_STALE)
    }

    suspend fun cacheLiftsData(venueId: String, data: MountainLiftResponse) {
        cacheManager.storeAsync(LIFTS_DATA_KEY + venueId, data)
    }

    private companion object {
        val DEFAULT_MAX_STALE = TimeUnit.HOURS.toMillis(24)
        const val LIFTS_CACHE_FOLDER = "liftsCache"
        const val LIFTS_DATA_KEY = "liftsData"
    }
}
