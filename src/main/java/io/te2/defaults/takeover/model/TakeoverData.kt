/*
 * Parsed takeover payload whose fields may all be null; key names match for Gson and Moshi, and
 * venueId stays reassignable after parsing.
 */
package io.te2.defaults.takeover.model

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class TakeoverData(
        val themes: List<TakeoverTheme>?,

        @SerializedName("scheduleInstances")
        @Json(name = "scheduleInstances")
        val scheduleInstances: List<TakeoverSchedule>?,

        var venueId: String?
)
