package io.te2.qsmart.model

import com.squareup.moshi.JsonClass

/** The guest's user tags. Its adapter is the committed UserTagsResponseJsonAdapter. */
@JsonClass(generateAdapter = true, generator = "committed")
data class UserTagsResponse(
    val extension: ExtensionUserTag?,
    val id: String?,
    val locale: String?,
    val appUserIds: List<String?>?,
    val tagMap: Map<String, List<UserTag?>?>?,
    val externalIds: Any?,
    val version: Long?,
    val tags: List<UserTag?>?
)
