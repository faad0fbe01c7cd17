/*
 * Holds one POI event as decoded by Moshi through a committed generated adapter. Only id and
 * displayCategories are non-null; the other lists and texts may be absent.
 */
package com.renvodex.android.te2.maps.poi

import com.renvodex.te2.core.model.IdHolder
import com.renvodex.te2.core.model.Image2
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class PoiEvent(@Json(name = "id") val id: String,
                    @Json(name = "title") val title: String?,
                    @Json(name = "description") val description: String?,
                    @Json(name = "suggestedArrival") val suggestedArrival: String?,
                    @Json(name = "images") val images: List<Image2>?,
                    @Json(name = "associatedPois") val associatedPois: List<IdHolder>?,
                    @Json(name = "displayCategories") val displayCategories: List<IdHolder>,
                    @Json(name = "attributes") val attributes: List<PoiEventAttribute>?,
                    @Json(name = "schedules") val schedules: List<PoiEventSchedule>?,
                    val timesDisplayedInVenue: Boolean = false)
