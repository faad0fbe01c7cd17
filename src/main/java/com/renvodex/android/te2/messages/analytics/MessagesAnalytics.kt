package com.renvodex.android.te2.messages.analytics

import android.app.Activity
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory

/** The message screens' analytics: screen views. */
object MessagesAnalytics {
    /**
     * Logs a view-item event named after the item, with the venue as its item id.
     */
    fun sendMessagesAnalyticsItem(activity: Activity, item: MessagesAnalyticsItem, isInVenue: Boolean, venueId: String) {
        CoreAnalytics.log(CoreAnalyticsEventFactory.viewItem(item.name, venueId))
    }

    sealed class MessagesAnalyticsItem private constructor(val name: String) {
        object MessagesDetails : MessagesAnalyticsItem("MessagesDetails")
    }
}
