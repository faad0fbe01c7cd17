/*
 * A discount tied to a line item, with the line items it covers. Every field except lineItems is
 * required.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiDiscount(
    @Json(name = "id") val id: String,
    @Json(name = "lineItemId") val lineItemId: String,
    @Json(name = "type") val type: String,
    @Json(name = "lineItems") val lineItems: List<String>?
)
