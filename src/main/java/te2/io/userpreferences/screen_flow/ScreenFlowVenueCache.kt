package te2.io.userpreferences.screen_flow

import android.content.Context

import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager

import java.util.concurrent.TimeUnit

import te2.io.userpreferences.models.ScreenFlow

/**
 * Screen Flow Cache Manager that sets up a cache with screen flow data for a given
 * venueId. Values of [screenFlowFolder] and [screenFlowData] are prefixed with the venue's ID.
 *
 * @property context The context
 * @property venueId The ID
 */
class ScreenFlowVenueCache(context: Context, venueId: String) {

    /**
     * The retrieve call passes SEVEN_DAYS as the maximum age a stored entry may have.
     */
    companion object {
        private val SEVEN_DAYS = TimeUnit.DAYS.toMillis(7)
        private val SCREEN_FLOW_FOLDER_SUFFIX = "_screenFlowVenueCache"
        private val SCREEN_FLOW_DATA_SUFFIX = "_screenFlowVenueData"
    }

    /**
     * Each venue gets its own folder and key, so venues never share entries; venueId "42" gives
     * folder "42__screenFlowVenueCache".
     */
    private val screenFlowFolder = venueId + "_" + SCREEN_FLOW_FOLDER_SUFFIX
    private val screenFlowData = venueId + "_" + SCREEN_FLOW_DATA_SUFFIX

    private val cacheConfiguration = CacheConfiguration(true, true)
    private val screenFlowCacheManager: CacheManager<ScreenFlow> = CacheManager(context,
            cacheConfiguration, screenFlowFolder, ScreenFlow::class.java)

    /**
     * Retrieves data from the cache.
     *
     * @return The cached Screen Flow if it exists
     */
    suspend fun getData() = screenFlowCacheManager.retrieve(screenFlowData, SEVEN_DAYS)

    /**
     * Adds new data to the cache.
     *
     * @param data The data to store
     */
    suspend fun storeData(data: ScreenFlow) {
        screenFlowCacheManager.storeAsync(screenFlowData, data)
    }

    suspend fun clearCache() {
        // Only the venue's data key is passed, the same key used by store and retrieve.
        screenFlowCacheManager.clearCache(screenFlowData)
    }
}
