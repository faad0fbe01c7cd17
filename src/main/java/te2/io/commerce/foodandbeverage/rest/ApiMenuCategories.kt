/*
 * A category of a menu. It refers to its products, bundles, featured products and child categories
 * as strings rather than holding them.
 */
package te2.io.commerce.foodandbeverage.rest

import com.renvodex.te2.core.model.poimenu.ApiMenuSchedule
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id is required, and a missing eligibleForPromotion is read as false.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class ApiMenuCategories(
    @Json(name = "id") val id: String,
    @Json(name = "bundles") val bundles: List<String>?,
    @Json(name = "categoryGroup") val categoryGroup: String?,
    @Json(name = "children") val children: List<String>?,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "featuredProducts") val featuredProducts: List<String>?,
    @Json(name = "products") val products: List<String>?,
    @Json(name = "schedule") val schedule: ApiMenuSchedule?,
    @Json(name = "validAt") val validAt: List<String>?,
    @Json(name = "eligibleForPromotion") val eligibleForPromotion: Boolean = false
)
