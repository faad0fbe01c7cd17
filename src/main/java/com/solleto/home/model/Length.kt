/*
 * Length in both inches and centimeters, keyed "in" and "cm" in JSON.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Length(
  @Json(name = "in")
  val inches: Float,
  @Json(name = "cm")
  val centimeters: Float,
)
