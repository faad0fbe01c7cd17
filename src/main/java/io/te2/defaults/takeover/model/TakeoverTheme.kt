/*
 * Moshi model for a theme: an id plus its Definition, both required and mapped to same-named keys.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class TakeoverTheme(
    @Json(name = "id")
    val id: String,
    @Json(name = "definition")
    val definition: Definition
)
