/*
 * Fetches a payment client key in a background WorkManager job and hands the result back to a
 * suspended caller through a CompletableDeferred shared in the companion. enqueue cancels earlier
 * tagged work, schedules a one-time job that needs a network, and then suspends until doWork
 * completes the deferred. doWork completes it with either the response body or an HTTP code and
 * message. Other exceptions also complete it and are reported to Crashlytics, while a cancelled
 * run leaves it pending for the replacement request.
 */
package te2.io.braintree

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import kotlinx.coroutines.CompletableDeferred
import retrofit2.Response
import java.util.concurrent.CancellationException

class BrainTreeClientTokenWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        // Completed by doWork with the fetched key or the error
        private var commercePublishableKeyOrErrorDeferred: CompletableDeferred<CommercePublishableKeyOrError> = CompletableDeferred()

        suspend fun enqueue(context: Context): CommercePublishableKeyOrError {
            // Replaced before enqueueing once completed because complete() on an already-completed
            // deferred is ignored, and the new request would return the old result. A pending one is
            // kept so earlier callers receive the result of the new request.
            if (commercePublishableKeyOrErrorDeferred.isCompleted) {
                commercePublishableKeyOrErrorDeferred = CompletableDeferred()
            }
            // Cancelling earlier tagged work makes a running older job throw
            // CancellationException, which doWork skips, so normally only the newest request
            // completes the deferred.
            WorkManager.getInstance(context).cancelAllWorkByTag(PUBLISHABLE_KEY_TAG)
            // The job waits for a connected network, so the await below can stay suspended for as
            // long as the device is offline.
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request = OneTimeWorkRequestBuilder<BrainTreeClientTokenWorker>()
                .setConstraints(constraints).addTag(PUBLISHABLE_KEY_TAG).build()
            WorkManager.getInstance(context).enqueue(request)
            WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.id)
            // Every caller that arrives while the deferred is pending receives the same result.
            return commercePublishableKeyOrErrorDeferred.await()
        }

        private const val PUBLISHABLE_KEY_TAG = "api-publishable-key-tag"
        const val TAG = "BTClientTokenWorker"
    }

    override suspend fun doWork(): Result {

        return try {

            // The venue and selected poi ids are read from the repository when the job runs, not
            // when it is enqueued.
            val apiPublishableKeyResponse: Response<ApiPublishableKey?> = BrainTreeRepository.client.getBrainTreeClientKeyAsync(
                BrainTreeRepository.venueId, BrainTreeRepository.getPoiIdMenuSelected())


            if (apiPublishableKeyResponse.isSuccessful) {

                // A successful response can still carry a null body, which is passed on as is.
                commercePublishableKeyOrErrorDeferred
                    .complete(CommercePublishableKeyOrError(apiPublishableKeyResponse.body()))
            } else {
                commercePublishableKeyOrErrorDeferred.complete(
                    CommercePublishableKeyOrError(
                        repositoryErrorCode = apiPublishableKeyResponse.code(),
                        repositoryErrorMessage = apiPublishableKeyResponse.errorBody()?.string().toString()
                    ))
            }
            Result.success()

        } catch (e: Exception) {
            Log.e(TAG, "Error ", e)
            e.printStackTrace()
            // Skipping cancellation keeps the deferred pending, so waiting callers get the result
            // of the request that replaced this one.
            if (e !is CancellationException) {
                commercePublishableKeyOrErrorDeferred.complete(
                    CommercePublishableKeyOrError(repositoryErrorMessage = e.toString()))
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(e)
            }
            // A failed result is final for this request, and WorkManager does not retry it.
            Result.failure()
        }
    }


}
