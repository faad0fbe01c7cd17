/*
 * A question's definition from the screen-flow API: owner, optional venue, key, title, type and
 * its possible values.
 */
package te2.io.userpreferences.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter throws when a non-null field without a default, such as customerId, title,
 * type or values, is missing or null.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class ScreenTagDefinition(
    @Json(name = "customerId") val customerId: String,
    @Json(name = "venueId") val venueId: String?,
    @Json(name = "tagKey") val tagKey: String,
    @Json(name = "title") val title: String,
    @Json(name = "label") val label: String?,
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "type") val type: String,
    @Json(name = "defaultValue") val defaultValue: String?,
    @Json(name = "supportsSegmentation") val supportsSegmentation: Boolean,
    @Json(name = "userTagLevel") val userTagLevel: String,
    @Json(name = "values") val values: List<ScreenTagDefinitionValue>
)
