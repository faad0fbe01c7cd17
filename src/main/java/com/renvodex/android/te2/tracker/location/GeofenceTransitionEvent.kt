package com.renvodex.android.te2.tracker.location

import com.renvodex.te2.core.model.RegionEvent

/**
 * One geofence transition reported by the system (Geofence.GEOFENCE_TRANSITION_*), with the
 * location that triggered it.
 */
class GeofenceTransitionEvent(
    val id: String,
    val geofenceTransition: Int,
    val location: RegionEvent.LocationInfo
)
