/*
 * Request body for submitting and checking in an order: card id, check-in link, customer email and
 * name, payment token and free-form string details. zone and paymentScheme default to null, so
 * callers that don't use them may leave them out.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiSubmitAndCheckin(
    @Json(name = "cardId") val cardId: String?,
    @Json(name = "checkinLink") val checkinLink: String?,
    @Json(name = "customerEmail") val customerEmail: String?,
    @Json(name = "paymentToken") val paymentToken: String?,
    @Json(name = "customerName") val customerName: String?,
    @Json(name = "customerSpecificOrderDetails") val customerSpecificOrderDetails: Map<String, String>?,
    @Json(name = "zone") val zone: String? = null,
    @Json(name = "paymentScheme") val paymentScheme: String? = null
)
