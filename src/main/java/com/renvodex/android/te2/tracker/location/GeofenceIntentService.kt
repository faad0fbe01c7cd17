/*
 * Turns each geofencing intent from the system into repository events. An error goes to
 * GeofenceRepository as status-code text. Otherwise each triggering geofence is posted as a
 * GeofenceTransitionEvent carrying the triggering location, and the raw event is appended to a
 * process-wide LiveData list on the main thread. The list grows by one event per handled intent.
 */
package com.renvodex.android.te2.tracker.location

import android.app.IntentService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.renvodex.te2.core.model.RegionEvent

/**
 * Receives the system's geofence transitions (GeofenceTracker's PendingIntent) and hands them to
 * GeofenceRepository, one event a triggering geofence, and to the multi-venue observers.
 */
@Suppress("DEPRECATION")
class GeofenceIntentService : IntentService(TAG) {

    override fun onHandleIntent(intent: Intent?) {
        // If the intent is null or fromIntent yields null, nothing is posted.
        val geofencingEvent = intent?.let { GeofencingEvent.fromIntent(it) } ?: return
        if (geofencingEvent.hasError()) {
            GeofenceRepository.getInstance().postGeofenceError(
                GeofenceStatusCodes.getStatusCodeString(geofencingEvent.errorCode))
            return
        }
        val triggeringLocation = geofencingEvent.triggeringLocation
        val location = RegionEvent.LocationInfo().apply {
            // With no triggering location, the event reports latitude and longitude 0.0 and
            // accuracy 0.
            lat = triggeringLocation?.latitude ?: 0.0
            lon = triggeringLocation?.longitude ?: 0.0
            horizontalAccuracy = triggeringLocation?.accuracy ?: 0f
        }
        geofencingEvent.triggeringGeofences?.forEach { geofence ->
            GeofenceRepository.getInstance().postGeofenceTransition(
                GeofenceTransitionEvent(geofence.requestId, geofencingEvent.geofenceTransition, location))
        }
        // LiveData.setValue must run on the main thread. Reading and writing the list in one
        // main-thread task keeps two quick events from overwriting each other's append.
        Handler(Looper.getMainLooper()).post {
            geofenceEventLiveData.value = (geofenceEventLiveData.value ?: emptyList()) + geofencingEvent
        }
    }

    companion object {
        private const val TAG = "GeofenceIntentService"
        private val geofenceEventLiveData = MutableLiveData<List<GeofencingEvent>>()

        @JvmStatic
        fun getGeofenceEventLiveData(): MutableLiveData<List<GeofencingEvent>> = geofenceEventLiveData
    }
}
