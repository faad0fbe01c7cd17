/*
 * Describes the selection of a POI map banner as an analytics event: name() gives the fixed event
 * key and parameters() packs the banner name, venue id and in-venue flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class PoiMapBannerSelected(
        val venueId: String,
        val inVenue: Boolean,
        val poiMapBannerName: String
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "poiMapBannerSelected"
    }

    override fun parameters(): Bundle? {

        // in_venue holds whatever Int getIntValue returns for the flag, not a Boolean.
        return bundleOf(
            "poiMapBannerName" to poiMapBannerName,
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
