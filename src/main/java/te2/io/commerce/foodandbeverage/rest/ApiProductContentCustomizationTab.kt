/*
 * A titled customization tab of a product, holding its items; both the title and the item list may
 * be null.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiProductContentCustomizationTab(
    @Json(name = "title") val title: String?,
    @Json(name = "items") val items: List<ApiProductContentCustomizationTabItem>?
)
