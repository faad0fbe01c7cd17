/*
 * Describes a restaurant-name analytics event, whose parameters() builds a Bundle from the
 * restaurant name, the venue id and inVenue converted through getIntValue.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class FbRestaurantName(val venueId: String, val inVenue: Boolean, val restaurantName: String)
    : CoreAnalyticsEvent() {
    override fun name(): String = "fbRestaurantName"
    override fun parameters(): Bundle = bundleOf(
            "restaurantName" to restaurantName,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
