/*
 * Declares the Retrofit calls for the tracker: POSTs that report device, location, geofence,
 * beacon, message, coupon and notification-state events, and GETs for a venue's beacons and an
 * app's config. The posts return Response<Unit>, so a caller learns only the HTTP status, and on a
 * failed status a fetch's body() is null.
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
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The tracker API, relative to the app's base url. enterExit is ENTER or EXIT. */
interface RetrofitTrackerAPI {
    @POST("tracker/deviceinformation")
    suspend fun trackDeviceInformationEvent(@Body event: DeviceInformationEvent): Response<Unit>

    @POST("tracker/geofence/{geofenceId}/{enterExit}")
    suspend fun trackGeofenceEnterExit(
        @Path("geofenceId") geofenceId: String,
        @Path("enterExit") enterExit: String,
        @Body event: RegionEvent
    ): Response<Unit>

    /**
     * Same RegionEvent body as the geofence call, with no ids in the path.
     */
    @POST("tracker/location")
    suspend fun trackLocationUpdate(@Body event: RegionEvent): Response<Unit>

    @POST("tracker/beacon/{enterExit}")
    suspend fun trackBeaconEnterExit(@Path("enterExit") enterExit: String, @Body event: BeaconEvent): Response<Unit>

    /**
     * Shares BeaconEvent with the enter/exit call, on a fixed path.
     */
    @POST("tracker/beacon/standingoffer")
    suspend fun trackBeaconStandingOffer(@Body event: BeaconEvent): Response<Unit>

    @GET("venue/{venueId}/beacons")
    suspend fun fetchBeacons(@Path("venueId") venueId: String): Response<List<BeaconInfo>>

    /**
     * Same venue as fetchBeacons, but the body parses to Poi entries instead of BeaconInfo.
     */
    @GET("venue/{venueId}/poi/beacons")
    suspend fun fetchPoiAllBeacons(@Path("venueId") venueId: String): Response<List<Poi>>

    @POST("tracker/message/action")
    suspend fun trackMessageAction(@Body event: MessageActionEvent): Response<Unit>

    @POST("tracker/message/linktapped")
    suspend fun trackMessageLinkTapped(@Body event: MessageLinkTappedEvent): Response<Unit>

    @POST("tracker/coupon/action")
    suspend fun trackCouponAction(@Body event: CouponActionEvent): Response<Unit>

    @POST("tracker/notificationstate")
    suspend fun trackAppNotificationState(@Body event: AppNotificationStateEvent): Response<Unit>

    /**
     * Keyed by appId rather than a venue.
     */
    @GET("app/{appId}/config")
    suspend fun fetchConfig(@Path("appId") appId: String): Response<AppConfig>
}
