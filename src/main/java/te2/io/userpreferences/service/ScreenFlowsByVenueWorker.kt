/*
 * Fetches the screen flow for one venue through WorkManager and returns it to a suspended caller.
 * addOrReplaceOneTimeWorkAsync swaps in a new shared deferred, enqueues a request that needs a
 * network connection and carries the venue id as input data, then waits on the deferred. doWork
 * reads that id, calls the repository client and completes the deferred with a VenueScreenFlow or
 * with the error. A mutex lets only one caller run this sequence at a time.
 */
package te2.io.userpreferences.service

import android.content.Context
import android.util.Log

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.models.ScreenFlow

internal class ScreenFlowsByVenueWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {
        const val TAG = "ScreenFlowsByVenueWork"
        private const val TAG_VENUE_SCREEN_FLOW_WORKER ="TAG_VENUE_SCREEN_FLOW_WORKER"
        private const val KEY_VENUE_ID ="ScreenFlowsByVenueWorker.venueID"
        /**
         * Replaced before each enqueue, so the worker completes the instance the current caller is
         * awaiting.
         */
        internal var screenFlowCompletableDeferred = CompletableDeferred<VenueScreenFlow>()
        internal var isFetchingMutex = Mutex()
        internal fun getScreenFlowDeferred() : Deferred<VenueScreenFlow>{
            return screenFlowCompletableDeferred
        }

        suspend fun addOrReplaceOneTimeWorkAsync(venueId: String, context: Context): VenueScreenFlow = withContext(Dispatchers.Main){
            // Held through the await so no other caller can swap the deferred while this one
            // waits.
            isFetchingMutex.withLock {
                screenFlowCompletableDeferred = CompletableDeferred()
                // The worker reads this back under the same key. Without it doWork throws.
                val data = workDataOf(KEY_VENUE_ID to venueId)
                val constraint = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                val request = OneTimeWorkRequestBuilder<ScreenFlowsByVenueWorker>()
                        .setConstraints(constraint)
                        .addTag(TAG_VENUE_SCREEN_FLOW_WORKER)
                        .setInputData(data)
                        .build()
                val workManager = WorkManager.getInstance(context)
                // The unique-work name is TAG, not the tag added above. REPLACE drops any pending
                // venue fetch in favour of this one; for example, a fetch for venue A still
                // waiting for a network connection is replaced by one for venue B.
                workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request)
                workManager.getWorkInfoByIdLiveData(request.id)
                // Only the wait moves to IO, while the enqueue above runs on Main.
                withContext(Dispatchers.IO) {
                    getScreenFlowDeferred().await()
                }

            }
        }
    }

    override suspend fun doWork(): Result {
        val venueId = inputData.getString(KEY_VENUE_ID)
        // Both branches return inside this block, so execution reaches the throw only when the
        // venue id is missing.
        venueId?.let {
            try {
                val screenFlowResult = UserPreferencesRepository.client.getUserScreenFlowsByVenue(it)
                val venueScreenFlow = VenueScreenFlow(
                        it,
                        screenFlowResult
                )
                screenFlowCompletableDeferred.complete(venueScreenFlow)
                return Result.success()
            } catch (e: Exception){
                Log.e(TAG, "Error ", e)
                e.printStackTrace()
                // The waiting caller sees this exception rethrown from await.
                screenFlowCompletableDeferred.completeExceptionally(e)
                return Result.failure()
            }
        }

        throw IllegalStateException("ScreenFlowsByVenueWorker must set venueId as Input Data")

    }

     /**
      * The value handed to callers, holding the requested venue id and its fetched flow.
      * screenFlow defaults to null when it is not given.
      */
     class VenueScreenFlow(
             val venueId: String,
             val screenFlow: ScreenFlow? = null
     )
}
