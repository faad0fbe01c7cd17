/*
 * Keeps the app-wide Stripe CustomerSession, built from a StripeEphemeralKeyProvider when Stripe
 * is enabled in CommerceModule, and lets it be rebuilt with a fresh provider.
 */
package te2.io.commerce.stripe

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import com.stripe.android.CustomerSession

import kotlin.jvm.JvmStatic

import te2.io.commerce.CommerceModule

object StripeCustomerSession {
    @JvmStatic
    var stripeCustomerSession: CustomerSession

    private var stripeEphemeralKeyLiveData: LiveData<Any?>? = null
    var apiPublishableKeyLiveData: LiveData<ApiPublishableKey>? = null

    init {
        if (CommerceModule.isStripeEnabled) {
            val ephemeralKeyProvider = StripeEphemeralKeyProvider()
            apiPublishableKeyLiveData = ephemeralKeyProvider.apiPublishableKeyLiveData
            stripeEphemeralKeyLiveData = Transformations.map(ephemeralKeyProvider.apiPublishableKeyLiveData) { it?.ephemeralKey }

            CustomerSession.initCustomerSession(ephemeralKeyProvider)
        }

        // Runs even when Stripe is disabled and no session was initialized here.
        stripeCustomerSession = CustomerSession.getInstance()
    }

    /**
     * Ends the current session and starts one with a new provider, so apiPublishableKeyLiveData
     * now points at a different LiveData; observers of the old one receive no further values and
     * must subscribe again. Does nothing when Stripe is disabled.
     */
    @JvmStatic
    fun reset() {
        if (CommerceModule.isStripeEnabled) {

            CustomerSession.endCustomerSession()

            val ephemeralKeyProvider = StripeEphemeralKeyProvider()
            apiPublishableKeyLiveData = ephemeralKeyProvider.apiPublishableKeyLiveData
            if (apiPublishableKeyLiveData != null) {
                stripeEphemeralKeyLiveData = Transformations.map(ephemeralKeyProvider.apiPublishableKeyLiveData) { it?.ephemeralKey }
            }

            CustomerSession.initCustomerSession(ephemeralKeyProvider)
            stripeCustomerSession = CustomerSession.getInstance()
        }
    }
}
