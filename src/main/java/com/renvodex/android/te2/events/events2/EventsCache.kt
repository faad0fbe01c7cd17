/*
 * Reads and writes one Events2ApiResponse per venue through a CacheManager. The folder and the
 * entry key are both built from the venue id, and file and memory caching are both on by default.
 */
package com.renvodex.android.te2.events.events2

import android.content.Context
import com.renvodex.android.te2.events.events2.rest.Events2ApiResponse
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import java.util.concurrent.TimeUnit

/**
 * The default eventsCacheManager is built from the default cacheConfiguration and the venue
 * folder, so passing a custom manager means neither of those defaults is applied to it.
 */
class EventsCache(context: Context, venueId: String,
                  private val cacheConfiguration: CacheConfiguration = CacheConfiguration(
                          isFileCacheEnabled = true,
                          isMemoryCacheEnabled = true
                  ),
                  private val eventsCacheManager: CacheManager<Events2ApiResponse> =
                          CacheManager(
                                  context,
                                  cacheConfiguration,
                                  getEventsFolder(venueId),
                                  Events2ApiResponse::class.java
                          )
) {

    companion object {
        private const val EVENTS_FOLDER_SUFFIX = "_eventsCache"
        private const val EVENTS_DATA_SUFFIX = "_eventsData"
        private val SEVEN_DAYS = TimeUnit.DAYS.toMillis(7)

        /**
         * For venueId "abc" this gives the folder "abc_eventsCache", and getEventsDataName gives
         * the key "abc_eventsData".
         */
        fun getEventsFolder(venueId: String) = venueId + EVENTS_FOLDER_SUFFIX
        fun getEventsDataName(venueId: String) = venueId +
                EVENTS_DATA_SUFFIX
    }

    private val EVENTS_FOLDER = getEventsFolder(venueId)
    private val EVENTS_DATA = getEventsDataName(venueId)

    /**
     * Passes the venue key and a seven-day span of 604,800,000 ms to retrieve, and returns null
     * when the manager yields nothing for that key.
     */
    suspend fun getData(): Events2ApiResponse? {
        return eventsCacheManager.retrieve(EVENTS_DATA, SEVEN_DAYS)
    }

    suspend fun storeData(data: Events2ApiResponse) {
        eventsCacheManager.storeAsync(EVENTS_DATA, data)
    }
}
