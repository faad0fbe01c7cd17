package te2.io.userpreferences.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** An answer the user has given to a question. */
@JsonClass(generateAdapter = true, generator = "committed")
data class ScreenUserTag(
    @Json(name = "tagValue") val tagValue: String?,
    @Json(name = "tagExpiration") val tagExpiration: String?,
    @Json(name = "lastUpdate") val lastUpdate: String?
)
