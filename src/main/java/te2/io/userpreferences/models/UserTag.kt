package te2.io.userpreferences.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** An answer as it is posted: the question's key and the chosen value (null clears it). */
@JsonClass(generateAdapter = true, generator = "committed")
data class UserTag(
    @Json(name = "tagKey") val tagKey: String,
    @Json(name = "tagValue") val tagValue: String?,
    @Json(name = "tagExpiration") val tagExpiration: String? = null,
    @Json(name = "venueId") val venueId: String? = null
)
