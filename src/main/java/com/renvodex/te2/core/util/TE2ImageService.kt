package com.renvodex.te2.core.util

/** Gives the URL to load an API image at its size. */
object TE2ImageService {

    /** An API image: its address (url or src, as the API names it) and its size. */
    data class Image(
        val url: String? = null,
        val src: String? = null,
        val width: Int = 0,
        val height: Int = 0
    )

    fun fetchImageUrl(image: Image?): String {
        if (image == null) return ""
        return ImageUtils.getFullThumborURL(image.url ?: image.src, image.width, image.height)
    }
}
