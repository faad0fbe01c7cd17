/*
 * Holds lift entries read from the "lifts" key, empty when the key is absent.
 */
package te2.io.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class MountainLiftResponse(
    @Json(name = "lifts") val lifts: List<LiftInformation> = emptyList()
)
