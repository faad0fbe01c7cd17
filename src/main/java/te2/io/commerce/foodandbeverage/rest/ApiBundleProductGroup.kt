/*
 * One product group of a menu bundle as the API sends it. A max absent from the JSON is read as 0.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiBundleProductGroup(
    @Json(name = "id") val id: String,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "max") val max: Int? = 0,
    @Json(name = "products") val products: List<ApiProductBundles>?
)
