package te2.io.commerce.foodandbeverage.rest

import com.renvodex.te2.core.util.ImageUtils

/**
 * Returns the first main image with a non-empty src. A relative src is expanded on a copy. A null
 * list or no match returns null.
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

fun ApiProduct.belongsToABundle(bundles: List<ApiBundle>?) : Boolean {

  if (bundles == null) return false
  // A product without a lineItemId never belongs to a bundle.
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
