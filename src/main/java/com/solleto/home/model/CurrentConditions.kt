package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [DTO] class constructed by [com.squareup.moshi.Moshi] to represent
 * data needed for displaying current weather conditions for a Resort
 */
@JsonClass(generateAdapter = true, generator = "committed")
internal data class CurrentConditions(
    @Json(name = "name") val baseLocation: String?,
    @Json(name = "avgBaseDepthMin") val avgBaseDepthMin: Length?,
    @Json(name = "avgBaseDepthMax") val avgBaseDepthMax: Length?,
    @Json(name = "surfaceCondition") val surfaceCondition: String?,
    @Json(name = "currentTemp") val currentTemp: Temperature?,
    @Json(name = "highTemp") val highTemp: Temperature?,
    @Json(name = "lowTemp") val lowTemp: Temperature?,
    @Json(name = "skies") val skies: ConditionIcon?,
    @Json(name = "wind") val wind: Wind?,
    @Json(name = "temperatureRangeF") val temperatureRangeFahrenheit: String?,
    @Json(name = "temperatureRangeC") val temperatureRangeCelsius: String?
)
