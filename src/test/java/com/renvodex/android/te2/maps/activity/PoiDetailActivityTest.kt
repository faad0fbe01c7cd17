package com.renvodex.android.te2.maps.activity

import android.app.Application
import android.location.Location
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleAnalytics
import com.renvodex.android.te2.maps.R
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A POI's detail as the app opens it from outside the map (BaseApplication.showPoiDetail). */
@RunWith(RobolectricTestRunner::class)
class PoiDetailActivityTest {
    private lateinit var backend: Backend

    @Before
    fun createModules() {
        backend = Backend.start()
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

    @After
    fun stop() {
        MapsModule.instance = null
        backend.close()
    }

    @Test
    fun showsThePoiOpenedByTheApp() {
        val poi = Poi(id = "1001", name = "Lighthouse Drop", description = "A drop tower by the sea.")
        val intent = PoiDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), poi, "")
        val activity = Robolectric.buildActivity(PoiDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Lighthouse Drop", activity.findViewById<TextView>(R.id.poi_details_name_text_view).text.toString())
        assertEquals("A drop tower by the sea.", activity.findViewById<TextView>(R.id.poi_details_description_text_view).text.toString())
    }
}
