/*
 * Moshi model of a user tag applied from a product: tag name, value, optional expiration value and
 * tag level, plus four flags. Each flag defaults to false when the constructor is called without
 * it, while the strings may be null.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiProductDetailsUserTagApplications(
    @Json(name = "name") val name: String?,
    @Json(name = "accumulateFlag") val accumulateFlag: Boolean = false,
    @Json(name = "value") val value: String?,
    @Json(name = "expirationFlag") val expirationFlag: Boolean = false,
    @Json(name = "expirationValue") val expirationValue: String?,
    @Json(name = "applyOnTicketUpdate") val applyOnTicketUpdate: Boolean = false,
    @Json(name = "applyOnOrder") val applyOnOrder: Boolean = false,
    @Json(name = "tagLevel") val tagLevel: String?
)
