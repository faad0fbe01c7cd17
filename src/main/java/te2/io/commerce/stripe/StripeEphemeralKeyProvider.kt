/*
 * Supplies Stripe with ephemeral keys by running CommercePublishableKeyWorker and waiting for its
 * shared result. Each createEphemeralKey call attaches a one-shot observer that forwards the key
 * or the error to Stripe's listener and republishes the whole publishable key through
 * apiPublishableKeyLiveData.
 */
package te2.io.commerce.stripe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import com.stripe.android.EphemeralKeyProvider
import com.stripe.android.EphemeralKeyUpdateListener

import te2.io.braintree.CommercePublishableKeyOrError
import te2.io.commerce.CommerceModule
import te2.io.commerce.service.CommercePublishableKeyWorker
import te2.io.commerce.service.getEphemeralKeyString

class StripeEphemeralKeyProvider: EphemeralKeyProvider {
    private val apiPublishableKeyMutableLiveData = MutableLiveData<ApiPublishableKey>()
    val apiPublishableKeyLiveData: LiveData<ApiPublishableKey> = apiPublishableKeyMutableLiveData

    override fun createEphemeralKey(apiVersion: String, keyUpdateListener: EphemeralKeyUpdateListener) {
        // Enqueue runs first so the shared LiveData is reset to null; the observer added next is
        // then handed that null at once, which it skips, rather than an earlier call's result.
        CommercePublishableKeyWorker.enqueue(CommerceModule.application)

        val commercePublishableKeyOrErrorLiveData = CommercePublishableKeyWorker.commercePublishableKeyOrErrorLiveData
        commercePublishableKeyOrErrorLiveData.observeForever(object : Observer<CommercePublishableKeyOrError?> {
            override fun onChanged(commercePublishableKeyOrError: CommercePublishableKeyOrError?) {
                if (commercePublishableKeyOrError != null) {
                    if (commercePublishableKeyOrError.publishableKey != null) {
                        commercePublishableKeyOrError.getEphemeralKeyString()
                                ?.let {
                                    keyUpdateListener.onKeyUpdate(it)
                                } ?: keyUpdateListener.onKeyUpdateFailure(404, "Did not receive ephemeral key from server")

                        apiPublishableKeyMutableLiveData.postValue(commercePublishableKeyOrError.publishableKey)
                    } else {
                        keyUpdateListener.onKeyUpdateFailure(
                                commercePublishableKeyOrError.errorCode ?: 0,
                                commercePublishableKeyOrError.errorMessage)
                    }
                    // Removing itself after the first non-null value keeps each call tied to one
                    // result and stops this listener from being reused by later fetches.
                    commercePublishableKeyOrErrorLiveData.removeObserver(this)
                }
            }
        })
    }
}
