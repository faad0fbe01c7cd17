/*
 * Moshi model of one product offered in a bundle, with its content, images, modifier groups and
 * upsell price. The JSON productId is read into id, the only non-nullable field.
 * displayUpsellPrice is a preformatted string kept beside the numeric upsellPrice and its
 * currency.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiProductBundles(
    @Json(name = "productId") val id: String,
    @Json(name = "content") val content: ApiProductContent?,
    @Json(name = "defaultModifiers") val defaultModifiers: List<String>?,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "images") val images: List<ApiImage>?,
    @Json(name = "modifierGroups") val modifierGroups: List<ApiProductModifierGroups>?,
    @Json(name = "upsellPrice") val upsellPrice: Double?,
    @Json(name = "currency") val currency: String?,
    @Json(name = "displayUpsellPrice") val displayUpsellPrice: String?
)
