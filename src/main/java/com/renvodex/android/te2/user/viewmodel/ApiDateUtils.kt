/*
 * Converts between the API's yyyy-MM-dd strings and a locale-ordered month, day and year display
 * string. Each call builds a new SimpleDateFormat.
 */
package com.renvodex.android.te2.user.viewmodel

import android.text.format.DateFormat

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ApiDateUtils {

    private const val skeletonDisplayFormatString = "MM/dd/yyyy"

    /**
     * Returns null after printing the stack trace when the text does not start with a parsable
     * date. Text after a valid date is ignored.
     */
    fun apiFormattedDateStringToDate(apiFormattedDateString: String): Date? {
        val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        )
        return try {
            dateFormat.parse(apiFormattedDateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }

    fun convertToDisplayFormat(date: Date): String {
        return try {
            // Reorders the month, day and year skeleton into the pattern the default locale
            // expects.
            val format = DateFormat.getBestDateTimePattern(
                Locale.getDefault(),
                skeletonDisplayFormatString
            )
            val dateFormat = SimpleDateFormat(
                format,
                Locale.getDefault()
            )
            dateFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }
}
