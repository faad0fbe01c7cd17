/*
 * Holds the parsed trails list, defaulting to an empty list when none is given.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class MountainTrailResponse(
    @Json(name = "trails") val trails: List<TrailInformation> = emptyList()
)
