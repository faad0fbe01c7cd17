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
import io.te2.backendstub.Backend
import io.te2.poi.PoiModule
import io.te2.poi.PoiModuleConfig

/**
 * The core, POI and maps modules as the app creates them, once a process as the app does (the maps
 * repository keeps the first module's data), for venue 101 of one backend stand-in.
 */
object MapsTestModules {
    val backend: Backend by lazy { Backend.start() }

    fun create() {
        if (MapsModule.instance != null) return
        val application = ApplicationProvider.getApplicationContext<Application>()
        val base = BaseModuleConfig(
            application,
            baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("app", "", "user", "password"),
            venueId = "101"
        )
        CoreModule.init(application, base)
        PoiModule.create(PoiModuleConfig(base, false, false, false, false))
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
        val sdk = SDKConfig(ServerConfig(backend.baseUrl() + "rest", "user", "password"), AppConfig("app", "1"))
        MapsModule.createMapsModule(config, sdk, application, MutableLiveData<Location>()) {}
    }
}
