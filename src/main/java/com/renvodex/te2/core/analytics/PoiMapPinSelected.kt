/*
 * Describes the selection of a POI map pin as an analytics event, pairing a fixed event key with a
 * three-entry Bundle of pin name, venue id and in-venue flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class PoiMapPinSelected(
        val venueId: String,
        val inVenue: Boolean,
        val poiMapPinName: String
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "poiMapPinSelected"
    }

    override fun parameters(): Bundle? {
        // Keys are fixed strings that consumers read back, so renaming one splits the data.
        return bundleOf(
            "poiMapPinName" to poiMapPinName,
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
