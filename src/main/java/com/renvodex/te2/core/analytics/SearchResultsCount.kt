/*
 * Records how many results a search returned as an analytics event, bundling that count with the
 * venue id and in-venue flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class SearchResultsCount(
        val venueId: String,
        val inVenue: Boolean,
        val countOfSearchResults: Int
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "searchResultsCount"
    }

    override fun parameters(): Bundle? {
        // The count is stored as an int, so zero results still produces an entry with value 0.
        return bundleOf(
            "countOfSearchResults" to countOfSearchResults,
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
