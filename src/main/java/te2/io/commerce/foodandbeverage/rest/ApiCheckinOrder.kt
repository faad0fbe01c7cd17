/*
 * The body of a check-in request, naming the pickup zone if there is one.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiCheckinOrder(
    @Json(name = "zone") val zone: String? = null
)
