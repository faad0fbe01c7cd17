package com.renvodex.te2.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Image2(
    @Json(name = "src") val src: String,
    @Json(name = "width") val width: Int?,
    @Json(name = "height") val height: Int?,
    @Json(name = "type") val type: String,
    @Json(name = "crop") val crop: String?
) {
    /**
     * Returns src unchanged when it is already a full url; otherwise builds a Thumbor url
     * from the base url, the optional crop, the size (when both sides are positive) and src.
     */
    fun buildFullUrl(): String = when {
        src.startsWith("https://") || src.startsWith("http://") -> src
        else -> StringBuilder().apply {
            append(THUMBOR_BASE_URL)
            crop?.let { append('/').append(it) }
            // Example: width 300 and height 200 give "/300x200"; width 300 with a null height adds
            // no size segment.
            if ((width ?: 0) > 0 && (height ?: 0) > 0) {
                append('/').append(width).append("x").append(height)
            }
            // src is appended with no separator, so it needs its own leading slash.
            append(src)
        }.toString()
    }

    /**
     * This is a substring match that ignores case, so "main" also counts.
     */
    fun isTypeMain() = type.contains(TYPE_MAIN, ignoreCase = true)

    fun isTypeSticker() = type.contains(TYPE_STICKER, ignoreCase = true)

    companion object {
        const val TYPE_MAIN = "MAIN"
        const val TYPE_STICKER = "STICKER"

        const val THUMBOR_BASE_URL = "https://img.imagecdn.example/unsafe"
    }
}
