package com.renvodex.android.te2.tracker.multivenue

import com.squareup.moshi.JsonClass

/**
 * The beacons of a multi-venue place: one proximity UUID and its major numbers.
 */
@JsonClass(generateAdapter = true, generator = "committed")
class MultiVenueBeacon {
    var uuid: String? = null
    var majors: IntArray? = null
}
