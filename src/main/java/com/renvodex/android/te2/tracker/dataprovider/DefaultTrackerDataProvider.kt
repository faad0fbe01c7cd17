/*
 * Builds every event from the shared TrackerConfig at the moment of the call, so a venue or push
 * token changed on the config applies to the next event. Fetches and the standing-offer call
 * suspend on a web service obtained from TrackerWorker. The other track calls return at once after
 * queueTrackerEvent, passing an enter flag and an id, or null for either.
 */
package com.renvodex.android.te2.tracker.dataprovider

import androidx.core.app.NotificationManagerCompat
import com.renvodex.android.te2.tracker.TrackerConfig
import com.renvodex.android.te2.venue.VenueModule
import com.renvodex.te2.core.model.AppConfig
import com.renvodex.te2.core.model.AppNotificationStateEvent
import com.renvodex.te2.core.model.BeaconEvent
import com.renvodex.te2.core.model.BeaconInfo
import com.renvodex.te2.core.model.CouponActionEvent
import com.renvodex.te2.core.model.GeofenceInfo
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageActionEvent
import com.renvodex.te2.core.model.MessageActionState
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.RegionEvent

/**
 * Fetches go straight to the tracker server; events are queued on TrackerWorker, which sends them
 * once the device is online.
 */
class DefaultTrackerDataProvider(private val trackerConfig: TrackerConfig) : TrackerDataProvider {

    /**
     * Asks TrackerWorker for the service on every call, passing the config's current url,
     * credentials and content version.
     */
    private suspend fun webService() = with(trackerConfig) {
        TrackerWorker.getTrackerWebService(baseUrl, username, password, contentVersion)
    }

    /**
     * The location comes from the caller, and the identity fields and token come from the config.
     */
    private fun regionEvent(latitude: Double, longitude: Double, accuracy: Float) = with(trackerConfig) {
        RegionEvent(appId, appUserId, version, pushDeviceToken, latitude, longitude, accuracy)
    }

    private fun beaconEvent(proximityUUID: String, major: Int, minor: Int, latitude: Double, longitude: Double, accuracy: Float) =
        with(trackerConfig) {
            BeaconEvent(appId, appUserId, version, pushDeviceToken, latitude, longitude, accuracy, BeaconInfo(proximityUUID, major, minor))
        }

    override suspend fun fetchAppConfig(): AppConfig? = webService().fetchConfig(trackerConfig.appId)

    override suspend fun fetchBeaconsAsync(): List<BeaconInfo>? = webService().fetchBeacons(trackerConfig.venueId)

    override suspend fun fetchPoiAllBeaconsAsync(): List<Poi>? = webService().fetchPoiAllBeacons(trackerConfig.venueId)

    /**
     * The venue's geofences, from its venue details.
     */
    override suspend fun fetchGeofenceInfo(): List<GeofenceInfo>? {
        // Read once, so every GeofenceInfo gets the same venue id even if the config changes
        // meanwhile.
        val venueId = trackerConfig.venueId
        // An unknown venue, or one without geofences, yields null rather than an empty list; null
        // entries in the list are dropped.
        return VenueModule.getInstance().getVenueById(venueId)?.geofences?.filterNotNull()?.map {
            // A geofence with no id takes the venue id as its own, and its radius is converted to
            // Float.
            GeofenceInfo(it.id ?: venueId, venueId, it.lat, it.lon, it.radius.toFloat())
        }
    }

    override fun trackLocationUpdated(latitude: Double, longitude: Double, accuracy: Float) {
        // Passes null for both enter and id, unlike the enter and exit calls below.
        TrackerWorker.queueTrackerEvent(regionEvent(latitude, longitude, accuracy), trackerConfig, null, null)
    }

    override fun trackVenueEnterExit(venueId: String, enter: Boolean, regionEvent: RegionEvent) {
        // The caller's RegionEvent is queued as given, not rebuilt from the config, so its token
        // and location are the ones it was created with.
        TrackerWorker.queueTrackerEvent(regionEvent, trackerConfig, enter, venueId)
    }

    override fun trackGeoFenceChanged(id: String, latitude: Double, longitude: Double, accuracy: Float, enter: Boolean) {
        TrackerWorker.queueTrackerEvent(regionEvent(latitude, longitude, accuracy), trackerConfig, enter, id)
    }

    override fun trackBeaconChanged(proximityUUID: String, major: Int, minor: Int, latitude: Double, longitude: Double, accuracy: Float, enter: Boolean) {
        // enter is passed but the id is null; the beacon is identified only by the BeaconInfo
        // inside the event.
        TrackerWorker.queueTrackerEvent(beaconEvent(proximityUUID, major, minor, latitude, longitude, accuracy), trackerConfig, enter, null)
    }

    override suspend fun trackBeaconStandingOffer(proximityUUID: String, major: Int, minor: Int, latitude: Double, longitude: Double, accuracy: Float) {
        // Not queued: the event is sent at once while the caller suspends, and an exception from
        // the service is not caught here.
        webService().trackBeaconStandingOffer(beaconEvent(proximityUUID, major, minor, latitude, longitude, accuracy))
    }

    override fun trackMessageAction(message: Message, action: MessageActionState) {
        // A one-to-one mapping; as a when expression with no else, it must cover every
        // MessageActionState, so a new state will not compile until it is mapped here.
        val eventAction = when (action) {
            MessageActionState.PUSH_WHILE_OPEN -> MessageActionEvent.Action.PushWhileOpen
            MessageActionState.PUSH_WHILE_NOT_OPEN -> MessageActionEvent.Action.PushWhileNotOpen
            MessageActionState.RECEIVED -> MessageActionEvent.Action.Received
            MessageActionState.READ -> MessageActionEvent.Action.Read
        }
        with(trackerConfig) {
            // this is trackerConfig, which is passed on to the worker together with the event.
            TrackerWorker.queueTrackerEvent(MessageActionEvent(appId, appUserId, version, message.id, eventAction), this, null, null)
        }
    }

    override fun trackCouponAction(message: Message) {
        with(trackerConfig) {
            // Uses the message's venue when it has one, and otherwise the config's current venue
            // id.
            val event = CouponActionEvent(appId, appUserId, version, message.venueId ?: venueId, CouponActionEvent.Action.REDEEMED)
            TrackerWorker.queueTrackerEvent(event, this, null, null)
        }
    }

    override fun trackAppNotificationState() {
        with(trackerConfig) {
            // Read at call time, so the event reports whether notifications are enabled right now.
            val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            TrackerWorker.queueTrackerEvent(AppNotificationStateEvent(appId, appUserId, version, enabled), this, null, null)
        }
    }
}
