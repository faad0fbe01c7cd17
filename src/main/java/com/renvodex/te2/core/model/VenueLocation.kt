package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** Where a venue is. */
@JsonClass(generateAdapter = true)
data class VenueLocation(
    val lat: Double = 0.0,
    val lon: Double = 0.0
)
