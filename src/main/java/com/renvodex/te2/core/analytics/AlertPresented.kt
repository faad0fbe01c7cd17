/*
 * An analytics event named alertPresented that carries the alert type and the user interaction,
 * plus the venue id as ui_venue and inVenue converted by intValue as in_venue.
 */
package com.renvodex.te2.core.analytics

import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.intValue

class AlertPresented(val venueId: String, val inVenue: Boolean, val alertType: String,
                                       val userInteraction: String): CoreAnalyticsEvent() {
    override fun name() = "alertPresented"
    override fun parameters() = bundleOf(
            "alertType" to alertType,
            "userInteraction" to userInteraction,
            "ui_venue" to venueId,
            "in_venue" to inVenue.intValue)
}
