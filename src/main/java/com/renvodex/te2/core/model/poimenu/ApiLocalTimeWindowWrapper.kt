/*
 * Tells whether the current moment falls strictly between two "HH:mm:ss" times of day, each placed
 * on today's date in a caller-given time zone; if either bound is null the answer is false.
 */
package com.renvodex.te2.core.model.poimenu

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

class ApiLocalTimeWindowWrapper(
        private val beginningOfAvailability: String?,
        private val endOfAvailability: String?
) {

    fun isNowInTimeWindow(timeZone: TimeZone): Boolean =
            if (beginningOfAvailability != null && endOfAvailability != null) {
                val now = Date()
                val beginning = parseTodayTime(beginningOfAvailability, timeZone)
                val end = parseTodayTime(endOfAvailability, timeZone)
                // The window cannot wrap past midnight: with begin 22:00:00 and end 02:00:00, end
                // is earlier than begin, so no moment passes both tests.
                now.after(beginning) && now.before(end)
            } else {
                false
            }

    companion object {
        // Parses "HH:mm:ss" into today's date at that time in the given time zone
        private fun parseTodayTime(s: String, timeZone: TimeZone): Date {
            val (hour, minute, second) = s.split(":").map(String::toInt)

            val gregCal = GregorianCalendar(timeZone)
            gregCal[Calendar.HOUR_OF_DAY] = hour
            gregCal[Calendar.MINUTE] = minute
            gregCal[Calendar.SECOND] = second

            return gregCal.time
        }
    }
}
