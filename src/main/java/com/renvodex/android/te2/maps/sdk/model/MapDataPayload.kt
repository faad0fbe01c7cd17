package com.renvodex.android.te2.maps.sdk.model

import com.renvodex.te2.core.model.Position
import com.squareup.moshi.JsonClass

/**
 * One version of a venue map: its image, the walkable grid over the image (rows top to bottom,
 * a cell above 0 is walkable), the markers that place coordinates on it and the walking speed in
 * grid cells a minute.
 */
@JsonClass(generateAdapter = true, generator = "committed")
class MapDataPayload(
    val entrance: Entrance,
    val image: Image,
    val localLinearTransformStrategy: LocalLinearTransformStrategy,
    val mapGrid: Array<IntArray>,
    val stepsPerMin: Int
) {
    @JsonClass(generateAdapter = true, generator = "committed")
    data class Entrance(val location: LatLon, val mapId: String, val position: Position)

    @JsonClass(generateAdapter = true, generator = "committed")
    data class LocalLinearTransformStrategy(val params: Param)

    @JsonClass(generateAdapter = true, generator = "committed")
    data class Param(val positionMarkers: List<PositionMarker>)
}
