package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A link of a product's content, such as its nutrition facts page. */
@JsonClass(generateAdapter = true)
data class ApiProductContentLink(
    @Json(name = "ref") val ref: String?,
    @Json(name = "type") val type: String?
)
