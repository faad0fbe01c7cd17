/*
 * The bundle part of an order request: the bundle, its line item id, and the line items it
 * contains.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiBundleRequest(
    @Json(name = "bundleId") val bundleId: String,
    @Json(name = "bundleLineItemId") val bundleLineItemId: String,
    @Json(name = "lineItems") val lineItems: List<String>?
)
