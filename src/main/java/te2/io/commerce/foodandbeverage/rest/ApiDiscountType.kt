/*
 * A discount a menu offers, given as a percent or an amount, with whether line items must be
 * picked for it and how many. Any field may be null.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiDiscountType(
    @Json(name = "id") val id: String?,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "applicationType") val applicationType: String?,
    @Json(name = "percent") val percent: Float?,
    @Json(name = "amount") val amount: Float?,
    @Json(name = "requiresLineItemSelection") val requiresLineItemSelection: Boolean?,
    @Json(name = "numLineItemsRequired") val numLineItemsRequired: Float?,
    @Json(name = "state") val state: String?
)
