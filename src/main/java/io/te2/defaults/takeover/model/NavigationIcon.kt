/*
 * Same shape as HomeTile; Moshi loads NavigationIconJsonAdapter by name instead of generating one.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class NavigationIcon(
  @Json(name = "index") val index: Int,
  @Json(name = "url") val url : String
)
