/*
 * Top-level model that groups a swatch string, a logo string, a Colors palette, an integer default
 * category, animation metadata and two lists, each bound to the JSON key of the same name.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Definition(
  @Json(name = "swatch") val swatch: String,
  @Json(name = "navBarLogo") val navBarLogo: String,
  @Json(name = "colors") val colors: Colors,
  @Json(name = "defaultDisplayCategory") val defaultDisplayCategory: Int,
  @Json(name = "animationMeta") val animationMeta: AnimationMeta,
  @Json(name = "navigationIcons") val navigationIcons: List<NavigationIcon>,
  @Json(name = "homeTiles") val homeTiles: List<HomeTile>,
)
