/*
 * Describes a multi-venue selection analytics event, whose parameters() builds a Bundle from the
 * venue name, the venue id and the getIntValue form of inVenue.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class MultiVenueSelectedVenue(val venueId: String, val inVenue: Boolean, val venueName: String)
    : CoreAnalyticsEvent() {
    override fun name(): String = "multiVenueSelectedVenue"
    override fun parameters(): Bundle = bundleOf(
            "venueName" to venueName,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
