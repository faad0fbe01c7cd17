package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.JsonClass

/** A venue's opening hours for a range of days. */
@JsonClass(generateAdapter = true, generator = "committed")
data class ParkHoursData(
    val days: List<DayHours>
)
