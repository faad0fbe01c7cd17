/*
 * Helpers for the product model: one picks the main image from a list and turns a relative source
 * into a full URL through ImageUtils, the other checks whether a product's line item appears in
 * any bundle; ApiProduct is the Moshi-mapped product record.
 */
package te2.io.commerce.foodandbeverage.rest

import com.renvodex.te2.core.util.ImageUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Returns the first image flagged main whose src is non-empty: an http or https src is returned as
 * is, any other src comes back in a copy whose src is built from that path plus the image's width
 * and height; a null list or no match gives null.
 */
fun List<ApiImage>?.getImageUrl() : ApiImage? {

  if (this != null) {
    for (image in this) {

      val src = image.src
      if (src != null && image.isImageMain && src.isNotEmpty()) {
        return if (src.startsWith("https://") || src.startsWith("http://")) {
          image
        } else {
          image.copy(src = ImageUtils.getFullThumborURL(src, image.width, image.height))
        }
      }
    }
  }
  return null
}

/**
 * True only when lineItemId is non-null and equals an entry of some bundle's lineItems; a null
 * bundle list gives false.
 */
fun ApiProduct.belongsToABundle(bundles: List<ApiBundle>?) : Boolean {

  if (bundles == null) return false
  val lineItemId = lineItemId ?: return false
  for (bundle in bundles) {

    for (lineItem in bundle.lineItems) {
      if (lineItem == lineItemId) {
        return true
      }
    }
  }
  return false
}

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiProduct(
    @Json(name = "lineItemId") val lineItemId: String?,
    @Json(name = "productId") val productId: String?,
    @Json(name = "quantity") val quantity: Int = 0,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "displayPrice") val displayPrice: String?,
    @Json(name = "price") val price: Double?,
    @Json(name = "modifiers") val modifiers: List<Map<String, Any>>?,
    @Json(name = "specialInstructions") val specialInstructions: String?,
    @Json(name = "images") val images: List<ApiImage>?
)
