package com.renvodex.te2.core.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsHelper {

    /** Logs [event] for [name] (a screen or a control), with [params] when given. */
    @JvmStatic
    fun registerAnalyticsEvent(context: Context, event: AnalyticsEvent, name: String, params: Bundle?) {
        val bundle = Bundle(params ?: Bundle()).apply { putString("name", name) }
        FirebaseAnalytics.getInstance(context).logEvent(event.eventName, bundle)
    }
}
