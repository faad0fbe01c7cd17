/*
 * Moshi model holding a theme id with start and end dates, all required.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true, generator = "committed")
data class TakeoverSchedule(
    val themeId: String,
    val start: Date,
    val end: Date
)
