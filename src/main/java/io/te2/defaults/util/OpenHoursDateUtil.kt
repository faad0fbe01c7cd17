/*
 * Turns a day's opening and closing times, given as 24-hour HH:mm strings, into a 12-hour range
 * such as 9:00 AM - 5:30 PM. If either time fails a quick shape check, the result is empty. A
 * parse error is logged and also gives an empty string, because text is appended only after both
 * times have parsed.
 */
package io.te2.defaults.util

import android.content.Context
import android.util.Log
import com.renvodex.te2.core.model.openinghours.Day
import net.danlew.android.joda.JodaTimeAndroid
import org.joda.time.format.DateTimeFormat

object OpenHoursDateUtil {

    private const val TAG = "OpeningHoursDateUtil"

    fun getHoursOpen(day: Day, context: Context): String {
        val s = StringBuilder()
        if (isValidDay(day.open) && isValidDay(day.close)) {
            // Joda's time zone data must be initialized before any parsing happens.
            JodaTimeAndroid.init(context)
            val dateFormatter = DateTimeFormat.forPattern("HH:mm")
            val displayFormat = DateTimeFormat.forPattern("h:mm a")

            try {
                val dtOpen = dateFormatter.parseDateTime(day.open!!)
                val displayOpen = displayFormat.print(dtOpen.millis)
                val dtClose = dateFormatter.parseDateTime(day.close!!)
                val displayClose = displayFormat.print(dtClose.millis)

                s.append(displayOpen)
                s.append(" - ")
                s.append(displayClose)
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "getHoursOpen error: ", e)
            }

        }

        return s.toString()
    }

    private fun isValidDay(day: String?): Boolean {
        // This is only a rough shape check: "9:00" passes and "9" fails, and the parser decides
        // the rest.
        return day != null && day.length >= 3 && day.contains(":")
    }


}
