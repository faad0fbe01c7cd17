/*
 * Runs a Firebase Remote Config fetch-and-activate as WorkManager background work that waits for a
 * network connection. Callers go through enqueueUniqueRemoteConfigFetchWorkRequest, which keeps at
 * most one such request queued under TAG.
 */
package io.te2.refapp.remoteConfig

import android.content.Context

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException

import kotlinx.coroutines.tasks.await

import timber.log.Timber

/**
 * Worker to perform fetchAndActivate for Firebase Remote Config.
 */
class RemoteConfigFetchWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Success covers both outcomes of fetchAndActivate, whether or not new values were activated.
     * Remote Config exceptions return retry, so WorkManager reschedules the work with backoff. Any
     * other exception goes to Crashlytics through ifNotExpectedRecordException and ends the work
     * with failure.
     */
    override suspend fun doWork(): Result = try {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().await()
        Result.success()
    } catch (e: Exception) {
        Timber.e(e, "Exception")
        if (e is FirebaseRemoteConfigException) {
            Result.retry()
        } else {
            FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
            Result.failure()
        }
    }

    companion object {
        /**
         * Serves both as the Crashlytics tag and as the unique work name, so REPLACE cancels any
         * pending or running fetch under this name.
         */
        const val TAG = "RemoteConfigFetchWorker"

        private fun createRemoteConfigFetchWorkRequest(): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // The CONNECTED constraint holds the request until some network is available.
            return OneTimeWorkRequestBuilder<RemoteConfigFetchWorker>()
                .setConstraints(constraints)
                .build()
        }

        /**
         * Enqueues a unique fetch, replacing any pending one.
         */
        fun enqueueUniqueRemoteConfigFetchWorkRequest(context: Context): Operation =
            WorkManager.getInstance(context).enqueueUniqueWork(
                TAG, ExistingWorkPolicy.REPLACE,
                createRemoteConfigFetchWorkRequest()
            )
    }
}
