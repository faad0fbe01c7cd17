/*
 * Moshi-generated model of the places document, holding a nullable list of places.
 */
package com.renvodex.android.te2.tracker.multivenue

import com.squareup.moshi.JsonClass

/**
 * The multi-venue places document (DefaultsModuleConfig.multiVenueUrl).
 */
@JsonClass(generateAdapter = true, generator = "committed")
class MultiVenueResponse {
    var places: List<MultiVenuePlace>? = null
}
