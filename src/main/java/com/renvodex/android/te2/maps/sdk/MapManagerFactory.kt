package com.renvodex.android.te2.maps.sdk

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.android.te2.maps.sdk.model.DefaultMapInfo
import com.renvodex.android.te2.maps.sdk.model.MapDataPayload
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Hands out one cached MapManager per MapIdentifier, built from remote map data or, failing that,
 * from local data.
 */
class MapManagerFactory(private val mapDataManager: MapDataManager, private val context: Context) {

    /**
     * Holds only non-null MapManagers, and entries are never removed, so a manager lives as long
     * as this factory.
     */
    private val mapManagerTasks = ConcurrentHashMap<MapIdentifier, MapManager>()
    /**
     * Guards the check-then-build, so concurrent callers for the same identifier share one
     * MapManager instead of each building one.
     */
    private val mutex = Mutex()

    companion object {
        private const val TAG = "MapManagerFactory"
    }

    /**
     * Get a MapManager for a particular [MapIdentifier]. The same MapManager is returned in
     * memory across multiple calls by keeping a map of map identifiers to the MapManagers
     * already created for them.
     *
     * @param identifier the [MapIdentifier] to query data for
     * @return an instance of MapManager
     */
    suspend fun getMapManager(identifier: MapIdentifier): MapManager? = mutex.withLock {
        mapManagerTasks[identifier] ?: getNewMapManager(identifier).also {
            // A null result is not cached, so the next call tries to build it again.
            if (it != null) {
                mapManagerTasks[identifier] = it
            }
        }
    }

    /**
     * Any exception from the remote fetch falls back to local data, but a null remote result is
     * returned without trying local.
     */
    private suspend fun getNewMapManager(identifier: MapIdentifier): MapManager? {
        try {
            val mapMganager = retrieveMapManager(identifier)
            Log.d(TAG, "_xxx_getMapManager: There is internet" )
            return mapMganager
        } catch (error: Exception) {
            error.printStackTrace()
            Log.d(TAG, "_xxx_getMapManager: There is no internet" )
            return retrieveLocalMapManager(identifier)
        }
    }

    /**
     * Get a local MapManager for a particular [MapIdentifier]. It uses
     * in-memory cache to return a MapManager that may already exist in-memory, or calculates it
     * and saves it to in-memory cache for the next call.
     *
     * @param identifier the [MapIdentifier] to query data for
     * @return an instance of MapManager
     */
    internal suspend fun getLocalMapManager(identifier: MapIdentifier): MapManager? = mutex.withLock {
        (mapManagerTasks[identifier] ?: retrieveLocalMapManager(identifier)).also {
            if (it != null) {
                mapManagerTasks[identifier] = it
            }
        }
    }


    private suspend fun retrieveMapManager(identifier: MapIdentifier): MapManager? {
        Log.d(TAG, "_xxx_retrieveMapManager: " )
        return mapDataManager.getMapDataPayloadFor(identifier)?.let {
            buildMapManager(it)
        }
    }

    @Deprecated("Use retrieveMapInfoManager() instead")
    fun retrieveMapInfoManagerTask(venueId: String): Task<DefaultMapInfo> {
        val taskCompletionSource = TaskCompletionSource<DefaultMapInfo>()
        // The task completes when the suspending fetch returns, so callers outside coroutines can
        // wait on it.
        GlobalScope.launch {
            try {
                val result = mapDataManager.getMapInfoPayloadFor(venueId)
                taskCompletionSource.setResult(result)
            } catch (error: Exception) {
                taskCompletionSource.setException(error)
            }

        }
        return taskCompletionSource.task
    }

    /**
     * Get a MapInfo for a particular venueId. This method does not return a Task and must be
     * called from a coroutine
     *
     * @param venueId the venueId that the MapInfo is for
     * @return an instance of MapInfo
     */
    suspend fun retrieveMapInfoManager(venueId: String) = mapDataManager.getMapInfoPayloadFor(venueId)

    /**
     * This method does not return a Task and must be called from a coroutine
     *
     * @param venueId the venueId that the MapInfo is for
     * @return an instance of MapInfo
     */
    internal suspend fun retrieveLocalMapInfoManager(venueId: String, context: Context) =
        mapDataManager.getLocalMapInfoPayloadFor(venueId, context)

    private suspend fun retrieveLocalMapManager(identifier: MapIdentifier): MapManager? {
        return mapDataManager.getLocalMapDataPayloadFor(identifier, context)?.let {
            buildMapManager(it)
        }

    }

    /**
     * Only the grid, the position markers of the local linear transform and stepsPerMin reach the
     * MapManager.
     */
    private fun buildMapManager(mapData: MapDataPayload): MapManager {
        val markers = mapData.localLinearTransformStrategy.params.positionMarkers
        return MapManager(mapData.mapGrid, markers, mapData.stepsPerMin)
    }

}
