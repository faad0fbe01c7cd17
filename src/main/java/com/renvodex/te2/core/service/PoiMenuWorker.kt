/*
 * Fetches a venue's menus as background work and publishes the result through a LiveData shared by
 * the whole process. enqueue stores the venue id and commerce flag as input data. doWork reads
 * them, calls the repository's client and posts the body, or null on an HTTP error, wrapped in an
 * Event.
 */
package com.renvodex.te2.core.service

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu

class PoiMenuWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        private const val KEY_VENUE_ID = "PoiMenuWorker.venueID"
        private const val KEY_IS_COMMERCE_ENABLED = "PoiMenuWorker.IsCommerceEnabled"
        const val TAG = "CorePoiMenuW"
        private const val POI_MENU_KEY_TAG = "api-poi-menu-tag"
        /**
         * A null payload means the server returned a non-success status.
         */
        private val poiMenuMutableLiveData = MutableLiveData<Event<List<ApiPoiMenu>?>>()
        val poiMenuLiveData: LiveData<Event<List<ApiPoiMenu>?>> = poiMenuMutableLiveData

        fun enqueue(apiVenueId: String, apiIsCommerceEnabled: Boolean = true, context: Context): LiveData<WorkInfo> {

            val data = Data.Builder()
                .putString(KEY_VENUE_ID, apiVenueId)
                .putBoolean(KEY_IS_COMMERCE_ENABLED, apiIsCommerceEnabled)
                .build()

            // Drops any earlier menu fetch, so a newer request replaces it instead of racing it to
            // the shared LiveData.
            WorkManager.getInstance(context).cancelAllWorkByTag(POI_MENU_KEY_TAG)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request =
                OneTimeWorkRequest.Builder(PoiMenuWorker::class.java).setConstraints(constraints).setInputData(data)
                    .addTag(POI_MENU_KEY_TAG).build()
            WorkManager.getInstance(context).enqueue(request)

            // This tracks the job's state; the menus themselves arrive through poiMenuLiveData.
            return WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.id)
        }
    }

    override suspend fun doWork(): Result {
        // Thrown outside the try, so a missing venue id escapes doWork instead of returning
        // failure.
        val apiVenueId = inputData.getString(KEY_VENUE_ID) ?: throw IllegalStateException(
            "PoiMenuWorker must set venueId as Input Data"
        )

        val apiIsCommerceEnabled = inputData.getBoolean(KEY_IS_COMMERCE_ENABLED, true)

        return try {
            val menus = PoiMenuRepository.instance.client.getPoiMenus(apiVenueId, apiIsCommerceEnabled)
            // Both branches report success to WorkManager; an HTTP error shows only as a null
            // Event.
            if(menus.isSuccessful) {
                poiMenuMutableLiveData.postValue(Event(menus.body()))
            } else {
                poiMenuMutableLiveData.postValue(Event(null))
            }
            Result.success()
        } catch (exception: Exception) {
            Log.e(TAG, "Error ", exception)
            exception.printStackTrace()
            FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(
                exception, TAG
            )
            Result.failure()
        }
    }
}
