/*
 * Keeps one list of order responses under a fixed key in a fixed folder, shared across venues and
 * menus. Reads, stores and clears all take the same Mutex, so within one instance these calls run
 * one at a time. Separate instances each hold their own lock, so they do not coordinate with each
 * other.
 */
package te2.io.commerce.foodandbeverage

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse

class OrderHistoryCache(context: Context) {
    private val ORDER_HISTORY_FOLDER = "orderHistoryCache"
    private val ORDER_HISTORY_DATA = "orderHistoryData"
    private val SEVEN_DAYS = TimeUnit.DAYS.toMillis(7)

    private val cacheConfiguration = CacheConfiguration(true, true)
    private val orderHistoryCacheManager: CacheManager<List<ApiCreateOrderResponse>>
    private val mutex = Mutex()

    init {
        // Gson needs a TypeToken to keep the list's element type, which a plain class literal
        // would lose to generic erasure, and ArrayList serves as the concrete list type.
        val orderHistoryType = object : TypeToken<ArrayList<ApiCreateOrderResponse>>() {

        }.type
        orderHistoryCacheManager = CacheManager(context, cacheConfiguration, ORDER_HISTORY_FOLDER, orderHistoryType)
    }

    suspend fun getData(): List<ApiCreateOrderResponse>? {
        mutex.withLock {
            return orderHistoryCacheManager.retrieve(ORDER_HISTORY_DATA, SEVEN_DAYS)
        }
    }

    suspend fun storeDataAsync(data: List<ApiCreateOrderResponse>) {
        mutex.withLock {
            orderHistoryCacheManager.storeAsync(ORDER_HISTORY_DATA, data)
        }
    }

    suspend fun clearCacheAsync() {
        mutex.withLock {
            orderHistoryCacheManager.clearCache(ORDER_HISTORY_DATA)
        }
    }
}
