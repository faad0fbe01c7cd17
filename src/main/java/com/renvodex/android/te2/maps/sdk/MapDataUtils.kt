/*
 * Builds MapData from a map's info and its downloaded payload. The version comes from the first
 * version entry that is marked active.
 */
package com.renvodex.android.te2.maps.sdk

import com.renvodex.android.te2.maps.sdk.model.MapData
import com.renvodex.android.te2.maps.sdk.model.MapDataPayload
import com.renvodex.android.te2.maps.sdk.model.Te2MapInfo
import com.renvodex.android.te2.maps.sdk.model.Te2MapInfoVersion

internal object MapDataUtils {
    fun buildMapData(mapInfo: Te2MapInfo, mapDataPayload: MapDataPayload): MapData =
            MapData(mapInfo.mapId, mapDataPayload.image, getActiveVersion(mapInfo).version)

    fun getActiveMapVersion(mapInfo: Te2MapInfo): String =
            getActiveVersion(mapInfo).version.toString()

    private fun getActiveVersion(mapInfo: Te2MapInfo): Te2MapInfoVersion {
        for (version in mapInfo.versions) {
            if (version.isActive) {
                return version
            }
        }
        // Reached when no entry is active, including when the list is empty, so both public
        // functions throw here instead of returning.
        throw IllegalStateException(String.format("The server didn't provide an active version for %s", mapInfo.mapId))
    }
}
