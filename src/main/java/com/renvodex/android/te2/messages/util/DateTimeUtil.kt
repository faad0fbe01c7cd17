package com.renvodex.android.te2.messages.util

import android.content.Context
import com.renvodex.android.te2.messages.R
import java.util.Date
import java.util.concurrent.TimeUnit

object DateTimeUtil {
    /** A message is expiring in the last day before it expires. */
    private val EXPIRING_WINDOW_MILLIS = TimeUnit.DAYS.toMillis(1)

    fun isMessageExpiring(expiresTime: Date, currentTimeMillis: Long): Boolean {
        val left = expiresTime.time - currentTimeMillis
        return left in 0..EXPIRING_WINDOW_MILLIS
    }

    /** The time left, in whole hours, or in minutes under an hour (at least one). */
    fun getExpirationTimeLeft(context: Context, expiresTime: Date, currentTimeMillis: Long): String {
        val left = expiresTime.time - currentTimeMillis
        val hours = TimeUnit.MILLISECONDS.toHours(left).toInt()
        if (hours > 0) {
            return context.resources.getQuantityString(R.plurals.messages_expiration_hours, hours, hours)
        }
        val minutes = maxOf(1, TimeUnit.MILLISECONDS.toMinutes(left).toInt())
        return context.resources.getQuantityString(R.plurals.messages_expiration_minutes, minutes, minutes)
    }
}
