package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Nutrition facts of a product or modifier, as the menu gives them. */
@JsonClass(generateAdapter = true)
data class ApiProductContentNutritionalInfo(
    @Json(name = "calories") val calories: String?
)
