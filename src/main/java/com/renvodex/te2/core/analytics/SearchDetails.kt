/*
 * Records a search as an analytics event: name() returns the fixed event key and parameters()
 * bundles the search term and location with the venue id and in-venue flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class SearchDetails(
        val venueId: String,
        val inVenue: Boolean,
        val searchTerm: String,
        val searchLocation: String
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "searchDetails"
    }

    override fun parameters(): Bundle? {
        // Both search strings are stored exactly as passed, so an empty term is stored as an empty
        // string.
        return bundleOf(
            "searchTerm" to searchTerm,
            "searchLocation" to searchLocation,
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
