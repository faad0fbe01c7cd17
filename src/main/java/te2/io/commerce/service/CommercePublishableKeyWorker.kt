/*
 * Fetches the commerce publishable key in a WorkManager job and hands the outcome to one LiveData
 * shared by all callers. enqueue clears that LiveData, cancels any earlier tagged request and
 * schedules a single network-bound run. doWork then calls the repository client and posts either
 * the parsed body or the HTTP error code and body text. The returned WorkInfo LiveData reports
 * only the job's state.
 */
package te2.io.commerce.service

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.concurrent.CancellationException

import te2.io.braintree.CommercePublishableKeyOrError
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository

class CommercePublishableKeyWorker(context: Context, params: WorkerParameters)
    : CoroutineWorker(context, params) {

    /**
     * postValue is used because the worker runs off the main thread. An exception posts nothing,
     * so the shared LiveData keeps the null set by enqueue and only the failure Result reports it.
     */
    override suspend fun doWork(): Result {
        return try {
            val response = CommerceRepository.client.getPublishableKey(CommerceModule.venueId,
                    CommerceRepository.poiIdMenuSelected)

            if (response.isSuccessful) {
                commercePublishableKeyOrErrorMutableLiveData.postValue(CommercePublishableKeyOrError(response.body()))
            } else {
                // When errorBody() is null, the safe call yields null and toString() turns it into
                // the text "null".
                commercePublishableKeyOrErrorMutableLiveData.postValue(CommercePublishableKeyOrError(
                        null, response.code(), response.errorBody()?.string().toString()))
            }

            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "Error ", e)
            e.printStackTrace()

            // Cancellation, such as from cancelAllWorkByTag in enqueue, is logged but not sent to
            // Crashlytics.
            if (e !is CancellationException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            Result.failure()
        }
    }

    companion object {
        const val TAG = "CommercePublishableKeyW"
        private const val PUBLISHABLE_KEY_TAG = "api-publishable-key-tag"

        private val commercePublishableKeyOrErrorMutableLiveData = MutableLiveData<CommercePublishableKeyOrError>()
        val commercePublishableKeyOrErrorLiveData: LiveData<CommercePublishableKeyOrError> = commercePublishableKeyOrErrorMutableLiveData

        /**
         * Sets the LiveData value directly, which must happen on the main thread.
         */
        fun enqueue(context: Context): LiveData<WorkInfo> {
            // reset live data
            commercePublishableKeyOrErrorMutableLiveData.value = null

            // Prevent multiple calls to the api
            WorkManager.getInstance(context).cancelAllWorkByTag(PUBLISHABLE_KEY_TAG)

            val clientTokenRequest = OneTimeWorkRequest.Builder(CommercePublishableKeyWorker::class.java)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .addTag(PUBLISHABLE_KEY_TAG)
                    .build()

            WorkManager.getInstance(context).enqueue(clientTokenRequest)

            return WorkManager.getInstance(context).getWorkInfoByIdLiveData(clientTokenRequest.id)
        }
    }
}
