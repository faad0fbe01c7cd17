/*
 * Describes a menu-product analytics event, whose parameters() builds a Bundle from the chosen
 * product name, the venue id and the getIntValue form of inVenue.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class FbMenuProductNameSelected(
        val venueId: String,
        val inVenue: Boolean,
        val productName: String
) : CoreAnalyticsEvent() {
    override fun name(): String = "fbMenuProductNameSelected"

    override fun parameters(): Bundle = bundleOf(
            "productName" to productName,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
