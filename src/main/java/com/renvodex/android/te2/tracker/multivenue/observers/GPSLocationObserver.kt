package com.renvodex.android.te2.tracker.multivenue.observers

import android.location.Location
import android.util.Log
import androidx.lifecycle.Observer
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.tracker.multivenue.VenueBoundaryTransition
import com.renvodex.te2.core.model.GeofenceInfo

/**
 * Watches location fixes and checks each against a list of circular geofences. On the first
 * geofence that contains the fix, it posts a VENUE_ENTER transition for that geofence's venue and
 * notifies TrackerModule with the coordinates. Both steps are skipped when the current shared
 * value already records entry into that same venue. A null geofence list means no fix ever
 * matches.
 */
class GPSLocationObserver(private val geofenceInfoList: List<GeofenceInfo>?) : Observer<Location?> {

    companion object {
        private const val TAG = "GPSLocationObserver"
    }

    private val mCurrentVenueIdMutableLiveData = CurrentVenueIdLiveData.getInstance()

    override fun onChanged(t: Location?) {
        if (t != null) {
            // Null fixes are ignored.
            getVenueIdIfInLocation(t)
                    ?.let { venueId ->
                        // If there's a match and the current venue/boundary transition state does not already
                        //  have an entry for the matching venue, post a new VenueBoundaryTransition
                        val venueBoundaryTransition = mCurrentVenueIdMutableLiveData.value
                        // Posts when there is no state yet, when the last state was an exit, or
                        // when the venue differs, so repeated fixes inside one venue post only
                        // once.
                        if (venueBoundaryTransition == null ||
                            venueBoundaryTransition.boundaryTransition != VenueBoundaryTransition.VENUE_ENTER ||
                            venueBoundaryTransition.venueId != venueId) {
                            val newViewBoundaryTransition = VenueBoundaryTransition.Builder()
                                    .setVenueId(venueId)
                                    .setBoundaryTransition(VenueBoundaryTransition.VENUE_ENTER)
                                    .build()

                            Log.d(TAG, "onChanged: entering from GPS read $venueId")
                            // postValue is delivered asynchronously, so the TrackerModule call
                            // below runs before observers of the live data see this transition.
                            mCurrentVenueIdMutableLiveData.postValue(newViewBoundaryTransition)
                            // Also notify TrackerModule
                            TrackerModule.getInstance()!!.onGeofenceEntered(
                                    venueId, t.latitude, t.longitude)
                        }
                    }
        }
    }

    /**
     * Walks the list in order and returns the first geofence whose centre lies within its radius,
     * so where geofences overlap the earlier entry wins.
     */
    private fun getVenueIdIfInLocation(location: Location): String? {
        geofenceInfoList?.forEach { geofenceInfo ->
            val ftLocation = Location("LocationTracker").apply {
                latitude = geofenceInfo.latitude
                longitude = geofenceInfo.longitude
            }
            val geoLocation = Location("LocationTracker").apply {
                latitude = location.latitude
                longitude = location.longitude
            }

            // distanceTo gives metres and is compared directly with radius, so radius is treated
            // as metres. The test is strict: with a radius of 100, a distance of 99.5 matches but
            // exactly 100 does not.
            if (ftLocation.distanceTo(geoLocation) < geofenceInfo.radius) {
                return geofenceInfo.venueId
            }
        }
        // Reached when nothing matches or the list is null.
        return null
    }

}
