/*
 * Texts of an upsell offer (header, action and sub text), each possibly null, used as ApiUpsell's
 * content.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiUpsellContent(
    @Json(name = "headerText") val headerText: String?,
    @Json(name = "actionText") val actionText: String?,
    @Json(name = "subText") val subText: String?
)
