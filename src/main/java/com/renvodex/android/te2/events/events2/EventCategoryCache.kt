/*
 * Stores and reads one venue's event-category response through a CacheManager. The folder name and
 * the entry key are both built from the venue ID, and reads apply a seven-day age limit.
 */
package com.renvodex.android.te2.events.events2

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.renvodex.android.te2.events.events2.rest.Events2CategoriesApiResponse
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import java.util.concurrent.TimeUnit

class EventCategoryCache constructor(
    context: Context,
    venueId: String,
    private val cacheConfiguration: CacheConfiguration = CacheConfiguration(true, true),
    private val eventsCacheManager: CacheManager<Events2CategoriesApiResponse> = CacheManager(
        context,
        cacheConfiguration,
        getEventCategoryFolderName(venueId),
        Events2CategoriesApiResponse::class.java
    )
) {
    /**
     * The key of the single cached entry. For example, venue "v1" gives "v1_eventCategoryData". It
     * is internal and mutable, and is marked VisibleForTesting.
     */
    @VisibleForTesting
    internal var EVENT_CATEGORY_DATA = getEventCategoryDataName(venueId)

    /**
     * Asks the cache manager for the entry with SEVEN_DAYS as the age limit. A null result means
     * no cached response is returned.
     */
    suspend fun getData(): Events2CategoriesApiResponse? {
        return eventsCacheManager.retrieve(EVENT_CATEGORY_DATA, SEVEN_DAYS)
    }

    /**
     * Writes under the same key that getData reads.
     */
    suspend fun storeData(data: Events2CategoriesApiResponse) {
        eventsCacheManager.storeAsync(EVENT_CATEGORY_DATA, data)
    }

    companion object {
        private const val EVENT_CATEGORY_FOLDER_SUFFIX = "_eventCategoryCache"
        private const val EVENT_CATEGORY_DATA_SUFFIX = "_eventCategoryData"
        private val SEVEN_DAYS = TimeUnit.DAYS.toMillis(7L)

        /**
         * For example, venue "v1" gives "v1_eventCategoryCache", so each venue ID gets its own
         * folder.
         */
        fun getEventCategoryFolderName(venueId: String) = "$venueId$EVENT_CATEGORY_FOLDER_SUFFIX"

        fun getEventCategoryDataName(venueId: String) = "$venueId$EVENT_CATEGORY_DATA_SUFFIX"
    }
}
