/*
 * What the server changed or refused in an order: products and modifiers that are not available,
 * line items that were removed, and removal reasons keyed by string.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiOrderProblems(
    @Json(name = "unavailableProducts") val unavailableProducts: List<String>?,
    @Json(name = "unavailableModifiers") val unavailableModifiers: List<String>?,
    @Json(name = "removedLineItems") val removedLineItems: List<String>?,
    @Json(name = "removedReasons") val removedReasons: Map<String, ApiRemovedLineItemReason>?
)
