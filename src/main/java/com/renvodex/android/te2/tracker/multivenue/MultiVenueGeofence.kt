package com.renvodex.android.te2.tracker.multivenue

import com.squareup.moshi.JsonClass

/**
 * The circle around a multi-venue place: centre and radius in metres.
 */
@JsonClass(generateAdapter = true, generator = "committed")
class MultiVenueGeofence {
    var radius: Double = 0.0
    var lat: Double = 0.0
    var lon: Double = 0.0
}
