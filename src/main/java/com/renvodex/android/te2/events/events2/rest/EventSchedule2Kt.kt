@file:JvmName("EventSchedule2Kt")

package com.renvodex.android.te2.events.events2.rest

import com.renvodex.android.te2.events.Events2Module
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.Date

/**
 * Utility method to filter out any [EventSchedule2] that have an end time before the current venue time
 */
fun List<EventSchedule2>.filterOutPastSchedules(): List<EventSchedule2>
        = filterOutPastSchedules(DateTime.now(DateTimeZone.forTimeZone(Events2Module.currentVenueTimeZone)))

/**
 * The result is a new list in the input order. It is empty when every schedule has already ended.
 */
fun List<EventSchedule2>.filterOutPastSchedules(anchor: DateTime): List<EventSchedule2> {
    val scheduleList = mutableListOf<EventSchedule2>()
    forEach {
        with(anchor) {
            // check to see if the current date anchor lies before the event schedule end time
            if (isBefore(DateTime(it.end))) {
                scheduleList.add(it)
            }
        }
    }
    return scheduleList
}

/**
 * Returns the 'current partial schedule' for an [Event2] or the next one available; current means
 * current date is after start time and before end time
 */
fun List<EventSchedule2>.getCurrentPartialScheduleOrNext(): EventSchedule2? {
    val currentDate = Date()
    // Look for a partial schedule that is currently happening
    forEach {
        // Both bounds are strict. A schedule that starts exactly now is not treated as current
        // here, but the second pass can still return it.
        if (currentDate.after(it.start) && currentDate.before(it.end)) {
            return it
        }
    }
    // If no current partial schedule exists look for the next one available
    forEach {
        // This returns the first schedule in list order that has not ended, so an unsorted list
        // may not give the soonest one.
        if (currentDate.before(it.end)) {
            return it
        }
    }
    return null
}
