/*
 * Holds one scheduled time span: start and end dates, a full-day flag, and a display flag that
 * defaults to false when its JSON key is absent.
 */
package com.renvodex.android.te2.events.events2.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true, generator = "committed")
data class PartialSchedule2(
    @Json(name = "start") val start: Date ,
    @Json(name = "end") val end : Date,
    @Json(name = "isFullDay") val isFullDay : Boolean,
    @Json(name = "timesDisplayedInVenue") val timesDisplayedInVenue : Boolean = false
)
