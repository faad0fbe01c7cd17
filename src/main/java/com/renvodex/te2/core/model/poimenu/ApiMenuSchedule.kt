package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonClass

/** When a menu (or a menu item) is available. */
@JsonClass(generateAdapter = true, generator = "committed")
data class ApiMenuSchedule(
    val id: String?,
    val daysOfWeekAvailable: List<String>?,
    val beginningOfAvailability: String?,
    val endOfAvailability: String?,
    val displayName: String?,
    val description: String?,
    val value: String?,
    val recurrenceRules: List<ApiRecurrenceRules>?
)
