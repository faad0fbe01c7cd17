/*
 * Where the customer can be found for the order: a room number and a tower name, and either may be
 * absent.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiCustomerSpecificOrderDetails(
    @Json(name = "customerRoomNumber") val customerRoomNumber: String?,
    @Json(name = "towerName") val towerName: String?
)
