/*
 * One rule of a menu schedule: an operation, a start and end time, and its recurrence.
 */
package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiRecurrenceRules(
    val operation: String?,
    val startTime: String?,
    val endTime: String?,
    val recur: ApiRecurrence?
)
