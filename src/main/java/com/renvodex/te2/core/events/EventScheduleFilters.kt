package com.renvodex.te2.core.events

import org.joda.time.DateTime

/** The schedules that end after [anchor], in their order. */
fun filterOutPastSchedules(schedules: List<EventSchedule2>, anchor: DateTime): List<EventSchedule2> =
    schedules.filter { anchor.isBefore(DateTime(it.end)) }
