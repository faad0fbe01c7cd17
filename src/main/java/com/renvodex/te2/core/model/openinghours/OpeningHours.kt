/*
 * Immutable model of one opening-hours entry whose fields map one-to-one to same-named JSON keys
 * and whose status is tested by exact string match.
 */
package com.renvodex.te2.core.model.openinghours

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class OpeningHours(
        @param:Json(name = "label") val label: String,
        @param:Json(name = "status") val status: String,
        @param:Json(name = "statusLabel") val statusLabel: String,
        @param:Json(name = "displaySchedule") val displaySchedule: Boolean,
        @param:Json(name = "url") val url: String,
        @param:Json(name = "schedule") val schedule: OpeningSchedule
){
    /**
     * Case-sensitive, so a status that is neither value makes both flags false.
     */
    val isOpen get() = status == "OPEN"
    val isClosed get() = status == "CLOSED"
}
