/*
 * Wraps a memory-and-file CacheManager that holds ScreenFlow values in its own folder; every
 * method uses the one fixed SCREEN_FLOW_DATA key, so the cache tracks a single entry.
 */
package te2.io.userpreferences

import android.content.Context
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import te2.io.userpreferences.models.ScreenFlow

class ScreenFlowCustomerCache(context: Context) {

    companion object {
        private const val SCREEN_FLOW_FOLDER = "screenFlowCustomerCache"
        private const val SCREEN_FLOW_DATA = "screenFlowCustomerData"
        // Maximum age of cached data
        private val NINETY_DAYS = TimeUnit.DAYS.toMillis(90L)
    }

    // Cache manager references
    private val cacheConfiguration = CacheConfiguration(isMemoryCacheEnabled = true, isFileCacheEnabled = true)
    private val screenFlowCacheManager = CacheManager<ScreenFlow>(
        context = context,
        cacheConfiguration = cacheConfiguration,
        folderName = SCREEN_FLOW_FOLDER,
        type = ScreenFlow::class.java)

    /**
     * Only reads are moved onto the IO dispatcher; the ninety-day limit is passed as the maximum
     * age, and the result type is whatever retrieve returns.
     */
    suspend fun getData() = withContext(Dispatchers.IO) {
        screenFlowCacheManager.retrieve(SCREEN_FLOW_DATA, NINETY_DAYS)
    }

    /**
     * Runs in the caller's context, with no dispatcher switch.
     */
    suspend fun storeData(data: ScreenFlow) {
        screenFlowCacheManager.storeAsync(SCREEN_FLOW_DATA, data)
    }

    suspend fun clearCache() {
        screenFlowCacheManager.clearCache(SCREEN_FLOW_DATA)
    }
}
