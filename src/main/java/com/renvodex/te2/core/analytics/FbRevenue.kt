/*
 * Describes a revenue analytics event, whose parameters() stores revenue as a Double next to the
 * venue id and the getIntValue form of inVenue.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class FbRevenue(val venueId: String, val inVenue: Boolean, val revenue: Double)
    : CoreAnalyticsEvent() {
    override fun name(): String = "fbRevenue"
    override fun parameters(): Bundle = bundleOf(
            "revenue" to revenue,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
