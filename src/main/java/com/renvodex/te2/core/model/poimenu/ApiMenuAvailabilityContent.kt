/*
 * The name and description text shown for a menu availability.
 */
package com.renvodex.te2.core.model.poimenu

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiMenuAvailabilityContent(
    val description: String? = null,
    val name: String? = null
)
