/*
 * Models one product's detail record for JSON and picks the image to show as its active icon. The
 * list extension scans the images in order and returns the first main image with a non-empty
 * source. A relative source is turned into a full resized URL through ImageUtils.
 */
package te2.io.commerce.foodandbeverage.rest

import com.renvodex.te2.core.util.ImageUtils
import com.renvodex.te2.core.model.poimenu.ApiMenuSchedule
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

fun List<ApiImage>.getIconActiveImage(): ApiImage? {
    for (apiImage in this) {
        val url = apiImage.src
        // Only the first qualifying image counts, and any later main image is never examined.
        if(url != null && apiImage.isImageMain && url.isNotEmpty() ){
            return if(!url.startsWith("https://") && !url.startsWith("http://")) {
                return apiImage.copy(
                        src = ImageUtils.getFullThumborURL(
                                imageURL = url,
                                width = apiImage.width,
                                height = apiImage.height))
            }else{
                apiImage
            }
        }
    }
    return null
}

/**
 * The defaults false and 0 apply only when their keys are absent from the JSON. An explicit JSON
 * null reaches the property as null.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class ApiProductDetails(
    @Json(name = "id") val id: String,
    @Json(name = "bundleIds") val bundleIds: List<String>?,
    @Json(name = "content") val content: ApiProductContent?,
    @Json(name = "defaultBundle") val defaultBundle: String?,
    @Json(name = "defaultModifiers") val defaultModifiers: List<String>?,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "images") val images: List<ApiImage>?,
    @Json(name = "modifierGroups") val modifierGroups: List<ApiProductModifierGroups>?,
    @Json(name = "price") val price: Double?,
    @Json(name = "currency") val currency: String?,
    @Json(name = "displayPrice") val displayPrice: String?,
    @Json(name = "schedule") val schedule: ApiMenuSchedule?,
    @Json(name = "validAt") val validAt: List<String>?,
    @Json(name = "productClass") val productClass: String?,
    @Json(name = "eligibleForPromotion") val eligibleForPromotion: Boolean? = false,
    @Json(name = "userTagApplications") val userTagApplications: List<ApiProductDetailsUserTagApplications>?,
    @Json(name = "maxQuantity") val maxQuantity: Int? = 0
)
