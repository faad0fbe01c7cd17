/*
 * When a menu is available, with weekdays and the beginning and end of availability as text, plus
 * its display content.
 */
package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiMenuAvailability(
    val id: String?,
    val content: ApiMenuAvailabilityContent?,
    val daysOfWeekAvailable: List<String>?,
    val beginningOfAvailability: String?,
    val endOfAvailability: String?
)
