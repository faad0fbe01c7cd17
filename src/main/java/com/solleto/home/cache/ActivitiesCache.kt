/*
 * Keeps one MountainActivitiesResponse per venue in a CacheManager bound to the activitiesCache
 * folder, and reads and writes build the same key, the prefix followed directly by venueId, so
 * each finds the other's entries.
 */
package com.solleto.home.cache

import android.content.Context
import com.solleto.home.model.MountainActivitiesResponse
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import java.util.concurrent.TimeUnit

class ActivitiesCache(context: Context) {
    private val cacheManager: CacheManager<MountainActivitiesResponse>

    init {
        val configuration = CacheConfiguration(true, true)
        cacheManager = CacheManager(context, configuration, ACTIVITIES_CACHE_FOLDER, MountainActivitiesResponse::class.java)
    }

    suspend fun getActivitiesData(venueId: String): MountainActivitiesResponse? {
        // The key has no separator, so venue "v1" reads "activitiesData" + "v1" =
        // "activitiesDatav1", and the limit passed is 24 hours, 86,400,000 ms.
        return cacheManager.retrieve(ACTIVITIES_DATA_KEY + venueId, DEFAULT_MAX_STALE)
    }

    suspend fun cacheActivitiesData(venueId: String, data: MountainActivitiesResponse) {
        cacheManager.storeAsync(ACTIVITIES_DATA_KEY + venueId, data)
    }

    private companion object {
        val DEFAULT_MAX_STALE = TimeUnit.HOURS.toMillis(24)
        const val ACTIVITIES_CACHE_FOLDER = "activitiesCache"
        const val ACTIVITIES_DATA_KEY = "activitiesData"
    }
}
