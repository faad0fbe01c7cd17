/*
 * Holds one point of interest's menu data as read from JSON; only id is non-nullable, and every
 * other property may be null.
 */
package com.renvodex.te2.core.model.poimenu

import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.model.Location
import com.renvodex.te2.core.model.POICurrentStatus
import com.renvodex.te2.core.model.Tag
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A non-empty generator makes Moshi's annotation processor skip this class, and Moshi instead
 * finds ApiPoiMenuJsonAdapter by name at run time.
 */
@JsonClass(generateAdapter = true, generator = "committed")
class ApiPoiMenu(
    @Json(name = "id") val id: String,
    @Json(name = "description") val description: String?,
    @Json(name = "label") val label: String?,
    @Json(name = "status") val status: POICurrentStatus?,
    @Json(name = "images") val images: List<Image>?,
    @Json(name = "menus") val menus: List<ApiMenuSchedule>?,
    @Json(name = "location") val location: Location?,
    @Json(name = "tags") val tags: List<Tag>?,
    @Json(name = "details") val webCamDetails: List<Details>?
)
