/*
 * Holds one metric read from JSON; every field is nullable, so an absent key or a JSON null leaves
 * that property null, and imperial, metric and lastUpdate stay as raw strings.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiMetrics(
    @Json(name = "name")
    val name: String?,
    @Json(name = "imperial")
    val imperial: String?,
    @Json(name = "metric")
    val metric: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "location")
    val location: String?,
    @Json(name = "label")
    val label: String?,
    @Json(name = "labelFrench")
    val labelFrench: String?,
    @Json(name = "lastUpdate")
    val lastUpdate: String?
)
