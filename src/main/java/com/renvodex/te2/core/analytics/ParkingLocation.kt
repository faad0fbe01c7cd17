/*
 * Describes a parking-location analytics event, whose parameters() stores the longitude and
 * latitude as Doubles beside the venue id and the getIntValue form of inVenue.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class ParkingLocation(
        val longitude: Double,
        val latitude: Double,
        val venueId: String,
        val inVenue: Boolean
) : CoreAnalyticsEvent() {
    override fun name(): String = "parkingLocation"
    override fun parameters(): Bundle = bundleOf(
            "longitude" to longitude,
            "latitude" to latitude,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
