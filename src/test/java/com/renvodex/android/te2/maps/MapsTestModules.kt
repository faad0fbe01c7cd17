/*
 * Builds the core, POI and maps modules for venue hp-101 against the shared tickets test backend,
 * and can then wire the maps module's queueing calls to the qsmart module. create() sets up a
 * process-wide MapsModule and returns early once one exists. So only the first caller's
 * configuration ever applies, and later tests share that instance along with any flags earlier
 * tests set on it. joinVirtualQueue() calls create() first, then fixes the clock, signs the guest
 * in, turns location on, and only then changes the module and installs the bridge. Its
 * getInstance() calls depend on the instance create() made.
 */
package com.renvodex.android.te2.maps

import android.app.Application
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.maps.dataprovider.MapsModuleConfig
import com.renvodex.android.te2.maps.dataprovider.MapsModuleInteractor
import com.renvodex.android.te2.maps.sdk.AppConfig
import com.renvodex.android.te2.maps.sdk.SDKConfig
import com.renvodex.android.te2.maps.sdk.ServerConfig
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingPoi
import io.te2.backendstub.Backend
import io.te2.poi.PoiModule
import io.te2.poi.PoiModuleConfig
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.QSmartTestModule
import io.te2.tickets.TicketsTestBackend
import kotlinx.coroutines.flow.emptyFlow
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.joda.time.DateTimeZone
import org.robolectric.Shadows.shadowOf

/**
 * The core, POI and maps modules as the app creates them, once a process as the app does (the maps
 * repository keeps the first module's data), for venue hp-101 of one backend stand-in (the one the
 * qsmart module's tests sign the guest in to).
 */
object MapsTestModules {
    /**
     * Reads TicketsTestBackend.backend on every access, so each URL built below uses whichever
     * backend that object holds at that moment.
     */
    val backend: Backend get() = TicketsTestBackend.backend

    fun create() {
        // The guard keeps a second call from building another module. Every test after the first
        // gets the same MapsModule and its repository.
        if (MapsModule.instance != null) return
        val application = ApplicationProvider.getApplicationContext<Application>()
        // The core module, the POI module and the maps config all share this one base config. Its
        // REST root is the backend URL plus "rest/".
        val base = BaseModuleConfig(
            application,
            baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("app", "", "user", "password"),
            venueId = "hp-101"
        )
        CoreModule.init(application, base)
        PoiModule.create(PoiModuleConfig(base, false, false, false, false))
        // Analytics and the interactor do nothing here, fetchVenueInfo yields null, and the map
        // counts as enabled for any venue id. Fast track starts off; joinVirtualQueue turns it on
        // afterwards. The auth manager talks to the backend's identity/ path.
        val config = MapsModuleConfig(
            base,
            object : MapsModuleAnalytics { override fun onPoiWalkingPath(poi: Poi) {} },
            object : MapsModuleInteractor { override suspend fun fetchVenueInfo(): Venue? = null },
            defaultMapId = "",
            venuesMapIdAndMapVersion = emptyMap(),
            authManager = AuthManager(application, backend.baseUrl() + "identity/"),
            authToken = null,
            isFastTrackEnabled = false,
            isAdvancedPoiSortingEnabled = false,
            trailMapConfig = "",
            hideFastTrackWaitTimes = false,
            mapSearchByTitle = false,
            isMapEnabledByVenueId = { true }
        )
        // This server URL ends in "rest" with no trailing slash, unlike the base config's "rest/".
        val sdk = SDKConfig(ServerConfig(backend.baseUrl() + "rest", "user", "password"), AppConfig("app", "1"))
        // The location source is a new MutableLiveData that holds no value, and the trailing
        // callback does nothing.
        MapsModule.createMapsModule(config, sdk, application, MutableLiveData<Location>()) {}
    }

    /**
     * The virtual queue on the map as the app joins it (DefaultsModule's bridge, whose part is not in
     * the build yet, hands the maps module's queueing calls to the qsmart module): the guest signed in
     * to venue hp-101's queueing site at noon of its business day, fast track on, the user in the venue
     * with location on.
     */
    fun joinVirtualQueue() {
        create()
        val application = ApplicationProvider.getApplicationContext<Application>()
        // Freezes Joda time at 12:00 of today's date in America/New_York. From here on,
        // DateTime.now() returns that instant, and nothing in this method releases it.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now(DateTimeZone.forID("America/New_York")).withTime(12, 0, 0, 0).millis)
        QSmartTestModule.signIn(application)
        // Grants fine location through Robolectric's shadow of the application, so permission
        // checks pass.
        shadowOf(application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        // Writes a location mode other than off (0), so location reads as enabled.
        android.provider.Settings.Secure.putInt(application.contentResolver, android.provider.Settings.Secure.LOCATION_MODE, 3)
        // Overrides the false that create() passed in the config.
        MapsModule.getInstance().isFastTrackEnabled = true
        MapsModule.getInstance().mapsModuleRepository.setInVenue(true)
        // Queueing calls go to QSmartModule, while the rest return fixed answers: no events, a
        // no-op event launcher and venue hp-101.
        MapsModule.getInstance().setDataBridge(object : MapsModule.MapsModuleAppRepositoryBridge {
            override fun getEventsData() = emptyList<com.renvodex.te2.core.events.EventSchedule2>()
            override suspend fun getAllEventInfo(venueId: String) = QSmartModule.guestEventInfoFlow
            override suspend fun updateAllEventInfo(venueId: String) = QSmartModule.updateAllEventInfo(venueId)
            override suspend fun getPoiEntitlements(entitlements: List<QueueingEntitlement>, poi: QueueingPoi) =
                QSmartModule.getPoiEntitlements(entitlements, poi)
            override suspend fun getEntitlementName(entitlementId: String) = QSmartModule.getEntitlementName(entitlementId)
            override suspend fun getEntitlementTypeDisplayLabel(entitlementType: String, locale: String, venueId: String) =
                QSmartModule.getEntitlementTypeDisplayLabel(entitlementType, locale, venueId).orEmpty()
            override suspend fun isHybridQueueing() = QSmartModule.isHybridQueueing()
            override suspend fun activateVirtualQueue(entitlementsList: List<ActivateSessionModalDTO>, venueId: String) =
                QSmartModule.activateVirtualQueue(entitlementsList, venueId)
            override fun launchEventDetails(activity: android.app.Activity, eventId: String) {}
            override suspend fun fetchVenue() = Venue("hp-101")
            // emptyFlow completes without emitting, so the maps module never receives a
            // connectivity value.
            override fun getHasInternetConnectionFlow() = emptyFlow<Boolean>()
            // The park's open state comes from the qsmart site's open state.
            override suspend fun isParkSystemOpen() = QSmartModule.isSiteOpen()
            override suspend fun getActiveSession() = QSmartModule.getActiveSession()
            override suspend fun getUpsellAddons(activeSession: QueueingActiveSession, poi: QueueingPoi) =
                QSmartModule.getUpsellAddons(activeSession, poi).orEmpty()
            override suspend fun hasPoiAddon(activeSession: QueueingActiveSession, poi: QueueingPoi) = QSmartModule.hasPoiAddon(activeSession, poi)
            override suspend fun getAllPois(venueId: String) = QSmartModule.getAllPois(venueId)
        })
    }
}
