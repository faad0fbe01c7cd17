/*
 * Sends tracking events and fetches venue and configuration data over HTTP by passing each
 * TrackerWebService call to a Retrofit-generated RetrofitTrackerAPI. The Retrofit client is built
 * on first use from baseUrl, the given interceptor and a Moshi instance with custom adapters, and
 * every later call on this instance reuses it. Tracking calls report only whether the HTTP status
 * was 2xx, while fetch calls return the parsed body or null. Exceptions thrown by a request are
 * not caught here and reach the caller.
 */
package com.renvodex.te2.core.api.tracker

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.model.AppConfig
import com.renvodex.te2.core.model.AppNotificationStateEvent
import com.renvodex.te2.core.model.BeaconEvent
import com.renvodex.te2.core.model.BeaconEventAdapter
import com.renvodex.te2.core.model.BeaconInfo
import com.renvodex.te2.core.model.CouponActionEvent
import com.renvodex.te2.core.model.Detail
import com.renvodex.te2.core.model.DetailJsonAdapter
import com.renvodex.te2.core.model.DeviceInformationEvent
import com.renvodex.te2.core.model.MessageActionEvent
import com.renvodex.te2.core.model.MessageLinkTappedEvent
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.RegionEvent
import com.renvodex.te2.core.model.RegionEventAdapter
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class TrackerRetrofitWebService(
    val baseUrl: String,
    val interceptor: Interceptor,
) : TrackerWebService {

    private val TAG = "TrackerRetrofitWS"

    /**
     * Built on first access, so the constructor does no network setup and a malformed baseUrl
     * fails on the first call, not at construction. Kotlin's default lazy is synchronized, so
     * concurrent first calls build it only once.
     */
    private val retrofitService: RetrofitTrackerAPI by lazy {

        // Extends the shared builder with this instance's interceptor, so every request made
        // through this service passes through it.
        val httpClient = SharedOkHttpClient.newOkHttpClientBuilder
            .addInterceptor(interceptor)
            .build()

        // Dates are read and written as RFC 3339 strings, and nullSafe maps a JSON null to a null
        // Date instead of failing. Detail and the region and beacon event types use their own
        // adapters.
        val moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add(Detail::class.java, DetailJsonAdapter())
            .add(RegionEventAdapter())
            .add(BeaconEventAdapter())
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(httpClient)
            .build()

        retrofit.create(RetrofitTrackerAPI::class.java)
    }

    override suspend fun trackDeviceInformationEvent(
        deviceInformationEvent: DeviceInformationEvent
    ): Boolean {
        // isSuccessful is true only for status codes 200 to 299, and the response body is ignored.
        val response = retrofitService.trackDeviceInformationEvent(deviceInformationEvent)
        return response.isSuccessful
    }

    override suspend fun trackGeofenceEnterExit(
        geofenceId: String,
        enterExit: Boolean,
        geofenceEvent: RegionEvent,
    ): Boolean {
        // true becomes "ENTER" and false becomes "EXIT", the string the endpoint receives.
        val enter_exit = if (enterExit) ENTER else EXIT
        return retrofitService.trackGeofenceEnterExit(
            geofenceId,
            enter_exit,
            geofenceEvent,
        ).isSuccessful
    }

    override suspend fun trackLocationUpdate(regionEvent: RegionEvent): Boolean {

        val response = retrofitService.trackLocationUpdate(regionEvent)

        return response.isSuccessful
    }

    // region Beacons

    override suspend fun trackBeaconEnterExit(
        enterExit: Boolean,
        beaconEvent: BeaconEvent,
    ): Boolean {
        // Same ENTER/EXIT mapping as for geofences.
        val enter_exit = if (enterExit) ENTER else EXIT
        val response = retrofitService.trackBeaconEnterExit(enter_exit, beaconEvent)
        return response.isSuccessful
    }

    override suspend fun trackBeaconStandingOffer(beaconEvent: BeaconEvent): Boolean {
        val response = retrofitService.trackBeaconStandingOffer(beaconEvent)
        return response.isSuccessful
    }

    // endregion

    // region Venue

    override suspend fun fetchBeacons(venueId: String): List<BeaconInfo>? {
        val response = retrofitService.fetchBeacons(venueId)
        // body() is null for a non-2xx response, so a null result cannot be told apart from a
        // missing body.
        return response.body()
    }

    override suspend fun fetchPoiAllBeacons(venueId: String): List<Poi>? {
        val response = retrofitService.fetchPoiAllBeacons(venueId)
        return response.body()
    }

    // endregion

    // region Message Analytics

    override suspend fun trackMessageAction(event: MessageActionEvent): Boolean {
        val response = retrofitService.trackMessageAction(event)
        return response.isSuccessful
    }

    override suspend fun trackMessageLinkTapped(event: MessageLinkTappedEvent): Boolean {
        val response = retrofitService.trackMessageLinkTapped(event)
        return response.isSuccessful
    }

    override suspend fun trackCouponAction(event: CouponActionEvent): Boolean {
        val response = retrofitService.trackCouponAction(event)
        return response.isSuccessful
    }

    override suspend fun trackAppNotificationState(event: AppNotificationStateEvent): Boolean {
        val response = retrofitService.trackAppNotificationState(event)
        return response.isSuccessful
    }

    // endregion

    // region Config

    override suspend fun fetchConfig(appId: String): AppConfig? {
        val response = retrofitService.fetchConfig(appId)
        // Returns null when the request fails with a non-2xx status, so callers must handle a
        // missing config.
        return response.body()
    }

    // endregion

    companion object {
        /**
         * Values sent for the enter/exit flag in both geofence and beacon tracking.
         */
        private const val ENTER = "ENTER"
        private const val EXIT = "EXIT"
    }
}
