/*
 * One screen of a question flow as Moshi parses it: key, label, position, its tags and an optional
 * description.
 */
package te2.io.userpreferences.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter replaces reflection when parsing.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class Screen(
    @Json(name = "screenKey") val screenKey: String,
    @Json(name = "label") val label: String,
    @Json(name = "screenOrder") val screenOrder: Int,
    @Json(name = "tags") val tags: List<ScreenTag>,
    @Json(name = "descriptionTitle") val descriptionTitle: String?,
    @Json(name = "descriptionText") val descriptionText: String?
)
