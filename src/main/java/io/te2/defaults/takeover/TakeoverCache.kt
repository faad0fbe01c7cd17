/*
 * Caches TakeoverData per venue through a CacheManager. Each venue is stored under its own key,
 * and entries are read back with a seven-day age in milliseconds passed to retrieve.
 */
package io.te2.defaults.takeover

import android.content.Context
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import io.te2.defaults.takeover.model.TakeoverData
import java.util.concurrent.TimeUnit

class TakeoverCache(context: Context, private var takeoverCacheManager: CacheManager<TakeoverData> = CacheManager(context, CacheConfiguration(true, true), TAKEOVER_FOLDER, TakeoverData::class.java)) {
    companion object {
        private val SEVEN_DAYS = TimeUnit.DAYS.toMillis(7)
        private const val TAKEOVER_FOLDER = "takeoverCache"
        private const val TAKEOVER_DATA = "takeoverData"
    }

    suspend fun getData(venueId: String): TakeoverData? {
        // The key is the prefix plus the venue id, so venue "42" maps to "takeoverData42".
        return takeoverCacheManager.retrieve("$TAKEOVER_DATA$venueId", SEVEN_DAYS)
    }

    suspend fun storeData(data: TakeoverData, venueId: String) {
        takeoverCacheManager.storeAsync("$TAKEOVER_DATA$venueId", data)
    }
}
