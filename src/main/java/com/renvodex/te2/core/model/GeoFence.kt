package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** A circular area around a venue. */
@JsonClass(generateAdapter = true)
data class GeoFence(
    val id: String? = null,
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val radius: Double = 0.0
)
