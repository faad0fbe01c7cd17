@file:JvmName("VQDateUtilsKt")

package io.te2.qsmart.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

/**
 * Treats the receiver as epoch millis and formats it in the device locale and the venue's zone, as
 * the queue screens show the use-by time. Returns "" if the formatter rejects it.
 */
fun Long.getReservationExpirationTime(): String {
    return try {
        // A new instance per call, because SimpleDateFormat is not thread-safe.
        val formattedDate = SimpleDateFormat(VQDateUtils.HOUR_FORMAT, Locale.getDefault())
        formattedDate.timeZone = TimeZone.getTimeZone(VQDateUtils.getVenueZone())
        formattedDate.format(this)
    } catch (e: IllegalArgumentException) {
        Timber.e(e)
        return ""
    }
}
