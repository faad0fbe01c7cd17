/*
 * Wraps a CacheManager for lists of ApiPoiMenu and stores them under one fixed key in their own
 * cache folder. Reads pass a seven-day age limit to retrieve, and writes go through storeAsync.
 */
package com.renvodex.te2.core.caching

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex

/**
 * Cache for POI menu data
 */
class PoiMenuCache(context: Context) {
    private val POI_MENU_FOLDER = "poiMenuCache"
    private val POI_MENU_DATA = "poiMenuData"
    /**
     * TimeUnit turns 7 days into 604,800,000 milliseconds, which each read passes as the age
     * limit.
     */
    private val SEVEN_DAYS = TimeUnit.DAYS.toMillis(7)
    private val cacheConfiguration = CacheConfiguration(true, true)
    private val mutex = Mutex()

    private val poiMenuCacheManager = CacheManager<List<ApiPoiMenu?>?>(
        context,
        cacheConfiguration,
        POI_MENU_FOLDER,
        object : TypeToken<List<ApiPoiMenu>>() {}.type
    )

    suspend fun getData(): List<ApiPoiMenu?>? {
        return poiMenuCacheManager.retrieve(POI_MENU_DATA, SEVEN_DAYS)
    }

    suspend fun storeData(data: List<ApiPoiMenu?>?) {
        poiMenuCacheManager.storeAsync(POI_MENU_DATA, data)
    }
}
