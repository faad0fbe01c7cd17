/*
 * Pickup window as Moshi reads it: start and end times stay raw strings, each possibly absent.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiPickupWindow(
    @Json(name = "endTime") val endTime: String?,
    @Json(name = "startTime") val startTime: String?
)
