package com.renvodex.android.te2.events.events2.rest

import com.squareup.moshi.JsonClass

/** A featured or trending event: its id and the schedule instances to show. */
@JsonClass(generateAdapter = true, generator = "committed")
class PartialEvent2(
    val eventId: String,
    val scheduleInstances: List<PartialSchedule2>
)
