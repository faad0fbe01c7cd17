/*
 * Runs as unique one-time work that downloads the places from the URL in its input data. Each
 * venue-type place with an id and a location becomes a GeofenceInfo, and these are registered with
 * GeofenceTracker, which is then started. On the main thread it replaces its position and
 * geofence-event observers with new ones built from this download. The observers sit in companion
 * fields, so they outlast the run, and each later run detaches the previous pair before attaching
 * its own.
 */
package com.renvodex.android.te2.tracker.multivenue

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.renvodex.android.te2.tracker.location.GeofenceIntentService
import com.renvodex.android.te2.tracker.location.GeofenceTracker
import com.renvodex.android.te2.tracker.location.LocationRepository
import com.renvodex.android.te2.tracker.multivenue.observers.GPSLocationObserver
import com.renvodex.android.te2.tracker.multivenue.observers.GeofenceEventObserver
import com.renvodex.te2.core.model.GeofenceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the multi-venue places and watches their venues: a geofence a venue, and the user's
 * position and geofence transitions, which set CurrentVenueIdLiveData on entering one.
 */
class MultiVenueMonitoringWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // A failed request or a response without places makes WorkManager retry the work later.
        val places = MultiVenueDataRepository.getMultiVenuePlace(inputData.getString(KEY_URL))?.places
            ?: return Result.retry()
        // Places of another type, or lacking an id or a location, get no geofence. The place id is
        // passed as both of the first two arguments, and the radius is narrowed to Float.
        val venueGeofences = places.filter { it.type == MultiVenuePlace.TYPE_VENUE && it.id != null && it.getLocation() != null }
            .map { place ->
                val location = place.getLocation()!!
                GeofenceInfo(place.id!!, place.id!!, location.lat, location.lon, location.radius.toFloat())
            }
        // observeForever has to be called on the main thread, so the tracker and observer setup is
        // moved there.
        withContext(Dispatchers.Main) {
            GeofenceTracker.getInstance(applicationContext).run {
                addGeofences(venueGeofences)
                start()
            }
            // Removing the old observers first keeps repeated runs from stacking observers on the
            // shared LiveData.
            gpsLocationObserver?.let { LocationRepository.getInstance().locationLiveData.removeObserver(it) }
            geofenceEventObserver?.let { GeofenceIntentService.getGeofenceEventLiveData().removeObserver(it) }
            // The position observer gets only the venue geofences, while the geofence-event
            // observer gets every place.
            gpsLocationObserver = GPSLocationObserver(venueGeofences).also {
                LocationRepository.getInstance().locationLiveData.observeForever(it)
            }
            geofenceEventObserver = GeofenceEventObserver(places).also {
                GeofenceIntentService.getGeofenceEventLiveData().observeForever(it)
            }
        }
        return Result.success()
    }

    companion object {
        private const val KEY_URL = "KEY_MULTI_VENUE_URL"
        private const val WORK_NAME = "MultiVenueMonitoringWorker"
        private var gpsLocationObserver: GPSLocationObserver? = null
        private var geofenceEventObserver: GeofenceEventObserver? = null

        fun queueWork(multiVenueUrl: String, context: Context) {
            val request = OneTimeWorkRequest.Builder(MultiVenueMonitoringWorker::class.java)
                .setInputData(workDataOf(KEY_URL to multiVenueUrl))
                .build()
            // REPLACE cancels pending or running work of this name, so only the latest URL is
            // processed.
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
