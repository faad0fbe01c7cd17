/*
 * Moshi model of a product's display content: description, header text, feature flag, ingredients,
 * links, customization tabs, nutrition info and ribbons, all optional. Because generator is
 * non-empty, Moshi's own annotation processor skips this type and leaves its adapter to the
 * generator named committed.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiProductContent(
    @Json(name = "allergySubtext") val id: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "headerText") val headerText: String?,
    @Json(name = "featureFlag") val featureFlag: String?,
    @Json(name = "ingredients") val ingredients: List<String>?,
    @Json(name = "links") val links: List<ApiProductContentLink>?,
    @Json(name = "customizationTabs") val customizationTabs: List<ApiProductContentCustomizationTab>?,
    @Json(name = "nutritionalInfo") val nutritionalInfo: ApiProductContentNutritionalInfo?,
    @Json(name = "ribbonItems") val ribbonItems: List<ApiProductContentRibbonItems>?
)
