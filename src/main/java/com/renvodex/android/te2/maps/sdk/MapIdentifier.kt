/*
 * Identifies a map by venue, an optional map id and a version; version -1, DEFAULT_MAP_VERSION, is
 * the value MapDecision tests for. equals and hashCode both use all three fields, so equal
 * instances hash alike.
 */
package com.renvodex.android.te2.maps.sdk

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class MapIdentifier(
        val venueId: String,
        val mapId: String?,
        val version: Int
) {
    // Equal only to instances of exactly the same class
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as MapIdentifier
        if (version != other.version) return false
        if (venueId != other.venueId) return false
        return mapId == other.mapId
    }

    override fun hashCode(): Int {
        var result = venueId.hashCode()
        // A null mapId adds 0, which agrees with equals, where two null mapIds count as equal.
        result = 31 * result + (mapId?.hashCode() ?: 0)
        result = 31 * result + version
        return result
    }

    companion object {
        const val DEFAULT_MAP_VERSION = -1
    }
}
