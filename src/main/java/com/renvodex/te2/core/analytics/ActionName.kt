/*
 * An analytics event named actionName that carries the screen, the item name and the item text,
 * plus the venue id as ui_venue and inVenue converted by intValue as in_venue.
 */
package com.renvodex.te2.core.analytics

import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.intValue

class ActionName(val venueId: String, val inVenue: Boolean, val screenName: String, val itemName: String,
                 val itemText: String): CoreAnalyticsEvent() {
    override fun name() = "actionName"
    override fun parameters() = bundleOf(
            "screenName" to screenName,
            "itemName" to itemName,
            "itemText" to itemText,
            "ui_venue" to venueId,
            "in_venue" to inVenue.intValue)
}
