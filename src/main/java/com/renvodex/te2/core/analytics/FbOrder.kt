/*
 * Describes an order analytics event, whose parameters() packs the order id, the unit count as an
 * Int, the venue id and the getIntValue form of inVenue into a Bundle.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class FbOrder(val venueId: String, val inVenue: Boolean, val fbOrderID: String, val fbUnitCount: Int)
    : CoreAnalyticsEvent() {
    override fun name(): String = "fbOrder"

    override fun parameters(): Bundle = bundleOf(
            "fbOrderID" to fbOrderID,
            "fbUnitCount" to fbUnitCount,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
