/*
 * Describes a cart-view analytics event carrying only the venue id and inVenue, which is passed
 * through getIntValue rather than stored as a Boolean.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class FbCartView(val venueId: String, val inVenue: Boolean)
    : CoreAnalyticsEvent() {
    override fun name(): String = "fbCartView"
    override fun parameters(): Bundle = bundleOf(
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
