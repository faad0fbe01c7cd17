package com.renvodex.android.te2.maps.util

import android.content.Context
import com.renvodex.android.te2.maps.R

object TimeFormatUtils {
    /** The walking time text for a time in seconds, in whole minutes (at least one). */
    fun getTimeFormatted(context: Context, walkingTimeSeconds: Long): String =
        String.format(context.getString(R.string.walk_time_format_string), maxOf(1L, walkingTimeSeconds / 60))
}
