package io.te2.qsmart.model

import com.squareup.moshi.JsonClass
import java.util.Date

/** A key and value tagged on the guest. Its adapter is the committed UserTagJsonAdapter. */
@JsonClass(generateAdapter = true, generator = "committed")
data class UserTag(
    val key: String?,
    val value: String?,
    val expirationTimestamp: Date?,
    val lastChanged: Date?,
    val default: Boolean?
)
