/*
 * Moshi models for a POI's events response. Each class gets an adapter through @JsonClass, and
 * each property is read from the JSON key named in @Json. A response without an "events" key
 * parses to an empty list.
 */
package com.renvodex.android.te2.maps.poi

import com.renvodex.te2.core.model.Image2
import com.renvodex.te2.core.model.LabelHolder
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/** The events held at a POI. */
@JsonClass(generateAdapter = true, generator = "committed")
data class PoiEventApiResponse(@Json(name = "events") val events: List<PoiEvent> = emptyList())

/**
 * One labeled attribute of an event. "value" is non-null, so a missing or null value makes parsing
 * fail, while "label" and "images" may be absent.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class PoiEventAttribute(
    @Json(name = "label") val label: String?,
    @Json(name = "value") val value: List<LabelHolder>,
    @Json(name = "images") val images: List<Image2>?
)

/** One showing of an event. */
@JsonClass(generateAdapter = true, generator = "committed")
data class PoiEventSchedule(@Json(name = "start") val start: Date, @Json(name = "end") val end: Date)
