package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A ribbon shown on a product's tile. */
@JsonClass(generateAdapter = true)
data class ApiProductContentRibbonItems(
    @Json(name = "text") val text: String?
)
