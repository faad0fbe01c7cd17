package com.renvodex.te2.core.analytics

/** Sends analytics events to the app's analytics service. */
object CoreAnalytics {

    fun log(event: AnalyticsEventType) {
        DefaultFirebaseAnalytics.log(event.name(), event.parameters())
    }
}
