/*
 * Declares the server calls the tracker relies on. The suspending fetches return the app config,
 * beacons, points of interest and geofences, and each may yield null. The report functions send
 * location, venue, geofence, beacon, message, coupon and notification events.
 */
package com.renvodex.android.te2.tracker.dataprovider

import com.renvodex.te2.core.model.AppConfig
import com.renvodex.te2.core.model.BeaconInfo
import com.renvodex.te2.core.model.GeofenceInfo
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageActionState
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.RegionEvent

/**
 * The tracker's server side: what it fetches for the venue and the events it reports.
 */
interface TrackerDataProvider {
    /**
     * Every fetch result is nullable by its type, so callers have to handle a null config or list.
     */
    suspend fun fetchAppConfig(): AppConfig?
    suspend fun fetchBeaconsAsync(): List<BeaconInfo>?
    suspend fun fetchPoiAllBeaconsAsync(): List<Poi>?
    suspend fun fetchGeofenceInfo(): List<GeofenceInfo>?
    fun trackLocationUpdated(latitude: Double, longitude: Double, accuracy: Float)
    /**
     * The enter flag is true for an entry and false for an exit, the same as in the geofence and
     * beacon reports below.
     */
    fun trackVenueEnterExit(venueId: String, enter: Boolean, regionEvent: RegionEvent)
    fun trackGeoFenceChanged(id: String, latitude: Double, longitude: Double, accuracy: Float, enter: Boolean)
    fun trackBeaconChanged(proximityUUID: String, major: Int, minor: Int, latitude: Double, longitude: Double, accuracy: Float, enter: Boolean)
    /**
     * Of the report functions, only this one suspends, so it must be called from a coroutine.
     */
    suspend fun trackBeaconStandingOffer(proximityUUID: String, major: Int, minor: Int, latitude: Double, longitude: Double, accuracy: Float)
    fun trackMessageAction(message: Message, action: MessageActionState)
    fun trackCouponAction(message: Message)
    fun trackAppNotificationState()
}
