package io.te2.refapp.multivenue

import android.location.Location

import com.renvodex.android.te2.tracker.multivenue.MultiVenueGeofence

import io.te2.defaults.multivenue.model.CardInfo

/**
 * Distance in meters, left at positive infinity when the card lacks coordinates or the position is
 * exactly 0,0.
 */
fun CardInfo.distance(posLong: Double, posLat: Double): Double {
    val distance = floatArrayOf(Float.POSITIVE_INFINITY)
    if (this.location?.lat != null && this.location?.lon != null && (posLat != 0.0 || posLong != 0.0)) {
        Location.distanceBetween(
                posLat,
                posLong,
                this.location!!.lat,
                this.location!!.lon,
                distance)
    }
    return distance[0].toDouble()
}
