/*
 * Snowfall over the last 24 hours and 5 days, each nullable, read and written by a committed Moshi
 * adapter.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class RecentSnowFall(@Json(name = "24hours") val twentyFourHours: MinMax<Length>?, @Json(name = "last5days") val lastFiveDays: MinMax<Length>?)
