/*
 * The names of a venue detail given as one string, empty by default.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ValueVenueDetailString(
    val names: String = ""
)
