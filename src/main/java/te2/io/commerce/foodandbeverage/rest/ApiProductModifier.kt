/*
 * Moshi model of one modifier option: id, action, content, display name, images, a min..max
 * quantity range, a price with currency and preformatted displayPrice, and a schedule id. The
 * isRequired extension below treats a null min as 0, so min 1 makes it required and min 0 or null
 * does not.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiProductModifier(
    @Json(name = "id") val id: String?,
    @Json(name = "action") val action: String?,
    @Json(name = "content") val content: ApiProductModifierContent?,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "images") val images: ApiImage?,
    @Json(name = "min") val min: Int?,
    @Json(name = "max") val max: Int?,
    @Json(name = "price") val price: Double?,
    @Json(name = "currency") val currency: String?,
    @Json(name = "displayPrice") val displayPrice: String?,
    @Json(name = "scheduleId") val scheduleId: String?
)

/** A modifier the guest must choose (its minimum is at least one). */
val ApiProductModifier.isRequired: Boolean
    get() = (min ?: 0) > 0
