/*
 * Records a chosen sport preference as an analytics event: name() gives the fixed event key and
 * parameters() bundles the sport name with venue id and in-venue flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class PreferenceSportName(
        val venueId: String,
        val inVenue: Boolean,
        val sportName: String
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "preferenceSportName"
    }

    override fun parameters(): Bundle? {
        // The flag is stored as the Int from getIntValue.
        return bundleOf(
            "sportName" to sportName,
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
