package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiOrderingWindows(
    @Json(name = "orderOperation") val orderOperation: String?,
    @Json(name = "days") val days: List<String>?,
    @Json(name = "begins") val begins: String?,
    @Json(name = "ends") val ends: String?
)
