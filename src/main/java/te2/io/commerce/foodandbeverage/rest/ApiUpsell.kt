/*
 * An upsell offer: its header and action texts, images and the products it suggests, each
 * optional.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiUpsell(
    @Json(name = "content") val content: ApiUpsellContent?,
    @Json(name = "images") val images: List<ApiImage>?,
    @Json(name = "products") val products: List<ApiProduct>?
)
