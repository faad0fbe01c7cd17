/*
 * Details of a pickup zone as Moshi reads them: code, an Int hold, status, type and qrCode, every
 * field nullable and kept as sent.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiPickupZoneDetails(
    @Json(name = "code") val code: String?,
    @Json(name = "hold") val hold: Int?,
    @Json(name = "status") val status: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "qrCode") val qrCode: String?
)
