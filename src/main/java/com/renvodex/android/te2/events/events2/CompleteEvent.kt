package com.renvodex.android.te2.events.events2

import com.renvodex.android.te2.events.Events2Module
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.Date
import java.util.TimeZone

/**
 * Puts full-day events (and events without a schedule) first, then orders by start time and title.
 */
fun List<CompleteEvent>.sortedByFullDayAndStartTime(): List<CompleteEvent> = sortedWith(
    compareBy(
        { it.getCurrentScheduleOrNext?.isFullDay?.not() ?: false },
        { it.getCurrentScheduleOrNext?.start },
        { it.title?.lowercase() }
    )
)

/**
 * Puts full-day events (and events without a schedule) first, then orders by start time on the selected date.
 */
fun List<CompleteEvent>.sortedByFullDayAndStartTime(selectedDate: Date): List<CompleteEvent> = sortedWith(
    compareBy(
        { it.getNextSchedule(selectedDate)?.isFullDay?.not() ?: false },
        { it.getNextSchedule(selectedDate)?.start }
    )
)

/**
 * The day is the device's current instant, filtered in the venue's time zone, then sorted by each
 * event's current or next schedule and title.
 */
fun List<CompleteEvent>.convertToDisplayTodaysData(): List<CompleteEvent> {
    val selectedDate = Date()
    val timezone = Events2Module.currentVenueTimeZone
    return (Events2Module.events2Repository.filterSelectedDayEvents(this, selectedDate, timezone) as ArrayList<CompleteEvent>)
        .sortedByFullDayAndStartTime()
}

fun List<CompleteEvent>.convertToDisplaySelectedDateData(
    selectedDate: Date,
    timeZone: TimeZone
): List<CompleteEvent> {
    // Unlike the today variant, the sort uses the schedule for selectedDate and has no title
    // tie-break.
    return (Events2Module.events2Repository.filterSelectedDayEvents(this, selectedDate, timeZone) as ArrayList<CompleteEvent>)
        .sortedByFullDayAndStartTime(selectedDate)
}

/**
 * Keeps only events with at least one schedule that has not ended yet in the venue's time zone.
 */
fun List<CompleteEvent>.convertToDisplayData(sortByTime: Boolean = true): List<CompleteEvent> {
    val currentDateTimezone = Events2Module.currentVenueTimeZone
    // The current time is taken in the venue's time zone.
    val now = DateTime.now(DateTimeZone.forTimeZone(currentDateTimezone))

    // Events with null or empty schedules are dropped, and a schedule ending exactly now counts as
    // ended.
    return filter { completedEvent ->
        completedEvent.schedules != null && completedEvent.schedules.any { schedule ->
            now.isBefore(DateTime(schedule.end))
        }
    }.run {
        // With sortByTime false, the filtered events keep their input order.
        if (sortByTime) sortedByFullDayAndStartTime() else this
    }
}
