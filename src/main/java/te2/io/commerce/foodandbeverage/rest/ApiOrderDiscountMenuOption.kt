/*
 * The menu option behind a discount's line item choice: its type and its id.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiOrderDiscountMenuOption(
    @Json(name = "type") val type: String?,
    @Json(name = "id") val id: String?
)
