package com.renvodex.te2.core.model.openinghours

import com.renvodex.te2.core.util.DateUtil
import com.squareup.moshi.JsonClass
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Various helpful methods for dealing with venue operating hours and scheduled overrides
 */

@JsonClass(generateAdapter = true, generator = "committed")
class VenueSchedule {

    var start: String? = null
    var end: String? = null
    var dayOfWeek: Week? = null
    var overrides: List<Override>? = null

    /**
     * @return a [Date] corresponding to this venue's operating hours start date
     */
    private val startDate: Date
        get() {
            var dateObject: Date
            try {
                dateObject = DateUtil.dateFormat.parse(start)
            } catch (e: ParseException) {
                e.printStackTrace()
                // An unparseable start falls back to the moment of reading, so isWithinSchedule
                // then needs the date to be later than now.
                dateObject = Date()
            }

            return dateObject
        }

    /**
     * @return a [Date] corresponding to this venue's operating hours end date
     */
    private val endDate: Date
        get() {
            var dateObject: Date
            try {
                dateObject = DateUtil.dateFormat.parse(end)
                // Because String->Date conversion via Format.parse() defaults to midnight, we need
                // to set the date to have time = 1 day (24 hrs) ahead to include the entire day
                dateObject.time = dateObject.time + ONE_HOUR * 24L
            } catch (e: ParseException) {
                e.printStackTrace()
                // An unparseable end falls back to the moment of reading, so only dates before now
                // can fall within the schedule.
                dateObject = Date()
            }

            return dateObject
        }

    /**
     * @return {@code true} if the venue's schedule is valid on [date]
     */
    fun isWithinSchedule(date: Date): Boolean {
        // Both bounds are exclusive: a date exactly equal to the parsed start instant is outside
        // the schedule.
        return date.after(startDate) &&
                date.before(endDate)
    }

    /**
     * @return the latest hour for which this venue schedule is available
     */
    fun getLatestHour(hour: Int): Int {
        // Throws if dayOfWeek is null. Overrides are applied in list order, each taking the
        // previous result; a null or empty list returns the weekly hour.
        val weekHour = dayOfWeek!!.getLatestHour(hour)
        return overrides?.fold(
                weekHour,
                { currentHour, override ->
                    override.getLatestHour(currentHour)
                }) ?: weekHour
    }

    /**
     * @return the [Day] object for [date]
     */
    fun getDay(date: Date): Day? {
        val week = dayOfWeek

        // Locale.ENGLISH keeps the day names matching the English literals whatever the device
        // locale is; the day is taken in the default time zone. Any day name throws if dayOfWeek
        // is null.
        return when (SimpleDateFormat("EEEE", Locale.ENGLISH).format(date)) {
            "Monday" -> week!!.monday
            "Tuesday" -> week!!.tuesday
            "Wednesday" -> week!!.wednesday
            "Thursday" -> week!!.thursday
            "Friday" -> week!!.friday
            "Saturday" -> week!!.saturday
            "Sunday" -> week!!.sunday
            else -> null
        }
    }

    companion object {
        private const val ONE_SECOND: Long = 1000
        private const val ONE_MINUTE: Long = 60000
        /**
         * Milliseconds; 24 * 3600000 = 86400000 is one day.
         */
        private const val ONE_HOUR: Long = 3600000
    }
}
