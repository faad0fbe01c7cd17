/*
 * Moshi converts BeaconEvent through plain maps. Writing adds a beacon object to the fields
 * regionEventToMap produces, and reading lets RegionEventAdapter decode the shared fields before
 * the beacon is rebuilt.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** Moshi adapter for BeaconEvent: a region event object plus its beacon. */
class BeaconEventAdapter {

    @ToJson
    fun toJson(event: BeaconEvent): Map<String, Any?> = regionEventToMap(event) + mapOf(
        "beacon" to linkedMapOf(
            "proximityUUID" to event.beacon.proximityUUID,
            "major" to event.beacon.major,
            "minor" to event.beacon.minor
        )
    )

    @FromJson
    fun fromJson(json: Map<String, Any?>): BeaconEvent {
        val region = RegionEventAdapter().fromJson(json)
        // A missing or non-object beacon gives an empty UUID and zeros rather than failing.
        // Numbers come out of a map as Double, hence toInt.
        val beacon = json["beacon"] as? Map<*, *>
        return BeaconEvent(
            region.appId, region.appUserId, region.version, region.pushDeviceToken,
            region.location.lat, region.location.lon, region.location.horizontalAccuracy,
            BeaconInfo(
                beacon?.get("proximityUUID") as? String ?: "",
                (beacon?.get("major") as? Number)?.toInt() ?: 0,
                (beacon?.get("minor") as? Number)?.toInt() ?: 0
            ),
            region.id, region.eventType, region.timestamp
        )
    }
}
