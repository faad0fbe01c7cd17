/*
 * Keeps trail responses on disk through a CacheManager with memory caching off, keyed by a prefix
 * plus the venue id, and reads them back with a 24-hour TTL.
 */
package com.solleto.home.cache

import android.content.Context
import com.solleto.home.model.MountainTrailResponse
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import java.util.concurrent.TimeUnit

internal class TrailsCache(context: Context) {
    private val cacheManager = CacheManager<MountainTrailResponse>(
        context = context,
        cacheConfiguration = CacheConfiguration(isMemoryCacheEnabled = false),
        folderName = TRAILS_CACHE_FOLDER,
        type = MountainTrailResponse::class.java
    )

    suspend fun getTrailsData(venueId: String): MountainTrailResponse? = cacheManager.retrieve(TRAILS_DATA_KEY + venueId, ttl = DEFAULT_MAX_STALE)

    suspend fun cacheTrailsData(venueId: String, data: MountainTrailResponse) {
        cacheManager.storeAsync(TRAILS_DATA_KEY + venueId, data)
    }

    private companion object {
        const val TRAILS_CACHE_FOLDER = "trailsCache"
        const val TRAILS_DATA_KEY = "trailsData"

        /**
         * 24 hours is 86400000 ms, passed as the ttl on every read.
         */
        val DEFAULT_MAX_STALE = TimeUnit.HOURS.toMillis(24)
    }
}
