package te2.io.userpreferences.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A question flow of the screen-flow API: its screens, in screenOrder, each holding the tags
 * (questions) the user answers.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class ScreenFlow(
    @Json(name = "flowKey") val flowKey: String,
    @Json(name = "customerId") val customerId: String?,
    @Json(name = "venueId") val venueId: String?,
    @Json(name = "screens") val screens: List<Screen>?
)
