package com.renvodex.te2.core.util

/**
 * Where an image given by the content API is fetched from: its url, else its src; "" when there is
 * no image, which image loaders treat as a failed load (their error drawable shows).
 */
object TE2ImageService {

    data class Image(
        val url: String? = null,
        val src: String? = null,
        val width: Int = 0,
        val height: Int = 0
    )

    fun fetchImageUrl(image: Image?): String = image?.url?.takeIf { it.isNotEmpty() } ?: image?.src ?: ""
}
