package com.renvodex.android.te2.events.util

import android.content.Context
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

object DateStringUtil {
    /** LOCAL: the date in the calendar's time zone (the venue's); UTC: in UTC. */
    enum class Mode { LOCAL, UTC }

    /** The date's day as a medium date ("Jun 5, 2026") in the calendar's time zone, or UTC. */
    fun getStringForDate(context: Context?, cal: Calendar, date: Date, mode: Mode): String {
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        format.timeZone = if (mode == Mode.LOCAL) cal.timeZone else java.util.TimeZone.getTimeZone("UTC")
        return format.format(date)
    }
}
