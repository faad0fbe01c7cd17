/*
 * Fetches the customer's screen flow in the background through WorkManager and hands the result
 * back to a suspended caller. getScreenFlow installs a fresh shared deferred, enqueues a one-time
 * request that needs a network connection, and waits on that deferred. doWork, run later by
 * WorkManager, completes the same deferred with the fetched flow or with the error. The mutex lets
 * one caller at a time through, so each caller awaits the deferred it installed.
 */
package te2.io.userpreferences.service

import android.content.Context
import android.util.Log

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.models.ScreenFlow

import timber.log.Timber

internal class ScreenFlowsByCustomerWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {
        const val TAG = "ScreenFlowsByCustomerW"
        /**
         * Reassigned for every request, and doWork completes whichever instance is current when it
         * runs. It must therefore be swapped before the work is enqueued.
         */
        internal var screenFlowCompletableDeferred = CompletableDeferred<ScreenFlow>()
        private const val CUSTOMER_QUEUE = "customer-queue"
        /**
         * Holds the JSON of the last successful fetch and is set only by doWork.
         */
        private var CACHED_LARGE_SCREEN_FLOW_VALUE = ""
        internal var isFetchingMutex = Mutex()
        internal fun getScreenFlowDeferred() : Deferred<ScreenFlow>{
            return screenFlowCompletableDeferred
        }

        suspend fun getScreenFlow(context: Context): ScreenFlow = withContext(Dispatchers.Main){
            // Held for the whole fetch, including the await, so a second caller cannot replace the
            // deferred while the first is still waiting on it.
            isFetchingMutex.withLock {
                Log.d(TAG, "called getScreenFlow()")
                screenFlowCompletableDeferred = CompletableDeferred()
                val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                val request = OneTimeWorkRequestBuilder<ScreenFlowsByCustomerWorker>()
                        .setConstraints(constraints)
                        .addTag(CUSTOMER_QUEUE)
                        .build()


                val workManager = WorkManager.getInstance(context)
                // REPLACE under a fixed unique name means a pending customer fetch is swapped for
                // this request rather than run alongside it.
                workManager.enqueueUniqueWork(CUSTOMER_QUEUE, ExistingWorkPolicy.REPLACE, request)
                workManager.getWorkInfoByIdLiveData(request.id)
                // Suspends until doWork completes the deferred. A failure there is rethrown here,
                // and withLock still releases the mutex.
                getScreenFlowDeferred().await()
            }
        }
    }

    override suspend fun doWork(): Result {
        return try {
            val result = UserPreferencesRepository.client.getUserScreenFlowsByCustomer()
            // The result is also serialised through the repository's Moshi adapter and kept in the
            // cache field below.
            val json = UserPreferencesRepository.moshiScreenFlowAdapter.toJson(result)
            // The screen flow itself is handed over through the deferred, not the work output
            val output = Data.Builder().putString("screen-flow", "").build()
            CACHED_LARGE_SCREEN_FLOW_VALUE = json
            screenFlowCompletableDeferred.complete(result)
            Result.success(output)
        } catch (ex: Exception) {
            // The exception is logged through Timber only when the extension returns true, but the
            // deferred is failed in every case.
            if (FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(ex, TAG)) {
                Timber.e(ex)
            }
            // Without this the waiting caller would stay suspended and keep holding the mutex.
            screenFlowCompletableDeferred.completeExceptionally(ex)

            Result.failure()
        }
    }
}
