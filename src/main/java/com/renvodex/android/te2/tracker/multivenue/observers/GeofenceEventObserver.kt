/*
 * Reacts to lists of geofencing events delivered by GeofenceIntentService's live data. For ENTER
 * or DWELL events it looks for a "venue"-type MultiVenuePlace whose id equals the requestId of one
 * of the triggering geofences. On the first match it posts a VENUE_ENTER transition to the shared
 * CurrentVenueIdLiveData, clears the event list, and posts the empty list back, so those events
 * are not handled again. Unlike the beacon and GPS observers, it posts without comparing against
 * the current value.
 */
package com.renvodex.android.te2.tracker.multivenue.observers

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.renvodex.android.te2.tracker.location.GeofenceIntentService
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.tracker.multivenue.MultiVenuePlace
import com.renvodex.android.te2.tracker.multivenue.VenueBoundaryTransition

/**
 * The place list is fixed at construction and searched on every change.
 */
class GeofenceEventObserver(private val mMultiVenuePlaces: List<MultiVenuePlace>) : Observer<List<GeofencingEvent>?> {

    companion object {
        private const val TAG = "GeofenceEventObserver"
        /**
         * Held in the companion, so every instance posts to the same reference.
         */
        private val mCurrentVenueIdMutableLiveData = CurrentVenueIdLiveData.getInstance()
    }

    private val mGeofenceEventLiveData: MutableLiveData<List<GeofencingEvent>>

    override fun onChanged(t: List<GeofencingEvent>?) {
        if (t != null) {
            Log.d(TAG, "onChanged: geofencingEvents != null")
            // toMutableList makes a new list, so the later clear() empties this copy and not the
            // list the live data delivered.
            checkVenuesEnteredFromGeofence(t.toMutableList(), mMultiVenuePlaces)
        }
    }

    private fun checkVenuesEnteredFromGeofence(
        geofencingEvents: MutableList<GeofencingEvent>, multiVenuePlaces: List<MultiVenuePlace>) {
        Log.d(TAG, "checkVenuesEnteredFromGeofence: multiVenuePlaces != null && geofencingEvents != null")

        // See if one of the multiVenuePlaces corresponds to a triggering geofencing event
        geofencingEvents
                .filter {
                    // Exit events and any other transition types are dropped here.
                    checkIsEnterOrDwell(it)
                }
                .forEach { event ->
                    multiVenuePlaces
                            .filter { it.type == "venue" }
                            .forEach { multiVenuePlace ->

                                val geofence = event.triggeringGeofences?.find { triggeringGeofence ->
                                    triggeringGeofence.requestId == multiVenuePlace.id
                                }

                                // Events form the outer loop and places the inner one, so the
                                // match is the first venue place, in list order, that matches a
                                // triggering geofence of the earliest qualifying event.
                                geofence?.let { foundFence ->
                                    Log.d(TAG, "checkVenuesEnteredFromGeofence: entered ${foundFence.requestId}")
                                    val venue = VenueBoundaryTransition.Builder()
                                            .setVenueId(foundFence.requestId)
                                            .setBoundaryTransition(VenueBoundaryTransition.VENUE_ENTER)
                                            .build()
                                    mCurrentVenueIdMutableLiveData.postValue(venue)
                                    // Also clear geofencingEvents list so that this isn't processed again
                                    geofencingEvents.clear()
                                    // Posting the cleared list also discards the events after the
                                    // match; a list that yields no match is neither cleared nor
                                    // reposted.
                                    mGeofenceEventLiveData.postValue(geofencingEvents)
                                    // Handle only the first venue
                                    return
                                }
                            }
                }
    }

    /**
     * Obtains the event live data from GeofenceIntentService when the observer is constructed.
     */
    init {
        mGeofenceEventLiveData = GeofenceIntentService.getGeofenceEventLiveData()
    }

    /**
     * Only ENTER and DWELL count as being inside a venue.
     */
    private fun checkIsEnterOrDwell(event: GeofencingEvent): Boolean =
        when (event.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER, Geofence.GEOFENCE_TRANSITION_DWELL -> true
            else -> false
        }
}
