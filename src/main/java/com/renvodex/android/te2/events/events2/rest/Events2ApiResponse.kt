/*
 * Holds one events response; for omitted keys, events and schedules default to empty lists and the
 * two partial-event lists default to null.
 */
package com.renvodex.android.te2.events.events2.rest

import com.renvodex.te2.core.events.EventSchedule2
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
class Events2ApiResponse(
    val events: List<Event2> = emptyList(),
    val schedules: List<EventSchedule2> = emptyList(),
    val featuredEvents: List<PartialEvent2>? = null,
    val trendingEvents: List<PartialEvent2>? = null
)
