/*
 * Describes a home-screen tile analytics event, whose parameters() builds a Bundle from the tile
 * name, the venue id and inVenue converted through getIntValue.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class HomeScreenTileSelected(
        val venueId: String,
        val inVenue: Boolean,
        val tileName: String
) : CoreAnalyticsEvent() {
    override fun name(): String = "homeScreenTileSelected"
    override fun parameters(): Bundle = bundleOf(
            "tileName" to tileName,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
