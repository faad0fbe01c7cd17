package com.renvodex.android.te2.tracker.location

import android.content.Intent
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import org.robolectric.Robolectric

/**
 * Play Services' part in the tests (its location services don't run under Robolectric): a fix is handed to
 * the callback that the app's PositionTracker registered, and a geofence transition to the manifest's
 * GeofenceIntentService with the extras that Play Services puts in the app's PendingIntent.
 */
object PlayServicesLocation {
    private fun fix(latitude: Double, longitude: Double, accuracy: Float) = Location("fused").apply {
        this.latitude = latitude
        this.longitude = longitude
        this.accuracy = accuracy
    }

    fun deliver(latitude: Double, longitude: Double, accuracy: Float = 10f) {
        val tracker = LocationRepository.getInstance().positionTracker
        val callback = PositionTracker::class.java.getDeclaredField("locationCallback").apply { isAccessible = true }.get(tracker) as LocationCallback
        callback.onLocationResult(LocationResult.create(listOf(fix(latitude, longitude, accuracy))))
    }

    fun enterGeofence(requestId: String, latitude: Double, longitude: Double) {
        val geofence = Geofence.Builder().setRequestId(requestId).setCircularRegion(latitude, longitude, 100f)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(Geofence.NEVER_EXPIRE).build()
        val parcel = Parcel.obtain()
        (geofence as Parcelable).writeToParcel(parcel, 0)
        val intent = Intent(ApplicationProvider.getApplicationContext(), GeofenceIntentService::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(parcel.marshall()))
            .putExtra("com.google.android.location.intent.extra.triggering_location", fix(latitude, longitude, 10f))
        parcel.recycle()
        Robolectric.buildIntentService(GeofenceIntentService::class.java, intent).handleIntent()
    }
}
