/*
 * The discounts the server offers for an order, along with the problems found with discount codes.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiOrderDiscountResponse(
    @Json(name = "discounts") val discounts: List<ApiOrderDiscount>?,
    @Json(name = "problems") val problems: List<ApiOrderDiscountProblem>?
)
