package com.renvodex.te2.core.analytics

import android.os.Bundle
import com.adobe.marketing.mobile.MobileCore

class AdobeAnalyticsProvider : AnalyticsProviderType {
    override fun log(eventName: String, params: Bundle?) {
        val mapParams = mutableMapOf<String, String>()
        // Every value is turned into a string, so a null entry becomes "null". Null params send an
        // empty map.
        params?.keySet()?.forEach { key ->
            mapParams[key] = params[key].toString()
        }
        MobileCore.trackAction(eventName, mapParams)
    }

    override fun setProperty(propertyName: String, value: String?) {
        // Properties are not sent to Adobe; trackAction only takes per-event context data.
    }
}
