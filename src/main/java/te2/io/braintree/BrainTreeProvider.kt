/*
 * Publishes the latest key or error as LiveData and starts fetches through the worker.
 * fetchClientToken does nothing while Braintree is disabled.
 */
package te2.io.braintree

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BrainTreeProvider {

    private val apiKeyOrErrorMutableLiveData = MutableLiveData<CommercePublishableKeyOrError>()

    val apiKeyOrErrorLiveData: LiveData<CommercePublishableKeyOrError> = apiKeyOrErrorMutableLiveData

    fun fetchClientToken() {
        if (BrainTreeModule.isBrainTreeEnabled) {
                GlobalScope.launch {
                    try {
                        val commercePublishableKeyOrError: CommercePublishableKeyOrError =
                            BrainTreeClientTokenWorker.enqueue(BrainTreeModule.application)
                        // postValue is needed because this coroutine runs off the main thread, and
                        // observers receive the value on the main thread.
                        apiKeyOrErrorMutableLiveData.postValue(commercePublishableKeyOrError)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

        }
    }


}
