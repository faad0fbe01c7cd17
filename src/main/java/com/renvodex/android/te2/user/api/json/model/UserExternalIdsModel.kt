/*
 * An optional id plus a string-to-string map read from JSON; UserExternalIdsModelJsonAdapter does
 * the reading and writing.
 */
package com.renvodex.android.te2.user.api.json.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class UserExternalIdsModel(
    @Json(name = "id") val id: String? = null,
    @Json(name = "externalIds") val externalIds: Map<String, String>? = null
)
