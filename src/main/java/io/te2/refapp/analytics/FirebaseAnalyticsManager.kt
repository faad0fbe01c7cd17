/*
 * Turns each purchase result from the commerce module into an analytics event named "purchase",
 * with the currency and value as parameters. Logging starts when an instance is created, so each
 * instance adds its own observer and logs each purchase once.
 */
package io.te2.refapp.analytics

import android.os.Bundle

import com.renvodex.te2.core.analytics.AnalyticsEventType
import com.renvodex.te2.core.analytics.CoreAnalytics

import te2.io.commerce.CommerceModule

class FirebaseAnalyticsManager {
    
    init {
        // observeForever is tied to no lifecycle, and LiveData only accepts it on the main thread;
        // a null value logs nothing.
        CommerceModule.purchaseSuccessLiveData.observeForever {
            it?.run {
                val bundle = Bundle().apply {
                    putString("currency", currency)
                    putDouble("value", purchaseAmount)
                }
                CoreAnalytics.log(object : AnalyticsEventType {
                    override fun name(): String {
                        return "purchase"
                    }
                    
                    override fun parameters(): Bundle {
                        return bundle
                    }
                })
            }
        }
    }
}
