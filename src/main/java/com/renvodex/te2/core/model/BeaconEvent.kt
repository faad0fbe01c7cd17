/*
 * A region event that also carries the beacon it saw; the id, event type and timestamp default to
 * a random UUID, "beacon" and the current time.
 */
package com.renvodex.te2.core.model

import java.util.UUID

/** A region event at a beacon. */
class BeaconEvent(
    appId: String,
    appUserId: String,
    version: String,
    pushDeviceToken: String,
    lat: Double,
    lng: Double,
    accuracy: Float,
    var beacon: BeaconInfo,
    id: String = UUID.randomUUID().toString(),
    eventType: String = EVENT_TYPE,
    timestamp: Long = System.currentTimeMillis()
) : RegionEvent(appId, appUserId, version, pushDeviceToken, lat, lng, accuracy, id, eventType, timestamp) {

    companion object {
        const val EVENT_TYPE = "beacon"
    }
}
