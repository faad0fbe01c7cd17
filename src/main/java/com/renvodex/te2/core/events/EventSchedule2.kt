/*
 * Immutable schedule record for one event, serialized to JSON keys matching its property names.
 */
package com.renvodex.te2.core.events

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A non-empty generator makes Moshi look up EventSchedule2JsonAdapter in this package.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class EventSchedule2(
    @Json(name = "eventId")
    val eventId: String,
    @Json(name = "start")
    val start: Date,
    @Json(name = "end")
    val end: Date,
    @Json(name = "isFullDay")
    val isFullDay: Boolean,
    @Json(name = "timesDisplayedInVenue")
    val timesDisplayedInVenue: Boolean,
)
