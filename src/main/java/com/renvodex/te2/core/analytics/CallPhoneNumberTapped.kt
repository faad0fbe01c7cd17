/*
 * An analytics event named callPhoneNumberTapped that sends the tapped phone number, the venue id
 * as ui_venue and the intValue of inVenue as in_venue.
 */
package com.renvodex.te2.core.analytics

import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.intValue

class CallPhoneNumberTapped(val venueId: String, val inVenue: Boolean, val phoneNumber: String): CoreAnalyticsEvent() {
    override fun name() = "callPhoneNumberTapped"
    override fun parameters() = bundleOf("phoneNumber" to phoneNumber, "ui_venue" to venueId, "in_venue" to inVenue.intValue)
}
