package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.JsonClass
import org.joda.time.LocalDate

/** The opening hours of a venue's areas on one date. */
@JsonClass(generateAdapter = true, generator = "committed")
data class DayHours(
    val date: LocalDate,
    val hours: List<OpeningHours>
)
