package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.JsonClass

/** Opening times that replace the weekly ones on one date. */
@JsonClass(generateAdapter = true)
data class Override(
    var date: String? = null,
    var hours: Day? = null
) {
    /** The override's closing hour, or [hour] when that is later. */
    fun getLatestHour(hour: Int): Int = maxOf(hour, hours?.closeHour ?: hour)
}
