/*
 * Records how far a screen was scrolled as an analytics event, bundling the screen name and depth
 * value with the venue id and in-venue flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class ScrollViewDepth(
        val venueId: String,
        val inVenue: Boolean,
        val screenName: String,
        val depthPercentage: Double
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "scrollViewDepth"
    }

    override fun parameters(): Bundle? {
        // depthPercentage is stored as a double because bundleOf follows the runtime type, so
        // changing the field type also changes the type readers get back.
        return bundleOf(
            "screenName" to screenName,
            "depthPercentage" to depthPercentage,
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
