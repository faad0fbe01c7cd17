/*
 * Holds trail entries read from the "trails" key, empty when the key is absent.
 */
package te2.io.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class MountainTrailResponse(
    @Json(name = "trails") val trails: List<TrailInformation> = emptyList()
)
