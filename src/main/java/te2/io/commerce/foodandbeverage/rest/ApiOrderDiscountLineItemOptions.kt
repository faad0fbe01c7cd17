/*
 * A line item a discount may apply to, with its display name and the menu option behind it, which
 * must be present.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiOrderDiscountLineItemOptions(
    @Json(name = "lineItemId") val lineItemId: String?,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "menuOption") val menuOption: ApiOrderDiscountMenuOption
)
