package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.JsonClass

/** A day's opening and closing time, as "HH:mm" text. */
@JsonClass(generateAdapter = true)
data class Day(
    var open: String? = null,
    var close: String? = null
) {
    /** The hour the day closes at, or null when close is not a time. */
    val closeHour: Int?
        get() = close?.substringBefore(":")?.toIntOrNull()
}
