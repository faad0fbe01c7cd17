/*
 * A bundle line of an order as the server returns it, with its price, its images and the line
 * items it groups.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing quantity is read as 0; lineItems must be present.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class ApiBundle(
    @Json(name = "bundleId") val bundleId: String?,
    @Json(name = "bundleLineItemId") val bundleLineItemId: String?,
    @Json(name = "price") val price: Double?,
    @Json(name = "displayPrice") val displayPrice: String?,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "quantity") val quantity: Int = 0,
    @Json(name = "images") val images: List<ApiImage>?,
    @Json(name = "lineItems") val lineItems: List<String>
)
