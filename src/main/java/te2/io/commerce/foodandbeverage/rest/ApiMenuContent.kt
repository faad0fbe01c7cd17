/*
 * Extra text for a menu: a price disclaimer and a phone number, either of which may be null.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiMenuContent(
    @Json(name = "priceDisclaimer") val priceDisclaimer: String?,
    @Json(name = "phoneNumber") val phoneNumber: String?
)
