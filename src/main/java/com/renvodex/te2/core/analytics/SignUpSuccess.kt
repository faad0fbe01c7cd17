/*
 * Records a successful sign-up as an analytics event whose parameters hold only the shared venue
 * id and in-venue flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class SignUpSuccess(
        val venueId: String,
        val inVenue: Boolean
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "signUpSuccess"
    }

    override fun parameters(): Bundle? {
        // Only the two shared entries are stored.
        return bundleOf(
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
