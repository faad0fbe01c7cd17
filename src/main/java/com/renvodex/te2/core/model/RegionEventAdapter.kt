/*
 * Lets Moshi handle RegionEvent through plain maps: toJson flattens the event with
 * regionEventToMap, and fromJson rebuilds it, replacing any missing or wrongly typed value with a
 * default instead of failing.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi adapter for RegionEvent, which has no no-argument constructor: it is written as a flat
 * object with a nested location and read back from the same shape.
 */
class RegionEventAdapter {

    @ToJson
    fun toJson(event: RegionEvent): Map<String, Any?> = regionEventToMap(event)

    @FromJson
    fun fromJson(json: Map<String, Any?>): RegionEvent {
        // A missing or non-object location makes lat, lon and horizontalAccuracy all fall back to
        // zero.
        val location = json["location"] as? Map<*, *>
        // Numbers arrive as Number, so each is converted rather than cast; a missing timestamp
        // becomes the current time.
        return RegionEvent(
            json["appId"] as? String ?: "",
            json["appUserId"] as? String ?: "",
            json["version"] as? String ?: "",
            json["pushDeviceToken"] as? String ?: "",
            (location?.get("lat") as? Number)?.toDouble() ?: 0.0,
            (location?.get("lon") as? Number)?.toDouble() ?: 0.0,
            (location?.get("horizontalAccuracy") as? Number)?.toFloat() ?: 0f,
            json["id"] as? String ?: "",
            json["eventType"] as? String ?: "",
            (json["timestamp"] as? Number)?.toLong() ?: System.currentTimeMillis()
        )
    }
}

/**
 * linkedMapOf keeps keys in the order written here, so output lists id first and the nested
 * location last.
 */
internal fun regionEventToMap(event: RegionEvent): Map<String, Any?> = linkedMapOf(
    "id" to event.id,
    "eventType" to event.eventType,
    "appId" to event.appId,
    "appUserId" to event.appUserId,
    "version" to event.version,
    "platform" to event.platform,
    "timestamp" to event.timestamp,
    "pushDeviceToken" to event.pushDeviceToken,
    "location" to linkedMapOf(
        "lat" to event.location.lat,
        "lon" to event.location.lon,
        "horizontalAccuracy" to event.location.horizontalAccuracy
    )
)
