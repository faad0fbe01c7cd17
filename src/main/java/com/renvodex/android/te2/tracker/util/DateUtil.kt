package com.renvodex.android.te2.tracker.util

import java.util.Calendar
import java.util.Date

object DateUtil {

    /**
     * Get a Date object from today's date plus an offset in days.
     *
     * @param days a integer to designate how many days to go into the future or the past to get the Date with.
     * @return a Date object of today shifted by the given number of days.
     */
    fun getTodayPlusDays(days: Int): Date {
        // The time of day is kept; add() rolls over months, so -1 on the 1st gives last month's
        // final day.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, days)
        return calendar.time
    }
}
