package com.renvodex.te2.core.extensions

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

/** This instant as a calendar in the device's time zone. */
fun Date.toDeviceTimeZoneGregorieanCalendar(): GregorianCalendar =
    GregorianCalendar(TimeZone.getDefault()).apply { time = this@toDeviceTimeZoneGregorieanCalendar }

/** This instant as a calendar in [timeZone]. */
fun Date.toTimeZonedGregorianCalendar(timeZone: TimeZone): GregorianCalendar =
    GregorianCalendar(timeZone).apply { time = this@toTimeZonedGregorianCalendar }

/** Compares calendar days (year, month, day in each calendar's own zone), ignoring the time. */
private fun Calendar.dayNumber(): Int =
    get(Calendar.YEAR) * 10000 + get(Calendar.MONTH) * 100 + get(Calendar.DAY_OF_MONTH)

fun Calendar.isSameDayOrAfter(other: Calendar): Boolean = dayNumber() >= other.dayNumber()

fun Calendar.isSameDayOrBefore(other: Calendar): Boolean = dayNumber() <= other.dayNumber()
