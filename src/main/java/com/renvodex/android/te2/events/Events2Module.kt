/*
 * Events2Module is one process-wide object that holds the events feature's config, current venue
 * id and venue timezone, per-venue in-venue flags, and a bridge to the host app. init must run
 * before setCurrentVenue or isUserInVenue, because both read lateinit fields. dataRetriever must
 * be set before getVenue, getLastKnownLocation, currentVenueTimeZone and
 * hasInternetConnectionFlow, since each throws without it; getAllPoi instead returns an empty
 * list. setCurrentVenue writes the new id into the config, this object and the repository, then
 * refreshes the timezone from the bridge.
 */
package com.renvodex.android.te2.events

import android.app.Activity
import android.app.Application
import android.location.Location
import com.google.android.gms.tasks.Task
import com.renvodex.android.te2.events.dataprovider.EventsModuleConfig
import com.renvodex.android.te2.events.events2.Events2Repository
import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.Venue
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import net.danlew.android.joda.JodaTimeAndroid
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext

object Events2Module : CoroutineScope {
    val job: CompletableJob = Job()
    /**
     * Coroutines launched in this scope run on the Default dispatcher and are children of job, so
     * cancelling job cancels all of them.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + job
    var dataRetriever: Events2ModuleAppRepositoryBridge? = null
    private val inVenueMap: MutableMap<String, Boolean> = mutableMapOf()
    internal lateinit var application: Application
    internal lateinit var config: EventsModuleConfig
    var showCategoryTabs = false
    internal lateinit var venueId: String
    /**
     * Starts as the device timezone and keeps that value until a fetched venue replaces it.
     */
    private var venueTimeZone: TimeZone = TimeZone.getDefault()

    var currentVenueTimeZone: TimeZone
        get() = when (dataRetriever) {
            // The stored zone is known without the bridge, yet reading it still requires
            // dataRetriever to be set.
            null -> throw IllegalStateException("please set dataRetriever first")
            else -> venueTimeZone
        }
        internal set(value) {
            venueTimeZone = value
        }

    suspend fun getVenue() = dataRetriever?.fetchVenue()
            ?: throw IllegalStateException(
                    "must set dataRetriever before using events module")

    /** The venue's POIs from the app's map data; none without a bridge. */
    suspend fun getAllPoi(venueId: String): List<Poi> = dataRetriever?.getMapPoisAsync(venueId).orEmpty()

    /**
     * Without a bridge this fails with a NullPointerException, not the IllegalStateException that
     * getVenue throws.
     */
    suspend fun getLastKnownLocation() = dataRetriever!!.getLastKnownLocationAsync()

    val hasInternetConnectionFlow: Flow<Boolean>
        get() = checkNotNull(dataRetriever) { "please set dataRetriever first" }.hasInternetConnectionFlow

    fun init(application: Application, config: EventsModuleConfig,
             initForUnitTest: Boolean = false) {
        Events2Module.application = application
        Events2Module.config = config
        this.showCategoryTabs = config.showCategoryTabs
        this.venueId = config.baseSettings.venueId
        // Joda-Time's Android setup is skipped when initForUnitTest is true.
        if (!initForUnitTest) {
            JodaTimeAndroid.init(application)
        }
    }

    /**
     * Needs init first, since it reads the lateinit venueId and config.
     */
    suspend fun setCurrentVenue(venueId: String) {
        val oldVenueId = Events2Module.venueId
        config.baseSettings.venueId = venueId
        Events2Module.venueId = venueId

        // The repository is told about the venue even when the id did not change.
        events2Repository.onVenueChanged(venueId)

        // The venue timezone is only refetched when the venue actually changed
        if (oldVenueId == venueId) {
            return
        }

        // A null venue leaves the old timezone in place; an unrecognized zone id makes
        // TimeZone.getTimeZone return GMT.
        dataRetriever!!.fetchVenue()?.apply {
            currentVenueTimeZone = TimeZone.getTimeZone(timeZone)
        }
    }

    fun setInVenue(inVenue: Boolean, venueId: String) {
        inVenueMap[venueId] = inVenue
    }

    private fun isInVenue(venueId: String): Boolean {
        // A venue with no recorded flag counts as not in venue.
        return inVenueMap[venueId] == true
    }

    val isUserInVenue: Boolean
        get() = isInVenue(venueId)
    val events2Repository: Events2Repository
        get() = Events2Repository.instance

    /**
     * Implemented by the host app to supply map POIs, venue data, location, connectivity, walking
     * routes and screen launches.
     */
    interface Events2ModuleAppRepositoryBridge {
        suspend fun getMapPoisAsync(venueId: String): List<Poi>?
        suspend fun fetchVenue(): Venue?
        fun getWalkingPath(destination: Poi): Task<List<Position?>?>
        fun getWalkingTimeText(walkingTime: Long?): String

        /**
         * The exception is declared for Java callers, who must handle an unreachable destination.
         */
        @Throws(CannotReachDestinationException::class)
        suspend fun getWalkingTimeTask(destination: Poi): Long?
        suspend fun getLastKnownLocationAsync(): Location?
        val hasInternetConnectionFlow: Flow<Boolean>
        fun shouldShowWalkingMan(): Boolean
        val isShuttleEnabled: Boolean
        fun launchPoiDetails(activity: Activity, poi: Poi)
        fun launchWalkingManActivity(activity: Activity, poiId: String)
    }
}
