/*
 * Describes a remove-from-cart analytics event, whose parameters() packs the unit count, the venue
 * id and the getIntValue form of inVenue into a Bundle.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class FbRemoveItemFromCart(val venueId: String, val inVenue: Boolean, val unitCount: Int)
    : CoreAnalyticsEvent() {
    override fun name(): String = "fbRemoveItemFromCart"
    override fun parameters(): Bundle = bundleOf(
            "unitCount" to unitCount,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
