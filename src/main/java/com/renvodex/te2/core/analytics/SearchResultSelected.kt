/*
 * Records which search result was selected as an analytics event, pairing the fixed event key with
 * a Bundle of result name, venue id and in-venue flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class SearchResultSelected(
        val venueId: String,
        val inVenue: Boolean,
        val searchResultName: String
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "searchResultSelected"
    }

    override fun parameters(): Bundle? {
        // The in-venue flag is stored as an Int from getIntValue.
        return bundleOf(
            "searchResultName" to searchResultName,
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
