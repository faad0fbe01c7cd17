package com.renvodex.te2.core.model

import java.util.UUID

/**
 * Constructor parameters shadow the properties, so init copies them across. Each event gets a
 * fresh random UUID unless an id is passed, and the current time unless a timestamp is passed.
 */
open class RegionEvent(
    appId: String,
    appUserId: String,
    version: String,
    pushDeviceToken: String,
    lat: Double,
    lng: Double,
    accuracy: Float,
    id: String = UUID.randomUUID().toString(),
    eventType: String = "notificationState",
    timestamp: Long = System.currentTimeMillis()
) : TrackerEvent(appId, appUserId, version, timestamp = timestamp) {
    var location: LocationInfo
    val id: String
    val eventType: String
    var pushDeviceToken: String

    class LocationInfo {
        var lat = 0.0
        var lon = 0.0
        var horizontalAccuracy = 0f
    }

    init {
        // Inside apply, `this` is LocationInfo while the bare names are constructor parameters;
        // lng is stored as lon.
        location = LocationInfo().apply {
            this.lat = lat
            this.lon = lng
            this.horizontalAccuracy = accuracy
        }
        this.id = id
        this.eventType = eventType
        this.pushDeviceToken = pushDeviceToken
    }
}
