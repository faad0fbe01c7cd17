/*
 * Holds the response to a submit-and-checkin request. It has a required order id, optional
 * pricing, product, customer, problem and timing fields, and two lazily computed checks on the
 * order source.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A non-empty generator tells Moshi's code generator to skip this class, so its JSON adapter has
 * to be registered separately.
 */
@JsonClass(generateAdapter = true, generator = "committed")
class ApiSubmitAndCheckinResponse(
        @Json(name = "orderId") val orderId: String,
        @Json(name = "currency") val currency: String?,
        @Json(name = "checkinLink") val checkinLink: String?,
        @Json(name = "orderStatus") val orderStatus: String?,
        @Json(name = "orderSubtotal") val orderSubtotal: Double?,
        @Json(name = "displayOrderSubtotal") val displayOrderSubtotal: String?,
        @Json(name = "orderTax") val orderTax: Double?,
        @Json(name = "displayOrderTax") val displayOrderTax: String?,
        @Json(name = "orderTotal") val orderTotal: Double?,
        @Json(name = "displayOrderTotal") val displayOrderTotal: String?,
        @Json(name = "products") val products: List<ApiProduct>?,
        @Json(name = "source") val source: String?,
        @Json(name = "specialInstructions") val specialInstructions: String?,
        @Json(name = "upsell") val upsell: ApiUpsell?,
        @Json(name = "customerName") val customerName: String?,
        @Json(name = "zone") val zone: String?,
        @Json(name = "externalOrderId") val externalOrderId: String?,
        @Json(name = "orderProblems") val orderProblems: ApiOrderProblems?,
        @Json(name = "posOrderId") val posOrderId: String?,
        @Json(name = "token") val token: String?,
        @Json(name = "estimatedPrepTime") val estimatedPrepTime: Date?
) {
    /**
     * Both checks compare source case-sensitively on first access and then cache the answer. A
     * null or any other value makes both checks false.
     */
    val isSourceMobile: Boolean by lazy { "MOBILE" == source }
    val isSourceWeb: Boolean by lazy { "WEB" == source }
}
