/*
 * Serves a venue's POI menu list, fetching it through a Retrofit client or reading it from a local
 * cache. A shared preferences store holds the venue whose menus are cached and a fetch timestamp
 * for each venue. getPoiMenusAsync checks both, plus the cache, to choose between network and
 * cache. A successful response or a 500 rewrites the cache, the venue key and the timestamp; any
 * other failure writes nothing and returns an empty list.
 */
package com.renvodex.te2.core.service

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.caching.PoiMenuCache
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class PoiMenuRepository {

    companion object {
        /**
         * Lazily built shared instance; fetchPoiMenuAsync reaches the client through this object,
         * not through the receiver.
         */
        val instance by lazy { PoiMenuRepository() }
        private val ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1)
        private const val SERVER_ERROR_CODE = 500
        private const val FETCH_KEY_POI_MENU = "FETCH_KEY_POI_MENU"
        private const val KEY_POI_MENU_VENUE = "KEY_POI_MENU_VENUE"
    }

    var sharedPreferences = SharedPreferencesCoroutine(CoreModule.application, "poi_menu_data")
    var client: PoiMenuRetrofitClient
    private val poiMenuCache: PoiMenuCache

    init {
        val application = CoreModule.application
        val currentContext: Context = application
        // The language tag is read once here, so a later locale change does not reach this client.
        val currentLanguageCode = Locale.getDefault().toLanguageTag()
        val baseModuleConfig = CoreModule.baseModuleConfig
        client = PoiMenuRetrofitClient(baseModuleConfig, currentLanguageCode)
        poiMenuCache = PoiMenuCache(currentContext)
    }

    suspend fun getPoiMenusAsync(venueId: String, isCommerceEnabled: Boolean = true): List<ApiPoiMenu>? {
       return if (needFetchPoiMenuDataAsync(venueId)) {
            fetchPoiMenuAsync(venueId, isCommerceEnabled)
        } else {
            readPoiMenuCacheAsync()
        }
    }

    private suspend fun fetchPoiMenuAsync(venueId: String, isCommerceEnabled: Boolean = true): List<ApiPoiMenu> {

        // Stays empty when the response is unsuccessful or the call throws.
        var poiMenus: List<ApiPoiMenu> = emptyList()
        withContext(Dispatchers.IO) {
            try {
                with(instance.client.getPoiMenus(venueId, isCommerceEnabled)) {
                    if (isSuccessful) {
                        poiMenus = body() ?: emptyList()
                        storePoiMenuCache(poiMenus)
                        sharedPreferences.putString(KEY_POI_MENU_VENUE, venueId)
                        saveFetchTimePoiMenu(venueId, System.currentTimeMillis())
                    }
                    else {
                        // A 500 stores an empty list and stamps the fetch time, so later calls
                        // read that empty cache instead of refetching until a day has passed.
                        if(code() == SERVER_ERROR_CODE) {
                            storePoiMenuCache(emptyList())
                            sharedPreferences.putString(KEY_POI_MENU_VENUE, venueId)
                            saveFetchTimePoiMenu(venueId, System.currentTimeMillis())
                        }
                        else {
                            // Other error codes store nothing, so the next call fetches again.
                            Timber.e("${errorBody()}")
                        }
                    }
                }
            }
            catch (e: Exception) {
                Timber.e(e)
                FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, "CorePoiMenuW")
                poiMenus = emptyList()
            }
        }
        return poiMenus
    }

    // Refetch when the last fetch is older than a day, nothing is cached yet, or the cache holds
    // another venue's menus.
    private suspend fun needFetchPoiMenuData(venueId: String): Boolean {
        val lastFetchTime = getFetchTimePoiMenu(venueId)
        // With no saved time the default is 0, so 0 plus 86,400,000 is below the current time and
        // a fetch is forced; a fetch at 10:00 goes stale just after 10:00 the next day.
        val needFetchData= lastFetchTime + ONE_DAY_MILLIS < System.currentTimeMillis()
        val poiMenuCache = readPoiMenuCacheAsync()
        // An empty list stored after a 500 is not null, so it counts as a valid cache.
        return needFetchData || poiMenuCache == null || sharedPreferences.getString(KEY_POI_MENU_VENUE) != venueId
    }

    private suspend fun needFetchPoiMenuDataAsync(venueId: String): Boolean {
        return withContext(Dispatchers.IO) {
            needFetchPoiMenuData(venueId)
        }
    }

    private suspend fun getFetchTimePoiMenu(venueId: String): Long {
        // The venue id is appended directly, e.g. venue "v1" gives the key "FETCH_KEY_POI_MENUv1".
        return sharedPreferences.getLong("$FETCH_KEY_POI_MENU$venueId", 0L)
    }

    suspend fun saveFetchTimePoiMenu(venueId: String, time: Long) {
        sharedPreferences.putLong("$FETCH_KEY_POI_MENU$venueId", time)
    }

    private suspend fun readPoiMenuCacheAsync(): List<ApiPoiMenu>? {
        // Null entries are dropped; the result is null only when the cache itself returns null.
        return poiMenuCache.getData()?.filterNotNull()
    }

    suspend fun storePoiMenuCache(data: List<ApiPoiMenu>) {
        poiMenuCache.storeData(data)
    }

    fun findPoiMenu(poiId: String, poiMenus: List<ApiPoiMenu>?): ApiPoiMenu? {
        // Returns the first menu whose id matches; a null list or no match gives null.
        poiMenus?.forEach { menu ->
            if(menu.id == poiId)
                return menu
        }
        return null
    }

    suspend fun clear() {
        // The stored venue is read before its key is removed, because it is needed to build the
        // timestamp key; cached menus stay, but the missing venue forces the next call to refetch.
        sharedPreferences.getString(KEY_POI_MENU_VENUE)?.let { sharedPreferences.remove("$FETCH_KEY_POI_MENU$it") }
        sharedPreferences.remove(KEY_POI_MENU_VENUE)
    }
}
