/*
 * Wraps fused location updates with a started flag and a map-mode switch that picks the request.
 * Map mode uses high accuracy with the normal time and distance settings, and other times use
 * balanced power with the low settings. start registers the callback on the main looper only when
 * fine location is granted and it isn't already started, and stop removes it. Changing map mode
 * restarts a running tracker so the new request takes effect.
 */
package com.renvodex.android.te2.tracker.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.renvodex.android.te2.tracker.TrackerConfig

/**
 * Requests the device's position from the fused location provider: often and finely while the map
 * shows the user (map mode), at the low rate otherwise. Each fix goes to onLocation.
 */
class PositionTracker(
    private val context: Context,
    private val trackerConfig: TrackerConfig,
    private val onLocation: (Location) -> Unit
) {
    var isStarted = false
        private set

    private var mapModeEnabled = false

    /**
     * Created lazily, so no client exists until start first registers updates.
     */
    private val fusedLocationClient by lazy { LocationServices.getFusedLocationProviderClient(context) }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // A result may hold several fixes. Only the latest is forwarded, and a result without
            // one is dropped.
            result.lastLocation?.let(onLocation)
        }
    }

    /**
     * Built anew on every start, so the mapModeEnabled value at registration decides the request.
     * The config's time values become the update interval in milliseconds.
     */
    private fun locationRequest(): LocationRequest = if (mapModeEnabled) {
        LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, trackerConfig.locationUpdateFrequencyTime)
            .setMinUpdateDistanceMeters(trackerConfig.locationUpdateFrequencyDistance.toFloat())
            .build()
    } else {
        LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, trackerConfig.locationUpdateFrequencyTimeLow)
            .setMinUpdateDistanceMeters(trackerConfig.locationUpdateFrequencyDistanceLow.toFloat())
            .build()
    }

    @SuppressLint("MissingPermission")
    fun start() {
        // A repeated start doesn't register a second callback. Without fine location it returns
        // with isStarted still false, so a later call can try again.
        if (isStarted || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        isStarted = true
        fusedLocationClient.requestLocationUpdates(locationRequest(), locationCallback, Looper.getMainLooper())
    }

    fun stop() {
        if (isStarted) {
            isStarted = false
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * A running tracker is restarted with the new rate.
     */
    fun setMapModeEnabled(enabled: Boolean) {
        if (mapModeEnabled == enabled) return
        // While stopped, only the flag changes, and the next start picks it up.
        mapModeEnabled = enabled
        if (isStarted) {
            stop()
            start()
        }
    }
}
