package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.JsonClass

/** The weekly opening times of a venue schedule. */
@JsonClass(generateAdapter = true)
data class Week(
    var monday: Day? = null,
    var tuesday: Day? = null,
    var wednesday: Day? = null,
    var thursday: Day? = null,
    var friday: Day? = null,
    var saturday: Day? = null,
    var sunday: Day? = null
) {
    /** The latest closing hour of the week, or [hour] when that is later. */
    fun getLatestHour(hour: Int): Int =
        listOfNotNull(monday, tuesday, wednesday, thursday, friday, saturday, sunday)
            .mapNotNull { it.closeHour }
            .fold(hour) { latest, closeHour -> maxOf(latest, closeHour) }
}
