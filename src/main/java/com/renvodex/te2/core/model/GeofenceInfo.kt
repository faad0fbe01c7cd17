package com.renvodex.te2.core.model

/**
 * A geofence that the tracker registers: a circle (metres) around a point, and the venue it
 * belongs to. The venue's own geofence has the venue's id.
 */
data class GeofenceInfo(
    val id: String,
    val venueId: String?,
    val latitude: Double,
    val longitude: Double,
    val radius: Float
)
