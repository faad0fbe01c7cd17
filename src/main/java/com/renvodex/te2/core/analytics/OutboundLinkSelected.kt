/*
 * Describes an outbound-link analytics event; parameters() stores the link under the
 * webViewDomainName key, beside the venue id and the getIntValue form of inVenue.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class OutboundLinkSelected(
        val link: String,
        val venueId: String,
        val inVenue: Boolean
) : CoreAnalyticsEvent() {
    override fun name(): String = "outboundLinkSelected"
    override fun parameters(): Bundle = bundleOf(
            "webViewDomainName" to link,
            "ui_venue" to venueId,
            "in_venue" to getIntValue(inVenue)
    )
}
