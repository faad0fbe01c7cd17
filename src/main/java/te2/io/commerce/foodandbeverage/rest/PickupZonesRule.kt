/*
 * A pickup zone's entry rule: a regex and a sample input, both required strings, uncompiled here.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class PickupZonesRule(
    @Json(name = "sampleInput") val sampleInput: String,
    @Json(name = "regex") val regex: String
)
