/*
 * Describes a single forecast period (high and low temperature, snowfall, sky icon and wind), with
 * every field nullable so JSON may omit any of them.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
internal data class FutureForecast(
    @Json(name = "highTemp") val highTemp: Temperature?,
    @Json(name = "lowTemp") val lowTemp: Temperature?,
    @Json(name = "snowFall") val snowFall: Length?,
    @Json(name = "skies") val skies: ConditionIcon?,
    @Json(name = "wind") val wind: Wind?
)
