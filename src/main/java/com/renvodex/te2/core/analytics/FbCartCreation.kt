/*
 * Describes a cart-creation analytics event, whose parameters() builds a Bundle from the first
 * item's id, the venue id and inVenue converted through getIntValue.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class FbCartCreation(
        val venueId: String,
        val inVenue: Boolean,
        val firstItemID: String
) : CoreAnalyticsEvent() {
    override fun name(): String = "fbCartCreation"

    override fun parameters(): Bundle = bundleOf(
            "firstItemID" to firstItemID,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
