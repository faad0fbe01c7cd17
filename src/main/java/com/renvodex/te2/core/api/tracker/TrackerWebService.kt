/*
 * Declares the tracker operations as suspend calls, one for each RetrofitTrackerAPI endpoint and
 * under the same names, but without Response: posts give a Boolean and fetches give a nullable
 * value.
 */
package com.renvodex.te2.core.api.tracker

import com.renvodex.te2.core.model.AppConfig
import com.renvodex.te2.core.model.AppNotificationStateEvent
import com.renvodex.te2.core.model.BeaconEvent
import com.renvodex.te2.core.model.BeaconInfo
import com.renvodex.te2.core.model.CouponActionEvent
import com.renvodex.te2.core.model.DeviceInformationEvent
import com.renvodex.te2.core.model.MessageActionEvent
import com.renvodex.te2.core.model.MessageLinkTappedEvent
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.RegionEvent

/** The tracker API: events about this device, and the beacons and settings it needs. */
interface TrackerWebService {
    suspend fun trackDeviceInformationEvent(deviceInformationEvent: DeviceInformationEvent): Boolean
    /**
     * enterExit is a Boolean here but the path text ENTER or EXIT in RetrofitTrackerAPI, so an
     * implementation maps one to the other.
     */
    suspend fun trackGeofenceEnterExit(geofenceId: String, enterExit: Boolean, geofenceEvent: RegionEvent): Boolean
    suspend fun trackLocationUpdate(regionEvent: RegionEvent): Boolean
    suspend fun trackBeaconEnterExit(enterExit: Boolean, beaconEvent: BeaconEvent): Boolean
    suspend fun trackBeaconStandingOffer(beaconEvent: BeaconEvent): Boolean
    /**
     * A null result differs from an empty list, so callers must handle both.
     */
    suspend fun fetchBeacons(venueId: String): List<BeaconInfo>?
    suspend fun fetchPoiAllBeacons(venueId: String): List<Poi>?
    suspend fun trackMessageAction(event: MessageActionEvent): Boolean
    suspend fun trackMessageLinkTapped(event: MessageLinkTappedEvent): Boolean
    suspend fun trackCouponAction(event: CouponActionEvent): Boolean
    suspend fun trackAppNotificationState(event: AppNotificationStateEvent): Boolean
    suspend fun fetchConfig(appId: String): AppConfig?
}
