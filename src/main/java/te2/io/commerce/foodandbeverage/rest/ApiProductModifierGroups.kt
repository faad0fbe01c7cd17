/*
 * A modifier group of a product: category, id, display name, a min..max range and its modifiers.
 * Every field is nullable, including the modifier list.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiProductModifierGroups(
    @Json(name = "category") val category: String?,
    @Json(name = "id") val id: String?,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "max") val max: Int?,
    @Json(name = "min") val min: Int?,
    @Json(name = "modifiers") val modifiers: List<ApiProductModifier>?
)
