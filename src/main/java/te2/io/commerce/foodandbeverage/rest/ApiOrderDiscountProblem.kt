/*
 * A discount code that could not be used, together with the errors that explain why.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiOrderDiscountProblem(
    @Json(name = "discountCode") val discountCode: String?,
    @Json(name = "errors") val discountErrors: List<ApiOrderDiscountError>?
)
