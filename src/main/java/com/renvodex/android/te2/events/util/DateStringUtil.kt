package com.renvodex.android.te2.events.util

import android.content.Context
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DateStringUtil {
    /** LOCAL: the date in the calendar's time zone (the venue's); UTC: in UTC. */
    enum class Mode { LOCAL, UTC }

    /** The date's day as a medium date ("Jun 5, 2026") in the calendar's time zone, or UTC. */
    fun getStringForDate(context: Context?, cal: Calendar, date: Date, mode: Mode): String {
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        format.timeZone = if (mode == Mode.LOCAL) cal.timeZone else TimeZone.getTimeZone("UTC")
        return format.format(date)
    }

    /** The time of day in [timeZone], e.g. "3:05 PM", with the given am/pm words. */
    fun getLocalTime(timeZone: TimeZone, date: Date, amText: String, pmText: String): String {
        val cal = Calendar.getInstance(timeZone).apply { time = date }
        val hour = cal.get(Calendar.HOUR).let { if (it == 0) 12 else it }
        return "%d:%02d %s".format(hour, cal.get(Calendar.MINUTE), if (cal.get(Calendar.AM_PM) == Calendar.AM) amText else pmText)
    }
}
