/*
 * Caches product lists per venue in both memory and files through one CacheManager typed to
 * ProductCacheModel. Entries are keyed by the store-data prefix followed by the venue id, and
 * reads accept entries up to 30 minutes old.
 */
package te2.io.commerce.cache

import android.content.Context

import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import com.renvodex.te2.core.model.Product

import java.util.concurrent.TimeUnit

class StoreCache(context: Context) {
    private val cacheManager: CacheManager<ProductCacheModel> =
            CacheManager(
                context,
                CacheConfiguration(isMemoryCacheEnabled = true, isFileCacheEnabled = true),
                STORE_CACHE_FOLDER,
                ProductCacheModel::class.java
            )

    suspend fun getStoreData(venueId: String?): List<Product>? {
        // A null venueId is written into the key as the text "null", so every null-venue call
        // shares one entry. The method returns null when retrieve returns no model.
        val cachedData = cacheManager.retrieve("$STORE_DATA_KEY$venueId", DEFAULT_MAX_STALE)
        return cachedData?.productList
    }

    suspend fun cacheStoreData(venueId: String?, data: List<Product>) {
        // The list is wrapped because the cache manager stores only ProductCacheModel objects.
        val storeDataToCache = ProductCacheModel(data)
        cacheManager.storeAsync("$STORE_DATA_KEY$venueId", storeDataToCache)
    }

    private companion object {
        @Deprecated("appstore stuff") const val STORE_CACHE_FOLDER = "storeCache"
        @Deprecated("appstore stuff") const val STORE_DATA_KEY = "storeData"
        /**
         * 30 minutes is 1,800,000 milliseconds.
         */
        val DEFAULT_MAX_STALE = TimeUnit.MINUTES.toMillis(30)
    }
}
