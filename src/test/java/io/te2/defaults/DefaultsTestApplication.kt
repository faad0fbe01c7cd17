package io.te2.defaults

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.perf.FirebasePerformance
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.dataprovider.MapsModuleConfig
import com.renvodex.android.te2.maps.sdk.AppConfig
import com.renvodex.android.te2.maps.sdk.SDKConfig
import com.renvodex.android.te2.maps.sdk.ServerConfig
import com.renvodex.android.te2.user.plugin.AccountPluginSection
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.model.Poi
import io.te2.backendstub.Backend
import io.te2.defaults.modules.MapsModuleInteractorImpl
import io.te2.tickets.TicketsModule
import io.te2.tickets.TicketsTestBackend
import org.json.JSONObject
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceModuleConfig
import te2.io.userpreferences.UserPreferencesConfig
import te2.io.userpreferences.UserPreferencesModule

/**
 * The application of the defaults part's tests: BaseApplication as the app's own application
 * extends it, with its modules made from one DefaultsModuleConfig whose server addresses point at
 * the backend stand-in (venues hp-101 and cr-102), and the maps module as the app adds it. The app's
 * other hooks do nothing here.
 */
class DefaultsTestApplication : BaseApplication() {
    override lateinit var mapsModule: MapsModule
    override val isTicketModuleEnabled = false
    override val isFoodAndBevEnabled = false
    override val currentVenueId: String? get() = selectedVenueId ?: defaultsModuleConfig.singleVenueId
    override val showMarketingPreferencesLink = false
    override val userPluginSections = emptyList<AccountPluginSection>()

    override fun onCreate() {
        // Crashlytics ends the process on an uncaught exception when no handler comes after it; Firebase's
        // own telemetry threads (sessions) fail under Robolectric, which has none of its services
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        FirebaseApp.initializeApp(this)
        // no performance traces are sent from the tests
        FirebasePerformance.getInstance().isPerformanceCollectionEnabled = false
        super.onCreate()
        WorkManagerTestInitHelper.initializeTestWorkManager(this, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val base = backend.baseUrl()
        val config = DefaultsModuleConfig(baseUrl = base + "rest/", identityBaseUrl = base + "identity/",
            multiVenueUrl = base + "places", appIdForServer = "refapp", appServerUserName = "app", appServerPassword = "secret",
            identityUserName = "app", identityUserPassword = "secret",
            singleVenueId = "hp-101", venueIdList = listOf("hp-101", "cr-102"), versionName = "1.0")
        val baseConfig = initializeDefaultModule(config)
        CoreModule.init(this, baseConfig)
        mapsModule = MapsModule.createMapsModule(
            MapsModuleConfig(baseConfig, this, MapsModuleInteractorImpl(), defaultMapId = "", venuesMapIdAndMapVersion = emptyMap(),
                authManager = authManager, authToken = null, isFastTrackEnabled = false, isAdvancedPoiSortingEnabled = false,
                trailMapConfig = "", hideFastTrackWaitTimes = false, mapSearchByTitle = false) { true },
            SDKConfig(ServerConfig(base + "rest", "app", "secret"), AppConfig("refapp", "1.0")), this, MutableLiveData<Location>()) {}
        mapsDataProvider = mapsModule.mapsDataProvider
        // the app sets commerce up once it holds a token; here at once
        setupCommerceModule()
    }

    override fun setupHomeModule() {}
    override suspend fun setupQSmartModule() {}
    override fun setupUserPreferencesModule() {
        UserPreferencesModule.init(this, UserPreferencesConfig(baseModuleConfig!!, authManager, null, true, false))
    }
    override fun setupCommerceModule() {
        CommerceModule.init(this, CommerceModuleConfig(baseModuleConfig!!, authManager, authToken, false, false, false, false, false,
            10, false, false, false, emptyMap(), emptyMap(), emptyMap(), false, null, null))
    }
    override fun setUpTicketsModule(defaultsModuleConfig: DefaultsModuleConfig): TicketsModule? = null
    override fun setUiVenue(venueId: String?) { selectedVenueId = venueId }
    override fun setInVenue(inVenue: Boolean, venueId: String?) {}
    override fun isFastTrackEnabled() = false
    override fun isAnonymousGatedRideWaitTimesEnabled() = false
    override fun isLocationGatedRideWaitTimesEnabled() = false
    override fun onAppInBackground() {}
    override fun onAppInForeground() {}
    override fun refreshFastTrackPasses() {}
    override fun showRideReadyNotification(jsonObject: JSONObject, message: String?) {}
    override fun updateVQEventsInfo(jsonObject: JSONObject) {}
    override fun showExpirationInAppMessage(venueId: String?, reservationId: String?, poiId: String?, message: String?) {}
    override fun onPoiWalkingPath(poi: Poi) {}

    companion object {
        /** The one that the qsmart module's tests sign the guest in to. */
        val backend: Backend get() = TicketsTestBackend.backend
    }
}
