package com.renvodex.android.te2.maps.sdk.model

import com.renvodex.te2.core.model.Position
import com.squareup.moshi.JsonClass

/** A place known both by its coordinates and by its position on the map image. */
@JsonClass(generateAdapter = true, generator = "committed")
data class PositionMarker(val latLon: LatLon, val position: Position, val accuracy: Double?)
