/*
 * Holds eight color values as strings, each bound to a JSON key of the same name; since no field
 * is nullable or defaulted, a parsed object must supply all eight.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Colors(
  @Json(name = "primary") val primary: String,
  @Json(name = "secondary") val secondary: String,
  @Json(name = "nav") val nav: String,
  @Json(name = "accent") val accent: String,
  @Json(name = "canvas") val canvas: String,
  @Json(name = "card") val card: String,
  @Json(name = "textPrimary") val textPrimary: String,
  @Json(name = "textSecondary") val textSecondary: String,
)
