/*
 * Serves a venue's product list from a local cache, refetching from the store client when the
 * cached copy is missing or older than thirty minutes. Freshness is tracked by a per-venue fetch
 * timestamp in shared preferences, written only after a successful fetch that is also saved to
 * StoreCache. When a fetch fails, callers get whatever is cached.
 */
package te2.io.commerce.cache

import android.content.Context
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.model.Product
import java.util.concurrent.TimeUnit
import te2.io.commerce.CommerceModule
import te2.io.commerce.service.StoreRetrofitClient
import timber.log.Timber

class StoreRepository(context: Context) {

    companion object {
        private const val FETCH_TIME_KEY = "store_fetch_time"
        private val DEFAULT_MAX_AGE = TimeUnit.MINUTES.toMillis(30)
    }

    private val sharedPreferences = SharedPreferencesCoroutine(context, "store_data")
    private val cache = StoreCache(context)

    suspend fun getStoreData(venueId: String?, storeRetrofitClient: StoreRetrofitClient?): List<Product>? {
        // needFetchData has already read the cache, so a fresh hit reads it a second time here.
        return if (!needFetchData(venueId)) {
            readFromCache(venueId)
        } else {
            fetchData(venueId, storeRetrofitClient)
        }
    }

    private suspend fun setLastFetchTime(venueId: String?, fetchTime: Long) =
        sharedPreferences.putLong(FETCH_TIME_KEY + venueId, fetchTime)

    /**
     * With no stored time, the default of 0 puts expiry thirty minutes after the epoch, so a first
     * call always counts as stale.
     */
    private suspend fun getLastFetchTime(venueId: String?) =
        sharedPreferences.getLong(FETCH_TIME_KEY + venueId, 0L)

    // Data is stale once the max age has passed or when nothing is cached yet.
    private suspend fun needFetchData(venueId: String?): Boolean {
        val expiry = getLastFetchTime(venueId) + DEFAULT_MAX_AGE
        val cached = readFromCache(venueId)
        return (System.currentTimeMillis() > expiry
                || cached == null)
    }

    private suspend fun fetchData(venueId: String?, storeRetrofitClient: StoreRetrofitClient?): List<Product>? {
        try {
            // A result is timestamped, cached and returned. A null client or null result instead
            // zeroes the fetch time, so the next call fetches again, and the cache is returned.
            storeRetrofitClient?.getProductsAsync(CommerceModule.venueId)?.also {
                setLastFetchTime(venueId, System.currentTimeMillis())
                saveToCache(it, venueId)
                return it
            } ?: resetFetchTime(venueId)
            return readFromCache(venueId)
        } catch (t: Throwable) {
            // The error is logged and the cached list, possibly null, is returned.
            Timber.e("StoreViewModel", "getHomePageEventsLiveData", t)
        }
        return readFromCache(venueId)
    }

    private suspend fun resetFetchTime(venueId: String?) {
        setLastFetchTime(venueId, 0L)
    }

    private suspend fun readFromCache(venueId: String?) =
        cache.getStoreData(venueId)

    private suspend fun saveToCache(data: List<Product>, venueId: String?) {
        cache.cacheStoreData(venueId, data)
    }
}
