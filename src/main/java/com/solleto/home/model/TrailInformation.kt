/*
 * Holds one trail's details as read from JSON, with every property nullable so a missing or null
 * key decodes to null rather than failing. The last five parameters default to null, which lets
 * the adapter tell absent keys from present ones when it builds an instance.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A non-empty generator tells Moshi's code generator to skip this class, while generateAdapter =
 * true still makes Moshi look up TrailInformationJsonAdapter by name at runtime.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class TrailInformation(
    @Json(name = "name") val name: String?,
    @Json(name = "status") val status: Status?,
    @Json(name = "statusLabel") val statusLabel: String?,
    @Json(name = "difficulty") val difficulty: String?,
    @Json(name = "trailIcon") val trailIcon: String?,
    @Json(name = "snowMaking") val snowMaking: Boolean?,
    @Json(name = "grooming") val grooming: Boolean?,
    @Json(name = "nightSkiing") val nightSkiing: Boolean?,
    @Json(name = "moguls") val moguls: Boolean?,
    @Json(name = "glades") val glades: Boolean?,
    @Json(name = "mountainArea") val mountainArea: String?,
    @Json(name = "statusColor") val statusColor: String? = null,
    @Json(name = "difficultyLabel") val difficultyLabel: String? = null,
    @Json(name = "difficultyIconPNG") val difficultyIconPNG: String? = null,
    @Json(name = "difficultyIconSVG") val difficultyIconSVG: String? = null,
    @Json(name = "poiId") val poiId: String? = null
)
