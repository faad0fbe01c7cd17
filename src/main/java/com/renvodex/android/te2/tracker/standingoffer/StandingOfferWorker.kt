/*
 * Reports a beacon standing offer at most once every ten hours through a WorkManager job.
 * queueStandingOffer packs the beacon identifiers and location into the work input and enqueues a
 * one-time request that waits for a network connection. doWork holds a mutex shared by every
 * worker instance while it reads the last send time from shared preferences. It fails if fewer
 * than ten hours have passed; otherwise it hands the input to TrackerModule and then saves the new
 * time. Errors other than cancellation are recorded and the work is retried.
 */
package com.renvodex.android.te2.tracker.standingoffer

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex

class StandingOfferWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // Workers that run at once take turns, so each reads the time that the one before it saved.
        sendLock.lock()
        try {
            Log.v(TAG, "doWork started")

            //Only offer a standing offer once every ten hours
            val sharedPrefsCoroutine = SharedPreferencesCoroutine(applicationContext, SHARED_PREFERENCES_FILE_NAME)
            val lastStandingOfferTime = sharedPrefsCoroutine.getLong(KEY_LAST_SENT_STANDING_OFFER_TIME)
            val currentTime = System.currentTimeMillis()
            val diff =
                currentTime.minus(lastStandingOfferTime)

            // A failure result ends the work without a rerun. For example, a last send at 09:00
            // and a run at 15:00 give six hours, so this offer is dropped.
            if (diff < TimeUnit.HOURS.toMillis(10)) {
                return Result.failure()
            }

            //Standing offer params
            val proximityUUID = inputData.getString(KEY_PROXIMITY_UUID)!!
            // Missing keys read as zero, and a missing UUID throws, which goes to the retry
            // branch.
            val major = inputData.getInt(KEY_MAJOR, 0)
            val minor = inputData.getInt(KEY_MINOR, 0)
            val latitude = inputData.getDouble(KEY_LATITUDE, 0.0)
            val longitude = inputData.getDouble(KEY_LONGITUDE, 0.0)
            val accuracy = inputData.getFloat(KEY_ACCURACY, 0f)

            // The time is saved only after this call returns, so a throw here leaves the old time
            // in place and the retry is not blocked by the ten-hour check.
            TrackerModule.getInstance()!!.onBeaconStandingOffer(proximityUUID, major, minor, latitude, longitude, accuracy)
            sharedPrefsCoroutine.putLong(KEY_LAST_SENT_STANDING_OFFER_TIME, currentTime)
            Log.v(TAG, "doWork completed")
            return Result.success()
        } catch (e: Exception) {
            Log.v(TAG, "doWork failed")
            e.printStackTrace()
            // The exception is rethrown so that cancelling the coroutine is not turned into a
            // retry.
            if (e is CancellationException) throw e
            else {
                FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
                return Result.retry()
            }
        } finally {
            // This runs on every return and throw, including the early failure, so later workers
            // are never left waiting on the lock.
            sendLock.unlock()
        }
    }

    companion object {
        val SHARED_PREFERENCES_FILE_NAME = "standingOfferSharedPrefs"

        private const val KEY_LAST_SENT_STANDING_OFFER_TIME = "KEY_LAST_SENT_STANDING_OFFER_TIME"
        private const val KEY_STANDING_OFFER_RETRY_COUNT = "KEY_STANDING_OFFER_RETRY_COUNT"

        private const val TAG = "StandingOfferWorker"

        /** Held from reading the time of the last report to saving the new one. */
        private val sendLock = Mutex()

        // WorkManager Params
        private const val KEY_PROXIMITY_UUID = "KEY_PROXIMITY_UUID"
        private const val KEY_MAJOR = "KEY_MAJOR"
        private const val KEY_MINOR = "KEY_MINOR"
        private const val KEY_LATITUDE = "KEY_LATITUDE"
        private const val KEY_LONGITUDE = "KEY_LONGITUDE"
        private const val KEY_ACCURACY = "KEY_ACCURACY"

        /**
         * Each call enqueues a separate request, so bursts of calls queue several workers. The
         * lock and the time check let the first one send, and the rest fail.
         */
        fun queueStandingOffer(
            proximityUUID: String,
            major: Int,
            minor: Int,
            latitude: Double,
            longitude: Double,
            accuracy: Float,
            context: Context) {

            val inputData = workDataOf( KEY_PROXIMITY_UUID to proximityUUID,
                KEY_MAJOR to major,
                KEY_MINOR to minor,
                KEY_LATITUDE to latitude,
                KEY_LONGITUDE to longitude,
                KEY_ACCURACY to accuracy
            )

            val workRequest = OneTimeWorkRequestBuilder<StandingOfferWorker>()
                .setInputData(inputData)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()

            WorkManager
                .getInstance(context)
                .enqueue(workRequest)
        }
    }
}
