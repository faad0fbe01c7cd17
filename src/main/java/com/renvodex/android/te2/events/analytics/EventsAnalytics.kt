/*
 * Logs view-item analytics for the events module: the caller picks one of a fixed set of items,
 * and that item's name and the optional id go to the core event factory, whose result is logged.
 */
package com.renvodex.android.te2.events.analytics

import android.app.Activity
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory

object EventsAnalytics {

    fun sendEventsAnalyticsItem(
        activity: Activity, item: EventsAnalyticsItem, itemId: String?
    ) {
        CoreAnalytics.log(
            CoreAnalyticsEventFactory.viewItem(
                item.name, itemId
            )
        )
    }

    sealed class EventsAnalyticsItem private constructor(val name: String) {
        object EventList : EventsAnalyticsItem("EventList")
        object EventDetails : EventsAnalyticsItem("EventDetails")
        object CategoryViewed : EventsAnalyticsItem("CategoryViewed")
        object EventSearch : EventsAnalyticsItem("EventSearch")
        object EventSearchCategory : EventsAnalyticsItem("EventSearchCategory")
        /**
         * This item is logged as "TapFeatureEvent", not under its own object name.
         */
        object EventFeatureEvent : EventsAnalyticsItem("TapFeatureEvent")
        object EventDetailCta : EventsAnalyticsItem("EventDetailCta")
        object EventListTrending : EventsAnalyticsItem("EventListTrending")
    }
}
