package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [DTO] class constructed by [com.squareup.moshi.Moshi] from the mountain weather conditions of a
 * Resort: open/total counts, snowfall, current conditions and the five-day forecast.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class MountainConditions internal constructor(
    @Json(name = "trailsOpen") val trailsOpen: Int?,
    @Json(name = "totalTrails") val totalTrails: Int?,
    @Json(name = "liftsOpen") val liftsOpen: Int?,
    @Json(name = "totalLifts") val totalLifts: Int?,
    @Json(name = "activitiesOpen") val activitiesOpen: Int?,
    @Json(name = "totalActivities") val totalActivities: Int?,
    @Json(name = "seasonTotalSnowFall") val seasonTotalSnowFall: Length?,
    @Json(name = "recentSnowFall") val recentSnowFall: RecentSnowFall?,
    @Json(name = "currentConditions") internal val currentConditions: CurrentConditions?,
    @Json(name = "oneDayForecast") internal val oneDayForecast: FutureForecast?,
    @Json(name = "twoDayForecast") internal val twoDayForecast: FutureForecast?,
    @Json(name = "threeDayForecast") internal val threeDayForecast: FutureForecast?,
    @Json(name = "fourDayForecast") internal val fourDayForecast: FutureForecast?,
    @Json(name = "fiveDayForecast") internal val fiveDayForecast: FutureForecast?,
    @Json(name = "snowReport") val snowReport: SnowReport?,
    @Json(name = "missingLiftTrailDetails") val missingLiftTrailDetails: Boolean = false
)
