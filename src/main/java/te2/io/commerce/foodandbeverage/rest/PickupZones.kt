/*
 * A pickup zone with a non-null id, label and requiresEntry flag, plus an optional entry prompt
 * and an optional rule.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class PickupZones(
    @Json(name = "pickupZoneId") val pickupZoneId: String,
    @Json(name = "label") val label: String,
    @Json(name = "entryPrompt") val entryPrompt: String?,
    @Json(name = "requiresEntry") val requiresEntry: Boolean,
    @Json(name = "rule") val rule: PickupZonesRule?
)
