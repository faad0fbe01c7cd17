package com.renvodex.te2.core.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.renvodex.te2.core.CoreModule

/** Firebase Analytics, the service CoreAnalytics sends to; also logs screens and actions. */
object DefaultFirebaseAnalytics {

    fun log(eventName: String, params: Bundle?) {
        val context = CoreModule.application ?: return
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
    }

    /** Logs that [screen] was shown, in venue [locationId] (isOnEdge: the user is there). */
    fun screenDisplayed(context: Context, screen: String, isOnEdge: Boolean, locationId: String, itemId: String? = null) {
        FirebaseAnalytics.getInstance(context).logEvent(
            "view_item",
            CoreAnalyticsEventFactory.viewItem(screen, itemId, isOnEdge, locationId).parameters()
        )
    }

    fun actionPerformed(context: Context, actionName: String) {
        val event = ActionPerformedEvent(actionName)
        FirebaseAnalytics.getInstance(context).logEvent(event.name(), event.parameters())
    }
}
