/*
 * A start and end moment in local time, with no time zone attached.
 */
package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.JsonClass
import org.joda.time.LocalDateTime

@JsonClass(generateAdapter = true, generator = "committed")
data class OpeningSchedule(
    val start: LocalDateTime,
    val end: LocalDateTime
)
