package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The answer to cancelling an order. */
@JsonClass(generateAdapter = true)
data class ApiCancelOrderResponse(
    @Json(name = "orderId") val orderId: String,
    @Json(name = "orderStatus") val orderStatus: String?
)
