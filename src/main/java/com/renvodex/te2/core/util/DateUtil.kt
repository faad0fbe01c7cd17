/*
 * Date and time helpers mixing java.util, java.time and Joda-Time: day-name constants, shared
 * US-locale formatters, offsets from today, and range and day-difference checks.
 */
package com.renvodex.te2.core.util

import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.Days

object DateUtil {
    const val SUNDAY = "Sunday"
    const val MONDAY = "Monday"
    const val TUESDAY = "Tuesday"
    const val WEDNESDAY = "Wednesday"
    const val THURSDAY = "Thursday"
    const val FRIDAY = "Friday"
    const val SATURDAY = "Saturday"
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val timeFormat = SimpleDateFormat("HH:mm", Locale.US)
    val ampmFormat = SimpleDateFormat("hh:mm a", Locale.US)
    val hourFormat = SimpleDateFormat("HH", Locale.US)
    val minuteFormat = SimpleDateFormat("mm", Locale.US)

    fun getTodayPlusDays(days: Int): Date {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, days)
        return cal.time
    }

    //Checks an arbitrary date if it is within the start and end
    fun isWithinRange(start: DateTime, end: DateTime, date: DateTime): Boolean {
        // Inclusive by calendar day, but isAfter also rejects a date on end's day that is past
        // end's time: with end at 12:00, a date at 15:00 the same day gives false.
        return (date.toLocalDate() >= start.toLocalDate() &&
                date.toLocalDate() <= end.toLocalDate() &&
                !date.isAfter(end))
    }

    fun getTodayDayOfWeek(): String {
        // Returns the enum name in upper case, such as MONDAY.
        return ZonedDateTime.now().dayOfWeek.toString()
    }

    fun getDaysDiff(start: DateTime?, end: DateTime?): Int {
        // Counts whole days; the result is negative when end precedes start.
        return Days.daysBetween(start, end).days
    }

    /**
     * True when this is strictly before the current moment shifted back by days, keeping the time
     * of day.
     */
    fun Date.isDaysAgo(days: Int): Boolean {
        return this.before(Calendar.getInstance().apply {
            add(Calendar.DATE, -days)
        }.time)

    }
}
