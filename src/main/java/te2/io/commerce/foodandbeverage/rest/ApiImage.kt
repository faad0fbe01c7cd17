package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class ApiImage(
    @Json(name = "key") val key: String?,
    @Json(name = "width") val width: Int = 0,
    @Json(name = "height") val height: Int = 0,
    @Json(name = "resolution") val resolution: String?,
    @Json(name = "src") val src: String?,
    @Json(name = "type") val type: String?
) {
    /** The image to show for the item: its type is MAIN, in any case. */
    val isImageMain: Boolean
        get() = type.equals(TYPE_MAIN, ignoreCase = true)

    companion object {
        private const val TYPE_MAIN = "MAIN"
    }
}
