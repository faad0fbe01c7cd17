/*
 * A whole menu as the API returns it: its categories, bundles, products, schedules, discounts,
 * links and content.
 */
package te2.io.commerce.foodandbeverage.rest

import com.renvodex.te2.core.model.poimenu.ApiMenuSchedule
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a reply that lacks any of these lists still parses and simply leaves
 * that field null.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class ApiMenuDetails(
    @Json(name = "id") val id: String?,
    @Json(name = "categories") val categories: List<ApiMenuCategories>?,
    @Json(name = "bundles") val bundles: List<ApiMenuBundles>?,
    @Json(name = "products") val products: List<ApiProductDetails>?,
    @Json(name = "itemSchedules") val itemSchedules: List<ApiMenuSchedule>?,
    @Json(name = "schedule") val schedule: ApiMenuSchedule?,
    @Json(name = "discounts") val discounts: List<ApiDiscountType>?,
    @Json(name = "links") val links: List<ApiMenuLinks>?,
    @Json(name = "content") val content: ApiMenuContent?
)
