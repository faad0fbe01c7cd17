package te2.io.userpreferences.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One possible answer of a question. */
@JsonClass(generateAdapter = true, generator = "committed")
data class ScreenTagDefinitionValue(
    @Json(name = "tagValueKey") val tagValueKey: String?,
    @Json(name = "label") val label: String?,
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "displayOrder") val displayOrder: Int?
)
