/*
 * Holds a wind reading as a speed in mph and kph, plus a direction string.
 */
package te2.io.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class Wind(
  @Json(name = "mph")
  val mph: Float,
  @Json(name = "kph")
  val kph: Float,
  @Json(name = "direction")
  val direction: String
)
