/*
 * Moshi models for tracker settings from the server. The top object groups beacon scan timings,
 * two location-update profiles and an upload delay, each optional, and an absent accuracy
 * threshold decodes as -1.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** Tracker settings the server gives an app (scan periods in seconds, intervals in seconds). */
@JsonClass(generateAdapter = true)
data class AppConfig(
    val beacon: BeaconConfig? = null,
    val mapModeLocationUpdates: LocationUpdatesConfig? = null,
    val normalLocationUpdates: LocationUpdatesConfig? = null,
    val locationUpdateAccuracyThreshold: Float = -1f,
    val tracker: TrackerUploadConfig? = null
) {
    /**
     * Missing timings decode as 0, because generated adapters fall back to the Kotlin defaults for
     * absent keys.
     */
    @JsonClass(generateAdapter = true)
    data class BeaconConfig(
        val insideVenueForegroundScanPeriod: Float = 0f,
        val insideVenueForegroundBetweenScanPeriod: Float = 0f,
        val insideVenueBackgroundScanPeriod: Float = 0f,
        val outsideVenueBackgroundBetweenScanPeriod: Float = 0f
    )

    /**
     * An absent key gives 0 here too, so a callee can't tell 0 from a missing value.
     */
    @JsonClass(generateAdapter = true)
    data class LocationUpdatesConfig(
        val interval: Int = 0,
        val fastestInterval: Int = 0,
        val distanceFilter: Int = 0
    )

    @JsonClass(generateAdapter = true)
    data class TrackerUploadConfig(
        val uploadDelay: Int = 0
    )
}
