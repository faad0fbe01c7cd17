/*
 * Records a resort name as an analytics event: name() returns the fixed event key and parameters()
 * bundles the resort name, venue id and in-venue flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

/**
 * Every field is required; there are no defaults or null values.
 */
class ResortName(
        val venueId: String,
        val inVenue: Boolean,
        val resortName: String
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "resortName"
    }

    override fun parameters(): Bundle? {
        return bundleOf(
            "resortName" to resortName,
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
