@file:JvmName("VQDateUtilsKt")

package io.te2.qsmart.utils

import java.text.SimpleDateFormat
import java.util.Locale
import timber.log.Timber

/**
 * Treats the receiver as epoch millis and formats it in the device locale and zone. Returns "" if
 * the formatter rejects it.
 */
fun Long.getReservationExpirationTime(): String {
    return try {
        // A new instance per call, because SimpleDateFormat is not thread-safe.
        val formattedDate = SimpleDateFormat(VQDateUtils.HOUR_FORMAT, Locale.getDefault())
        formattedDate.format(this)
    } catch (e: IllegalArgumentException) {
        Timber.e(e)
        return ""
    }
}
