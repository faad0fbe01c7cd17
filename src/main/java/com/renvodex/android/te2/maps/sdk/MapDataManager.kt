package com.renvodex.android.te2.maps.sdk

import android.content.Context
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.sdk.model.DefaultMapInfo
import com.renvodex.android.te2.maps.sdk.model.MapData
import com.renvodex.android.te2.maps.sdk.model.MapDataPayload
import com.renvodex.android.te2.maps.sdk.model.Te2MapInfo
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gets venue maps from the map server, or from the app's assets (maps/json/<venueId>/mapInfo.json
 * and mapData.json), and keeps one MapSessionImpl per venue.
 */
class MapDataManager(
    private val sdkConfig: SDKConfig,
    private val context: Context,
    private val mapsModule: MapsModule
) {
    private val sessions = HashMap<String, MapSessionImpl>()
    private val moshi = Moshi.Builder().build()
    private val service: TE2MapInfoService by lazy {
        TE2MapInfoClient(sdkConfig.serverConfig, sdkConfig.appConfig.appId).getMapInfoService()
    }

    /**
     * The venue's session. Given a map id, the session is made anew for that map as the app's own
     * (bundled) map of the venue; otherwise an existing session is kept.
     */
    @Synchronized
    fun getMapSession(venueId: String, mapId: String? = null, mapVersion: Int = MapIdentifier.DEFAULT_MAP_VERSION): MapSessionImpl {
        val existing = sessions[venueId]
        if (existing != null && mapId == null) return existing
        return MapSessionImpl(MapIdentifier(venueId, mapId, mapVersion), this).also { sessions[venueId] = it }
    }

    /** The venue's main map on the server: the one marked default, else the first. */
    suspend fun getMapInfoPayloadFor(venueId: String): DefaultMapInfo {
        val maps = service.getMapInfoAsync(venueId).await()
        return DefaultMapInfo(venueId, maps.firstOrNull { it.default } ?: maps.first())
    }

    suspend fun getLocalMapInfoPayloadFor(venueId: String, context: Context): DefaultMapInfo? =
        readAsset(context, "maps/json/$venueId/mapInfo.json", Te2MapInfo::class.java)?.let { DefaultMapInfo(venueId, it) }

    suspend fun getMapDataPayloadFor(identifier: MapIdentifier): MapDataPayload? {
        val mapId = identifier.mapId ?: return null
        return service.getMapDataAsync(identifier.venueId, mapId, identifier.version).await()
    }

    suspend fun getLocalMapDataPayloadFor(identifier: MapIdentifier, context: Context): MapDataPayload? =
        readAsset(context, "maps/json/${identifier.venueId}/mapData.json", MapDataPayload::class.java)

    /** The active version of the venue's main map, from the app (dataFromApp) or the server. */
    suspend fun getDefaultMapData(dataFromApp: Boolean, context: Context, venueId: String): MapData? {
        if (dataFromApp) return getLocalDefaultMapData(venueId, context)
        val mapInfo = getMapInfoPayloadFor(venueId).mapInfo
        val identifier = MapIdentifier(venueId, mapInfo.mapId, MapDataUtils.getActiveMapVersion(mapInfo).toInt())
        return getMapDataPayloadFor(identifier)?.let { MapDataUtils.buildMapData(mapInfo, it) }
    }

    suspend fun getLocalDefaultMapData(venueId: String, context: Context): MapData? {
        val mapInfo = getLocalMapInfoPayloadFor(venueId, context)?.mapInfo ?: return null
        val identifier = MapIdentifier(venueId, mapInfo.mapId, MapDataUtils.getActiveMapVersion(mapInfo).toInt())
        return getLocalMapDataPayloadFor(identifier, context)?.let { MapDataUtils.buildMapData(mapInfo, it) }
    }

    /** The server's identifier of the venue's main map at its active version. */
    internal suspend fun getServerIdentifier(venueId: String): MapIdentifier {
        val mapInfo = getMapInfoPayloadFor(venueId).mapInfo
        return MapIdentifier(venueId, mapInfo.mapId, MapDataUtils.getActiveMapVersion(mapInfo).toInt())
    }

    internal suspend fun getMapDataPayload(identifier: MapIdentifier, fromApp: Boolean): MapDataPayload? {
        if (fromApp) return getLocalMapDataPayloadFor(identifier, context)
        return try {
            getMapDataPayloadFor(identifier)
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            getLocalMapDataPayloadFor(identifier, context)
        }
    }

    /** A missing asset gives null. */
    private suspend fun <T> readAsset(context: Context, path: String, type: Class<T>): T? = withContext(Dispatchers.IO) {
        try {
            context.assets.open(path).bufferedReader().use { moshi.adapter(type).fromJson(it.readText()) }
        } catch (e: java.io.IOException) {
            null
        }
    }
}
