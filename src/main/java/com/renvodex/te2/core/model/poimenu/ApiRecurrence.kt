/*
 * A recurrence frequency and the days it applies to, as text.
 */
package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiRecurrence(
    val freq: String?,
    val byDay: List<String>?
)
