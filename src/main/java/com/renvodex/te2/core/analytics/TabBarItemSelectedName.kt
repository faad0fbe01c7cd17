/*
 * Records the selection of a tab bar item as an analytics event, bundling the tab's name and index
 * with the venue id and in-venue flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class TabBarItemSelectedName(
        val tabName: String,
        val tabIndex: Int,
        val venueId: String,
        val inVenue: Boolean
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "tabBarItemSelectedName"
    }

    override fun parameters(): Bundle? {
        // tabIndex is stored as an int exactly as passed; no range is checked here.
        return bundleOf(
            "tabName" to tabName,
            "tabIndex" to tabIndex,
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
