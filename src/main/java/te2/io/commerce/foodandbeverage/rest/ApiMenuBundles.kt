/*
 * A bundle on a menu, with its price, its images, and the product groups its products are picked
 * from.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * id and displayName are required. A missing maxQuantity is read as 0, while an explicit null
 * stays null.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class ApiMenuBundles(
    @Json(name = "id") val id: String,
    @Json(name = "displayName") val displayName: String,
    @Json(name = "content") val content: ApiProductContent?,
    @Json(name = "price") val price: Double?,
    @Json(name = "currency") val currency: String?,
    @Json(name = "displayPrice") val displayPrice: String?,
    @Json(name = "productGroups") val productGroups: List<ApiBundleProductGroup>?,
    @Json(name = "images") val images: List<ApiImage>?,
    @Json(name = "maxQuantity") val maxQuantity: Int? = 0
)
