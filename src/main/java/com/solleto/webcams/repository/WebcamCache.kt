/*
 * Caches the raw POI list through CacheManager in its own folder under one fixed key, so getData
 * and storeData always work on the same entry.
 */
package com.solleto.webcams.repository

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import java.util.concurrent.TimeUnit

class WebcamCache(context: Context) {

    private val WEBCAM_FOLDER = "webcamCache"
    private val WEBCAM_DATA = "webcamData"
    /**
     * 86,400,000 ms, passed to retrieve as the maximum age an entry may have.
     */
    private val ONE_DAY = TimeUnit.DAYS.toMillis(1)

    private val cacheConfiguration = CacheConfiguration(true, true)
    /**
     * The anonymous TypeToken keeps the generic List<ApiPoiMenu> type at runtime, which Gson needs
     * to rebuild the list.
     */
    private val webcamCacheManager = CacheManager<List<ApiPoiMenu>>(
        context,
        cacheConfiguration,
        WEBCAM_FOLDER,
        object : TypeToken<List<ApiPoiMenu>>() {}.type)

    /**
     * We cache the webcam data temporarily for 24 hours
     */
    suspend fun getData(): List<ApiPoiMenu>? = webcamCacheManager.retrieve(WEBCAM_DATA, ONE_DAY)

    suspend fun storeData(data: List<ApiPoiMenu>) = webcamCacheManager.storeAsync(WEBCAM_DATA, data)
}
