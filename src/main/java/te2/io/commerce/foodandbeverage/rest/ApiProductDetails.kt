package te2.io.commerce.foodandbeverage.rest

import com.renvodex.te2.core.util.ImageUtils

/**
 * Returns the first main image with a non-empty src, or null. A src without an http or https
 * scheme is rebuilt with its width and height on a copy.
 */
fun List<ApiImage>.getIconActiveImage(): ApiImage? {
    for (apiImage in this) {
        val url = apiImage.src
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
