/*
 * Describes one activity as read from JSON, where only name must be present and every other field
 * may be null.
 */
package com.solleto.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi resolves this class to ActivityInformationJsonAdapter, which it finds by class name,
 * instead of using a reflective adapter.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class ActivityInformation(
    @Json(name = "name")
    val name: String,                   // Name of activity
    @Json(name = "status")
    val status: Status?,
    @Json(name = "statusLabel")
    val statusLabel: String?,
    @Json(name = "statusColor")
    val statusColor: String? = null,
    @Json(name = "mountainArea")
    val mountainArea: String?,
    @Json(name = "linkUrl")
    val linkUrl: String?,
    @Json(name = "updateDate")
    val updateDate: Date?,
    @Json(name = "hours")
    val hours: Map<String, Availability>?, // Operating hours for an activity
    @Json(name = "poiId")
    val poiId: String? = null
)
