/*
 * Handles each new set of detected beacons. For every beacon it reports the beacon to
 * TrackerModule and builds a VENUE_ENTER transition keyed by the beacon id. It posts that
 * transition to the shared CurrentVenueIdLiveData only when the current value is not already an
 * entry for the same id.
 */
package com.renvodex.android.te2.tracker.multivenue.observers

import android.util.Log
import androidx.lifecycle.Observer
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.tracker.multivenue.VenueBoundaryTransition
import com.renvodex.te2.core.model.BeaconInfo

class BeaconSetObserver : Observer<Set<BeaconInfo>?> {

    companion object {
        private const val TAG = "BeaconSetObserver"
    }

    /**
     * Shared singleton that the GPS and geofence observers also post to.
     */
    private val mCurrentVenueIdMutableLiveData: CurrentVenueIdLiveData =
            CurrentVenueIdLiveData.getInstance()

    override fun onChanged(t: Set<BeaconInfo>?) {
        // A null or empty set changes nothing.
        if (t == null || t.isEmpty()) return

        val allEntering = t

        // broadcast an enter transition for the venue of each entered beacon
        for (info in allEntering) {
            val id = info.id
            val venue = VenueBoundaryTransition.Builder()
                    .setVenueId(id!!)
                    .setBoundaryTransition(VenueBoundaryTransition.VENUE_ENTER)
                    .build()

            val trackerModule = TrackerModule.getInstance()
            if (trackerModule != null) {
                trackerModule.onBeaconEntered(info)
            } else {
                Log.w(TAG, "onChanged: trackerModule is null")
            }

            // don't allow duplicate messaging if there's no state change
            val currentVenueState = mCurrentVenueIdMutableLiveData.value
            // value holds only what has already been dispatched, and postValue is applied later on
            // the main thread. So with beacons A and B in one set, both pass this check, both are
            // posted, and only the last post, B, is delivered.
            if (currentVenueState == null || currentVenueState.venueId != id || currentVenueState.boundaryTransition != VenueBoundaryTransition.VENUE_ENTER) {
                Log.d(TAG, "onChanged: beacon getID/venue entering venue = $id")
                mCurrentVenueIdMutableLiveData.postValue(venue)
            }
        }
    }
}
