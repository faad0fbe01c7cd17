/*
 * A discount the server applied to the order, with its display name, its subtotal and the line
 * items it covers. Any of these fields may be null.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiDiscountResponse(
    @Json(name = "id") val id: String?,
    @Json(name = "lineItemId") val lineItemId: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "subtotal") val subtotal: Double?,
    @Json(name = "displaySubtotal") val displaySubtotal: String?,
    @Json(name = "lineItems") val lineItems: List<String>?
)
