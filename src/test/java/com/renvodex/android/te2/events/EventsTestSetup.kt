package com.renvodex.android.te2.events

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.Location
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.renvodex.android.te2.events.dataprovider.EventsModuleConfig
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsTestModules
import com.renvodex.android.te2.maps.activity.PoiDetailActivity
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.venue.VenueModule
import com.renvodex.android.te2.venue.VenueModuleConfig
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import java.util.TimeZone
import kotlinx.coroutines.flow.flowOf
import org.robolectric.Shadows.shadowOf

/**
 * The events module as the app sets it up (its config, 14 days of events, and the app's bridge to the
 * map and venue data, as DefaultsModule writes it), for one venue of the maps tests' backend stand-in;
 * the device is in the venue's time zone and the guest stands at Guest Services.
 */
object EventsTestSetup {
    fun create(venueId: String = "hp-101") {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        MapsTestModules.create()
        val app = ApplicationProvider.getApplicationContext<Application>()
        fun base(venue: String) = BaseModuleConfig(app, baseUrl = MapsTestModules.backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("app", "", "user", "password"), venueId = venue)
        VenueModule.initialize(VenueModuleConfig(base("hp-101")), app)
        Events2Module.init(app, EventsModuleConfig(base(venueId), "", null, false).apply { dayLimit = 14 })
        Events2Module.dataRetriever = object : Events2Module.Events2ModuleAppRepositoryBridge {
            override val hasInternetConnectionFlow = flowOf(true)
            override suspend fun fetchVenue(): Venue? = VenueModule.getInstance().getCurrentVenue()
            override suspend fun getMapPoisAsync(venueId: String): List<Poi> =
                MapsModule.getInstance().mapsDataProvider.fetchPois(venueId)
            override fun shouldShowWalkingMan() = MapsModule.getInstance().mapsModuleRepository.shouldShowWalkingMan
            override fun getWalkingPath(destination: Poi): Task<List<Position?>?> = Tasks.forResult(null)
            override suspend fun getWalkingTimeTask(destination: Poi): Long? = null
            override fun getWalkingTimeText(walkingTime: Long?) = ""
            override val isShuttleEnabled = false
            override fun launchPoiDetails(activity: Activity, poi: Poi) {
                activity.startActivity(PoiDetailActivity.createIntent(activity, poi.id).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            override fun launchWalkingManActivity(activity: Activity, poiId: String) {
                activity.startActivity(WalkingDirectionsActivity.createIntent(activity, poiId).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            override suspend fun getLastKnownLocationAsync() = Location("gps").apply { latitude = 41.4810; longitude = -82.6860 }
        }
    }

    fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }
}
