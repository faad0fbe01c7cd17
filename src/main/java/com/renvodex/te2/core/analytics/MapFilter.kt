/*
 * Describes a map-filter analytics event, whose parameters() packs the category and sub-category
 * names, the venue id and the getIntValue form of inVenue into a Bundle.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class MapFilter(
        val venueId: String,
        val inVenue: Boolean,
        val categoryName: String,
        val subCategoryName: String
) : CoreAnalyticsEvent() {
    override fun name(): String = "mapFilter"
    override fun parameters(): Bundle = bundleOf(
            "categoryName" to categoryName,
            "subCategoryName" to subCategoryName,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
