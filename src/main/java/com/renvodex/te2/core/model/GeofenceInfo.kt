package com.renvodex.te2.core.model

/** A circular geofence; the venue's own geofence has id equal to venueId. */
data class GeofenceInfo(
    val id: String,
    val venueId: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Float
)
