/*
 * Records the opening of a push notification as an analytics event, carrying the message type name
 * together with the venue id and in-venue flag.
 */
package com.renvodex.te2.core.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.renvodex.te2.core.extensions.getIntValue

class PushNotificationOpen(
        val venueId: String,
        val inVenue: Boolean,
        val pushNotificationMessageTypeName: String
): CoreAnalyticsEvent() {

    override fun name(): String {
        return "pushNotificationOpen"
    }

    override fun parameters(): Bundle? {
        // bundleOf stores each value under its key with a put method chosen by the value's runtime
        // type, here String, String and Int.
        return bundleOf(
            "pushNotificationMessageTypeName" to pushNotificationMessageTypeName,
            "ui_venue" to venueId,
            "in_venue" to inVenue.getIntValue()
        )
    }
}
