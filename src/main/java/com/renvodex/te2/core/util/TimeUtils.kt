package com.renvodex.te2.core.util

import java.time.ZonedDateTime

/**
 * Utility for time-related tasks
 */
object TimeUtils {
    /**
     * Get the duration between now and a specified date time
     *
     * @param enterTime the future date time in string format
     * @return the time between now and enterTime (in milliseconds)
     */
    fun getMillisInFuture(enterTime: String): Long {
        // enterTime must carry a zone or offset, otherwise parse throws DateTimeParseException.
        val then = ZonedDateTime.parse(enterTime)
        // The result is negative once enterTime has passed.
        return then.toInstant().toEpochMilli() - ZonedDateTime.now(then.zone).toInstant().toEpochMilli()
    }

    /**
     * Parse a string in the date time format to a ZonedDateTime object
     *
     * @param time the string to parse
     * @return a ZonedDateTime object
     */
    fun queueingTimeToZonedDateTime(time: String) = ZonedDateTime.parse(time)
}
