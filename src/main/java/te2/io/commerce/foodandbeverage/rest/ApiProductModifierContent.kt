/*
 * Content of a modifier: its nutrition info (the same type products use), tile text and the
 * singular and plural unit labels, all optional.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiProductModifierContent(
    @Json(name = "nutritionalInfo") val nutritionalInfo: ApiProductContentNutritionalInfo?,
    @Json(name = "tileText") val tileText: String?,
    @Json(name = "unitPlural") val unitPlural: String?,
    @Json(name = "unitSingular") val unitSingular: String?
)
