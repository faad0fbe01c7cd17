package com.renvodex.te2.core.analytics

import android.os.Bundle

/** An analytics service that events are sent to. */
interface AnalyticsProviderType {
    fun log(eventName: String, params: Bundle?)
    fun setProperty(propertyName: String, value: String?)
}
