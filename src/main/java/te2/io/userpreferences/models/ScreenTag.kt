package te2.io.userpreferences.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One question of a screen: its definition and the user's current answers (userTags). */
@JsonClass(generateAdapter = true, generator = "committed")
data class ScreenTag(
    @Json(name = "tagDefinitionKey") val tagDefinitionKey: String,
    @Json(name = "controlType") val controlType: String,
    @Json(name = "displayOrder") val displayOrder: Int,
    @Json(name = "required") val required: Boolean,
    @Json(name = "tagDefinition") val tagDefinition: ScreenTagDefinition?,
    @Json(name = "userTags") val userTags: List<ScreenUserTag>?
)
