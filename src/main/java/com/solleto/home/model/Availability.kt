/*
 * Holds nullable open and close strings mapped from JSON keys of the same names.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Availability(
  @Json(name = "open") val open: String?,
  @Json(name = "close") val close: String?
)
