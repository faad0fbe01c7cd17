package com.renvodex.android.te2.maps.sdk

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException
import com.renvodex.te2.core.model.Position
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The map of one venue: decides between the app's own map and the server's, and answers map
 * positions, walking ways and walking times on the chosen map.
 */
class MapSessionImpl internal constructor(
    internal val appIdentifier: MapIdentifier,
    private val mapDataManager: MapDataManager
) {
    private var mapDecision: MapDecision? = null
    private val managers = HashMap<MapIdentifier, MapManager>()
    private val mutex = Mutex()

    /**
     * Compares the app's map with the server's active one. When the server can't be reached the
     * server side is DEFAULT_MAP_VERSION, so the app's map is used.
     */
    suspend fun getMapDecisionAsync(context: Context): MapDecision? = decideMap()

    private suspend fun decideMap(): MapDecision {
        val server = try {
            mapDataManager.getServerIdentifier(appIdentifier.venueId)
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            MapIdentifier(appIdentifier.venueId, appIdentifier.mapId, MapIdentifier.DEFAULT_MAP_VERSION)
        }
        return MapDecision(appIdentifier, server).also { mapDecision = it }
    }

    /** The geometry of the decided map (deciding first when there is no decision yet), or null without map data. */
    suspend fun getMapManager(mapDecision: MapDecision?): MapManager? = mutex.withLock {
        val decision = mapDecision ?: this.mapDecision ?: decideMap()
        val identifier = decision.resolveIdentifier()
        managers[identifier] ?: mapDataManager.getMapDataPayload(identifier, decision.getMapDataFromApp())
            ?.let { MapManager(it.mapGrid, it.localLinearTransformStrategy.params.positionMarkers, it.stepsPerMin) }
            ?.also { managers[identifier] = it }
    }

    private suspend fun currentMapManager(): MapManager =
        getMapManager(mapDecision) ?: throw CannotReachDestinationException("No map data for ${appIdentifier.venueId}")

    suspend fun getMapPosition(latitude: Double, longitude: Double): Position? =
        getMapManager(mapDecision)?.getMapPosition(latitude, longitude)

    /** The walking way from start to destination; the task fails with CannotReachDestinationException. */
    fun getWalkingPath(context: Context, start: Position, destination: Position): Task<List<Position>> {
        val source = TaskCompletionSource<List<Position>>()
        GlobalScope.launch(Dispatchers.Default) {
            try {
                source.setResult(currentMapManager().getWalkingPath(start, destination))
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    /** Seconds to walk from start to destination. */
    @Throws(CannotReachDestinationException::class)
    suspend fun getWalkingTime(context: Context, start: Position, destination: Position): Long =
        currentMapManager().getWalkingTime(start, destination)
}
