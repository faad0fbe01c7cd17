/*
 * Records a sign-in as an analytics event whose parameters carry only the venue id and in-venue
 * flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class UserSignedIn(
        val venueId: String,
        val inVenue: Boolean
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "userSignedIn"
    }

    override fun parameters(): Bundle? {
        // There are no event-specific keys, only the two shared ones.
        return bundleOf(
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
