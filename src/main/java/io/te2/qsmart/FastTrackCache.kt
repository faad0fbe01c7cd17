/*
 * Caches one venue's entitlements list and user-tags response using CacheManager with memory and
 * file caching turned on. Keys and the folder name are prefixed with venueId, so each venue's data
 * is kept apart. Reads switch onto a dispatcher backed by AsyncTask's serial executor, so they run
 * one at a time off the caller's thread. Writes call storeAsync directly, without switching
 * dispatcher.
 */
package io.te2.qsmart

import android.content.Context
import android.os.AsyncTask

import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager

import io.te2.qsmart.model.EntitlementsList
import io.te2.qsmart.model.UserTagsResponse

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class FastTrackCache(
        context: Context,
        venueId: String
){

    private val ONE_DAY = TimeUnit.DAYS.toMillis(1)

    private val cacheConfiguration = CacheConfiguration(isMemoryCacheEnabled = true, isFileCacheEnabled = true)
    /**
     * AsyncTask.SERIAL_EXECUTOR is shared across the whole process, so these reads also queue
     * behind any other work sent to it.
     */
    private val dispatcher: CoroutineDispatcher = AsyncTask.SERIAL_EXECUTOR.asCoroutineDispatcher()

    private val FAST_TRACK_FOLDER_SUFFIX = "_fastTrackCache"
    private val FAST_TRACK_FOLDER = venueId + FAST_TRACK_FOLDER_SUFFIX
    private val fastTrackCacheManager = CacheManager<EntitlementsList>(context,
            cacheConfiguration,
            FAST_TRACK_FOLDER,
            EntitlementsList::class.java)

    private val FAST_TRACK_DATA_SUFFIX = "_fastTrackData"
    private val FAST_TRACK_DATA = venueId + FAST_TRACK_DATA_SUFFIX


    private val USER_TAG_DATA = venueId + "_userTagData"

    /**
     * Both managers share one folder, and their entries stay apart only because the keys end in
     * "_fastTrackData" and "_userTagData".
     */
    private val userTagsResponseCacheManager = CacheManager<UserTagsResponse>(
        context,
        cacheConfiguration,
        FAST_TRACK_FOLDER,
        UserTagsResponse::class.java
    )
    
    /**
     * ONE_DAY, 86,400,000 ms, is passed along with the key on each retrieve.
     */
    suspend fun getData() : EntitlementsList? = withContext(dispatcher) {
        fastTrackCacheManager.retrieve(FAST_TRACK_DATA, ONE_DAY)
    }

    suspend fun storeData(data: EntitlementsList) {
        fastTrackCacheManager.storeAsync(FAST_TRACK_DATA, data)
    }


    suspend fun getUserTagsData(): UserTagsResponse? = withContext(dispatcher) {
        userTagsResponseCacheManager.retrieve(USER_TAG_DATA, ONE_DAY)
    }

    suspend fun storeUserTagsData(data: UserTagsResponse) {
        userTagsResponseCacheManager.storeAsync(USER_TAG_DATA, data)
    }
}
