package com.renvodex.android.te2.events.events2.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Event recurrence schedule containing a start/end Date range
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class EventSchedule2(
        @Json(name = "eventId") val eventId: String,
        @Json(name = "start") val start: Date,
        @Json(name = "end") val end: Date,
        @Json(name = "isFullDay") val isFullDay: Boolean
)
