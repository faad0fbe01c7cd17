/*
 * Chooses whether map data comes from the app or the server. The app copy is used when the server
 * version is -1 or both identifiers are equal, and resolveIdentifier returns the matching
 * identifier.
 */
package com.renvodex.android.te2.maps.sdk

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
class MapDecision(
        val mapAppIdentifier: MapIdentifier,
        val mapServerIdentifier: MapIdentifier
) {

    fun getMapDataFromApp(): Boolean {
        return mapServerIdentifier.version == MapIdentifier.DEFAULT_MAP_VERSION
                || mapServerIdentifier == mapAppIdentifier
    }

    fun resolveIdentifier(): MapIdentifier {
        return if (getMapDataFromApp()) mapAppIdentifier else mapServerIdentifier
    }
}
