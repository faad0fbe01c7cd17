/*
 * Keeps one process-wide maps module that sets up map data and sessions, tracks which venue is
 * current, and hands dependencies to the map screens. createMapsModule builds the single instance.
 * Its init creates a MapDataManager, registers a map session for each configured venue and picks
 * the default one. It then listens for activity lifecycle events and sends location updates to the
 * repository. Setting venueId switches the active session and tells the data provider. Host-app
 * data arrives through the bridge passed to setDataBridge, which should be set before the
 * bridge-backed calls are used.
 */
package com.renvodex.android.te2.maps

import android.app.Activity
import android.app.Application
import android.location.Location
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.renvodex.android.te2.maps.activity.PoiDetailActivity
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.android.te2.maps.dataprovider.MapsModuleConfig
import com.renvodex.android.te2.maps.sdk.MapDataManager
import com.renvodex.android.te2.maps.sdk.MapSessionImpl
import com.renvodex.android.te2.maps.sdk.SDKConfig
import com.renvodex.android.te2.maps.util.WaitTimeUtils
import com.renvodex.te2.core.ActivateVirtualQueueStatus
import com.renvodex.te2.core.events.EventSchedule2
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.Venue
import io.te2.poi.MapsModuleListener
import io.te2.poi.PoiModuleRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The constructor is private, so createMapsModule in the companion is the only way to build the
 * module, and the module registers itself for activity callbacks.
 */
class MapsModule private constructor(
        val mapsModuleConfig: MapsModuleConfig,
        sdkConfig: SDKConfig,
        val application: Application,
        val locationLiveData: LiveData<Location>,
        private val mapPageVisibleListener: (visible: Boolean) -> Unit
) : Application.ActivityLifecycleCallbacks {

    /**
     * Contract the host app implements to supply event, entitlement, venue, queue and connectivity
     * data. It is stored on mapsDataProvider by setDataBridge.
     */
    interface MapsModuleAppRepositoryBridge {
        fun getEventsData(): List<EventSchedule2>
        suspend fun getAllEventInfo(venueId: String): StateFlow<QueueingGuestEventInfo>
        suspend fun updateAllEventInfo(venueId: String): QueueingGuestEventInfo
        suspend fun getPoiEntitlements(entitlements: List<QueueingEntitlement>,
                                       poi: QueueingPoi): List<QueueingEntitlement>?
        suspend fun getEntitlementName(entitlementId: String): String?
        suspend fun getEntitlementTypeDisplayLabel(entitlementType: String, locale: String, venueId: String): String
        suspend fun isHybridQueueing (): Boolean
        suspend fun activateVirtualQueue(entitlementsList: List<ActivateSessionModalDTO>, venueId: String): ActivateVirtualQueueStatus
        fun launchEventDetails(activity: Activity, eventId: String)
        suspend fun fetchVenue(): Venue
        fun getHasInternetConnectionFlow(): Flow<Boolean>
        suspend fun isParkSystemOpen(): Boolean
        suspend fun getActiveSession(): QueueingActiveSession?
        suspend fun getUpsellAddons(activeSession: QueueingActiveSession, poi: QueueingPoi): List<QueueingAddOn>
        suspend fun hasPoiAddon(activeSession: QueueingActiveSession, poi: QueueingPoi): Boolean
        suspend fun getAllPois(venueId: String): QueueingPoiInfo
    }

    companion object {

        /**
         * Null until createMapsModule runs, then it holds the one module that getInstance returns.
         */
        internal var instance: MapsModule? = null

        @JvmStatic
        fun getInstance(): MapsModule = instance ?: error("Must call 'createMapsModule' first!")

        fun createMapsModule(
                mapsModuleConfig: MapsModuleConfig,
                sdkConfig: SDKConfig,
                application: Application,
                locationLiveData: LiveData<Location>,
                mapPageVisibleListener: (visible: Boolean) -> Unit
        ) = instance ?: MapsModule(mapsModuleConfig, sdkConfig, application, locationLiveData, mapPageVisibleListener).also { instance = it }

        @JvmStatic
        fun registerModuleListener(moduleListener: MapsModuleListener) {
            // Activities receive the listener only in onActivityCreated, so an activity created
            // earlier keeps whatever listener it got then.
            getInstance().moduleListener = moduleListener
        }

        @JvmStatic
        fun removeModuleListener() {
            getInstance().moduleListener = null
        }
    }

    internal var moduleListener: MapsModuleListener? = null

    /**
     * Resolved on first use, which may be the first location update.
     */
    val mapsModuleRepository by lazy { MapsModuleRepository.instance }
    /**
     * The first three flags start false and are not assigned here. The four below are copied from
     * the config at the end of init.
     */
    var isWaitTimesEnabled = false
    var isShuttleEnabled = false
    var isAnonymousRWTGated = false
    var isFastTrackEnabled = false
    var isAdvancedPoiSortingEnabled = false
    var hideFastTrackWaitTimes = false
    var trailMapsConfig = ""
    var mapsModuleAnalytics: MapsModuleAnalytics
    var mapsDataProvider: MapsDataProvider

    /**
     * Publicly readable but only written inside the module; it is replaced whenever venueId
     * changes to a new value.
     */
    var mapSession: MapSessionImpl
        internal set
    var venueId: String = ""
        set(value) {
            // Guards against assigning the same id again, so that does not relaunch the provider
            // update or fetch another session.
            if (field != value) {
                // Runs asynchronously on GlobalScope, so the provider may see the new id after the
                // field and mapSession have already changed.
                GlobalScope.launch { mapsDataProvider.setCurrentVenueId(value) }
                mapSession = mapsModuleConfig.mapDataManager.let { it.getMapSession(value) }
                field = value
            }
        }

    /**
     * Per-venue presence flags. A venue never passed to setInVenue counts as not in the venue.
     */
    private val inVenueMap = mutableMapOf<String, Boolean>()
    val poiModuleRepository = PoiModuleRepository

    init {
        // Uses the context from the config's base settings, not the application parameter.
        WaitTimeUtils.initializeResources(mapsModuleConfig.baseSettings.application.applicationContext)
        initMapDataManager(sdkConfig, application).let {
            // The manager and then the session are written back onto the config, so code holding
            // the config shares the same objects.
            mapsModuleConfig.mapDataManager = it
            mapSession = initMapSession(mapsModuleConfig, it)
            mapsModuleConfig.mapSession = mapSession
        }

        mapsModuleAnalytics = mapsModuleConfig.analytics
        mapsDataProvider = MapsDataProvider(mapsModuleConfig)

        application.registerActivityLifecycleCallbacks(this)
        // observeForever has no lifecycle owner, so updates keep arriving whatever state the
        // screens are in. Each coroutine reads venueId when it runs and checks it against
        // isMapEnabledByVenueId.
        locationLiveData.observeForever { location ->
            GlobalScope.launch {
                if (mapsModuleConfig.isMapEnabledByVenueId.invoke(venueId)) {
                    mapsModuleRepository.updateUserPosition(location)
                }
            }
        }
        isFastTrackEnabled = mapsModuleConfig.isFastTrackEnabled
        isAdvancedPoiSortingEnabled = mapsModuleConfig.isAdvancedPoiSortingEnabled
        hideFastTrackWaitTimes = mapsModuleConfig.hideFastTrackWaitTimes
        trailMapsConfig = mapsModuleConfig.trailMapConfig
    }

    fun setMapIsVisible(isVisible: Boolean) {
        // Forwards straight to the callback supplied at construction; the module keeps no
        // visibility state of its own.
        mapPageVisibleListener(isVisible)
    }

    /**
     * Looks up whatever venueId is current at call time.
     */
    fun isUserInVenue() = isInVenue(venueId)

    fun setInVenue(inVenue: Boolean, venueId: String) {
        inVenueMap[venueId] = inVenue
    }

    /**
     * Comparing with true turns a missing entry (null) into false.
     */
    private fun isInVenue(venueId: String) = inVenueMap[venueId] == true

    /**
     * Dependencies are injected here because these activities are started by the platform and
     * cannot take them through a constructor.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Pass the data provider and module listener to the PoiDetail or WalkingDirections activity
        when (activity) {
            is PoiDetailActivity -> {
                activity.setMapsDataProvider(mapsDataProvider)
                activity.setModuleListener(moduleListener)
            }
            is WalkingDirectionsActivity -> activity.moduleListener = moduleListener
            else -> {} // Ignore all other places
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the references handed out on creation so destroyed activities stop holding the
        // provider and listener.
        when (activity) {
            is PoiDetailActivity -> {
                activity.setMapsDataProvider(null)
                activity.setModuleListener(null)
            }
            is WalkingDirectionsActivity -> activity.moduleListener = null
        }
    }

    fun setDataBridge(dataBridge: MapsModuleAppRepositoryBridge) {
        // Bridge-backed calls below use this value. getEventsData and launchEventDetails do
        // nothing while it is unset.
        mapsDataProvider.mapsAppRepositoryBridge = dataBridge
    }

    override fun onActivityPaused(activity: Activity) {
        // No-op
    }

    override fun onActivityResumed(activity: Activity) {
        // No-op
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // No-op
    }

    override fun onActivityStarted(activity: Activity) {
        // No-op
    }

    override fun onActivityStopped(activity: Activity) {
        // No-op
    }

    fun launchEventDetails(activity: Activity, eventId: String) {
        mapsDataProvider.mapsAppRepositoryBridge?.launchEventDetails(activity, eventId)
    }


    private fun initMapDataManager(
            sdkConfig: SDKConfig,
            application: Application
    ) = MapDataManager(sdkConfig, application.applicationContext, this)

    private fun initMapSession(
            config: MapsModuleConfig,
            mapDataManager: MapDataManager
    ): MapSessionImpl {
        // Add all mapIds to mapDataManager
        for ((key, value) in config.venuesMapIdAndMapVersion.entries) {
            mapDataManager.getMapSession(
                    venueId = key,
                    mapId = value.first,
                    mapVersion = value.second
            )
        }
        // The session returned is for the base settings' venue with the default map id and
        // version, not any entry from the loop.
        return mapDataManager.getMapSession(
                venueId = config.baseSettings.venueId,
                mapId = config.defaultMapId,
                mapVersion = config.defaultMapVersion
        )
    }

    fun getPoiName(poiId: String) = mapsDataProvider.getPoiName(poiId)

    fun getEventsData() = mapsDataProvider.mapsAppRepositoryBridge?.getEventsData()

    /**
     * The !! throws NullPointerException if setDataBridge has not been called yet.
     */
    suspend fun getEntitlementName(entitlementId: String): String? = mapsDataProvider.mapsAppRepositoryBridge!!.getEntitlementName(entitlementId)

    /**
     * Builds one modal entry per entitlement group, using only entitlements in the USABLE state.
     * For example, usable e1 and e2 in group g1 of type "X", plus e3 in group g2, give two DTOs:
     * ("X", [e1, e2], 0, name of e1 or "X") and one for e3. Null input gives an empty list.
     */
    suspend fun getActivateSessionModalDTO(guestEventInfo: QueueingGuestEventInfo?): List<ActivateSessionModalDTO> {
        val list = mutableListOf<ActivateSessionModalDTO>()
        guestEventInfo?.let {
            val usableGroup = guestEventInfo.getEntitlementMap().values.filter {
                it.getState() == QueueingEntitlementState.USABLE
            }.groupBy { it.groupId }
            usableGroup.values.filter { it.isNotEmpty() }
                .forEach{ item ->
                    val entitlementType = item.first().getEntitlementType()
                    val entitlementIds = item.map { it.getId() }.toMutableList()
                    // Suspends once per group, so the name lookups run one after another. If the
                    // name is null, the entitlement type is used as the display name.
                    val entitlementName = getEntitlementName(entitlementIds.first())
                    list.add(ActivateSessionModalDTO(entitlementType, entitlementIds, 0, entitlementName ?: entitlementType))
                }
        }
        return list
    }
}
