/*
 * Describes a menu-category analytics event, whose parameters() builds a Bundle from the category
 * name, the venue id and inVenue converted through getIntValue.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class FbMenuCategorySelected(
        val venueId: String,
        val inVenue: Boolean,
        val name: String
) : CoreAnalyticsEvent() {
    /**
     * The name property holds the category, while this name() method returns the fixed event name.
     */
    override fun name(): String = "fbMenuCategorySelected"

    override fun parameters(): Bundle = bundleOf(
            "name" to name,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
