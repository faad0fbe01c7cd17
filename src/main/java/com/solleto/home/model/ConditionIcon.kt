/*
 * Describes a condition by text plus three nullable icon strings, each read from the JSON key of
 * the same name.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ConditionIcon(
  @Json(name = "description") val description: String?,
  @Json(name = "icon") val icon: String?,
  @Json(name = "iconSvg") val iconSvg: String?,
  @Json(name = "iconPng") val iconPng: String?
)
