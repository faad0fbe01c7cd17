/*
 * Wires a group of feature modules together once at app start and keeps them all pointed at the
 * same venue. The constructor runs only through initialize. When the base config has a venue id,
 * it installs bridge objects on each module, so each one gets venues, walking data, queue data,
 * the user profile and network state through this class rather than from another module directly.
 * A venue choice goes from currentUiVenueId into venueIdFlow, and a collector started in init
 * hands each new value to applyVenueChange, which pushes it into every module. getInstance throws
 * until initialize has run, so initialize must come first.
 */
package io.te2.defaults

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import biz.te2.seasonpasses.SeasonPassModule
import com.solleto.home.HomeModule
import com.solleto.home.HomeModule.HomeModuleAppRepositoryBridge
import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.Events2Module.Events2ModuleAppRepositoryBridge
import com.renvodex.android.te2.events.activity.EventDetailActivity
import com.renvodex.android.te2.infos.InfoModule
import com.renvodex.android.te2.infos.InfoModule.InfoModuleAppRepositoryBridge
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModule.MapsModuleAppRepositoryBridge
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.activity.PoiDetailActivity
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.maps.util.TimeFormatUtils
import com.renvodex.android.te2.messages.MessagesModule
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.android.te2.tracker.multivenue.MultiVenueDataRepository
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModule.UserModuleAppRepositoryBridge
import com.renvodex.android.te2.venue.VenueModule
import com.renvodex.android.te2.venue.openhours.HoursRepository
import com.renvodex.te2.core.ActivateVirtualQueueStatus
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.events.EventSchedule2
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.BeaconInfo
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Module
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.model.openinghours.ParkHoursData
import com.renvodex.te2.core.model.seasonpasses.SeasonPassBridge
import com.renvodex.te2.core.model.userpreferences.UserPreference
import com.renvodex.te2.core.network.BaseModuleConfig
import io.te2.accessopayment.AccessoPaymentModule
import io.te2.accessopayment.AccessoPaymentModule.AccessoPaymentDataProvider
import io.te2.defaults.analytics.DefaultGoogleAnalytics
import io.te2.defaults.modules.ModuleManager
import io.te2.defaults.modules.WebServiceManager
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.poi.PoiModule
import io.te2.poi.PoiModuleRepository
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.QSmartModule.QSmartModuleAppRepositoryBridge
import io.te2.tickets.TicketsModule
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceModule.CommerceModuleAppRepositoryBridge
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.UserPreferencesModule.UserPreferencesModuleAppRepositoryBridge
import te2.io.userpreferences.UserPreferencesRepository
import timber.log.Timber

/**
 * The constructor is private, so instances come only from initialize. The bridges installed in
 * init capture this instance and its parameters, so calling initialize again assigns them again,
 * tied to the new instance.
 */
class DefaultsModule private constructor(
    internal val application: Application,
    val defaultsModuleConfig: DefaultsModuleConfig,
    internal val baseModuleConfig: BaseModuleConfig?,
    internal val trackerModule: TrackerModule?,
    val mapsModule: MapsModule,
    internal val poiModule: PoiModule,
    internal val userModule: UserModule?,
    googleAnalytics: DefaultGoogleAnalytics?,
    internal val ticketsModule: TicketsModule?,
    internal val seasonPassModule: SeasonPassModule?,
    authManager: AuthManager,
) {
    /**
     * This is null when there is no base config. applyVenueChange then skips the messages module
     * through its safe call.
     */
    val messagesModule: MessagesModule? = baseModuleConfig?.let {
        ModuleManager.createMessagesModule(
            it
        )
    }

    /**
     * Like messagesModule, this exists only when a base config is given.
     */
    val webServiceManager: WebServiceManager? = baseModuleConfig?.let {
        WebServiceManager(
            it,
        )
    }

    /**
     * The listener is built during construction and takes the tracker with !!, so a null
     * trackerModule makes initialize throw a NullPointerException here.
     */
    private val defaultsTrackerEventListener = DefaultsTrackerEventListener(
        application,
        mapsModule,
        userModule,
        googleAnalytics,
        trackerModule!!,
        CommerceModule,
        Events2Module,
        UserPreferencesModule,
        seasonPassModule,
        ticketsModule
    )


    @Deprecated(
        replaceWith = ReplaceWith("this@DefaultsModule.getHasInternetConnectionFlow()"),
        message = "Use getHasInternetConnectionFlow() instead"
    )
    /**
     * Each read builds a new mapped LiveData over the tracker's network details, so it only emits
     * while it is observed.
     */
    val hasInternetConnectionLiveData: LiveData<Boolean>
        get() = trackerModule!!.networkDetailsLiveData.map { it.isConnected }


    /**
     * This starts as "". If init assigns a venue id before the collector starts, the collector's
     * first value is that id. With no venue id in the base config, the first applyVenueChange runs
     * with "".
     */
    val venueIdFlow: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * Setting this also publishes the value to [venueIdFlow]
     */
    var currentUiVenueId: String = ""
        set(value) {
            field = value
            // StateFlow ignores a value equal to the current one, so assigning the same id twice
            // triggers applyVenueChange only once.
            venueIdFlow.value = value
        }


    // set default current venue
    init {
        // Everything in this block runs only when the base config has a venue id. Without one, no
        // bridges are installed and only the collector below is started.
        baseModuleConfig?.venueId?.let {

            // This is assigned before the collector launches, so the collector's first value is
            // this id and not "".
            currentUiVenueId = it


            // This is the events bridge. Its fetchVenue looks up currentUiVenueId when it is
            // called, so it follows later venue changes rather than the id seen at construction.
            Events2Module.dataRetriever = object : Events2ModuleAppRepositoryBridge {
                override val hasInternetConnectionFlow: Flow<Boolean>
                    get() = this@DefaultsModule.hasInternetConnectionFlow

                override suspend fun fetchVenue(): Venue? {
                    return VenueModule.getInstance().getVenueById(currentUiVenueId)
                }

                override suspend fun getMapPoisAsync(venueId: String): List<Poi> =
                    mapsModule.mapsDataProvider.fetchPois(venueId)

                override fun shouldShowWalkingMan(): Boolean =
                    mapsModule.mapsModuleRepository.shouldShowWalkingMan

                @Suppress("UNCHECKED_CAST")
                override fun getWalkingPath(poi: Poi): Task<List<Position?>?> {
                    return mapsModule.mapsModuleRepository.getWalkingPath(application, poi) as Task<List<Position?>?>
                }

                // A POI without a position throws IllegalArgumentException instead of yielding a
                // time, so callers must be ready for that exception.
                override suspend fun getWalkingTimeTask(poi: Poi): Long {
                    val position = poi.position
                    if (position != null) {
                        return mapsModule.mapsModuleRepository.getWalkingTimeTask(position)
                    } else {
                        throw IllegalArgumentException("poi must have position")
                    }
                }

                // A non-null time is formatted by TimeFormatUtils. A null time means no walking
                // route, and the text then depends on the shuttle flag. For example, null with the
                // shuttle enabled gives the requires_shuttle string, and null without it gives
                // directions_unavailable.
                override fun getWalkingTimeText(walkingTime: Long?): String {
                    return if (walkingTime != null) {
                        TimeFormatUtils.getTimeFormatted(application, walkingTime)
                    } else {
                        if (isShuttleEnabled) {
                            application.getString(R.string.requires_shuttle)
                        } else {
                            application.getString(R.string.directions_unavailable)
                        }
                    }

                }

                // This is read from mapsModule on every access, so a change there shows at once.
                override val isShuttleEnabled: Boolean
                    get() = mapsModule.isShuttleEnabled

                override fun launchPoiDetails(activity: Activity, poi: Poi) {
                    // An empty POI id launches nothing. The activity is started with
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (poi.id.isNotEmpty()) {
                        val intent = PoiDetailActivity.createIntent(activity, poi.id)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(intent)
                    }
                }

                override fun launchWalkingManActivity(activity: Activity, poiId: String) {
                    if (poiId != null) {
                        // An empty POI id is ignored, and no walking directions screen opens.
                        if (poiId.isNotEmpty()) {
                            val intent = WalkingDirectionsActivity.createIntent(activity, poiId)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            activity.startActivity(intent)
                        }
                    }
                }

                // Gives the tracker's latest location only while location is on. A null tracker,
                // location turned off, or no location value yet all end in IllegalStateException.
                // For example, if isLocationOn is false, takeIf yields null and the elvis branch
                // throws.
                override suspend fun getLastKnownLocationAsync(): Location = trackerModule
                    ?.locationLiveData?.value.takeIf { trackerModule?.isLocationOn == true }
                    ?: throw IllegalStateException("Location is not enabled")
            }

            // observeForever registers observers that are never removed, so every POI or category
            // selection is passed to the commerce module for as long as these LiveData exist. A
            // null value would throw at the !!.
            PoiModuleRepository.getSelectedPoiLiveData()
                .observeForever { poi -> CommerceModule.onPoiSelected(poi!!) }
            PoiModuleRepository.getSelectedCategoryLiveData()
                .observeForever { category -> CommerceModule.onCategorySelected(category!!) }

            // The fallback place list is loaded synchronously during construction. Any exception
            // is printed and leaves fallBackPlaces as it was.
            if (defaultsModuleConfig.isMultiVenue) {
                try {
                    MultiVenueDataRepository.fallBackPlaces =
                        MultiVenueDataInteractor.getMultiVenuePlaceList(
                            application
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // This is the commerce bridge. It resolves POI names through mapsModule and launches
            // the same walking directions screen as the events bridge.
            CommerceModule.setDataRetriever(object : CommerceModuleAppRepositoryBridge {
                override fun getPoiName(poiId: String) = mapsModule.getPoiName(poiId)
                override fun launchWalkingManActivity(activity: Activity, poiId: String) {
                    if (poiId.isNotEmpty()) {
                        val intent =
                            WalkingDirectionsActivity.createIntent(
                                activity,
                                poiId
                            )
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(intent)
                    }
                }

                override fun startTrackerModule() {
                    // A tracker that is already started is restarted, and one that is not is
                    // started. With a null tracker, both the start and the permission logging are
                    // skipped.
                    if (trackerModule != null && trackerModule.isStarted) {
                        trackerModule.restart()
                    } else {
                        trackerModule?.start()
                    }
                    trackerModule?.logRequestPermissionsData()
                }

                // Both season pass calls go through SeasonPassModule.getInstanceAsync instead of
                // the seasonPassModule constructor parameter.
                override suspend fun saveSeasonPassByQuickCode(quickCode: String): SeasonPassBridge? {
                    return SeasonPassModule.getInstanceAsync()
                        .saveSeasonPassByQuickCode(quickCode)
                }

                override suspend fun getSeasonPassesAsync(): List<SeasonPassBridge> {
                    return SeasonPassModule.getInstanceAsync().getSeasonPassesAsync()
                }

                override val hasInternetConnectionFlow: Flow<Boolean>
                    get() = this@DefaultsModule.hasInternetConnectionFlow

                // This uses the venue module's current venue, while the events bridge looks up
                // currentUiVenueId by id.
                override suspend fun fetchVenue(): Venue? {
                    return VenueModule.getInstance().getCurrentVenue()
                }

                // Turns the user module's callback subscription into a Task. The cached user
                // becomes the result, and an error is wrapped in an Exception. The !! means
                // userModule must be non-null when this is called.
                override fun getUserProfile(): Task<User> {
                    val task = TaskCompletionSource<User>()
                    userModule!!.fetchCachedUser().subscribe({ user: User -> task.setResult(user) }
                    ) { throwable: Throwable ->
                        task.setException(
                            Exception(throwable)
                        )
                    }
                    return task.task
                }


                // Both conditions must hold. For example, if food and beverage is enabled but
                // currentUiVenueId is in brandLevelIds, this returns false.
                override fun isFoodAndBevEnabled(): Boolean {
                    return BaseApplication.getInstance()
                        .isFoodAndBevEnabled && !isBrandLevel(currentUiVenueId)
                }
            }
            )
            // This is the POI bridge. getAllPois reads QSmartModule.venueId at call time, and
            // applyVenueChange keeps that value on the newest venue.
            PoiModule.getInstance().setDataBridge(object : PoiModule.PoiModuleDataBridge {
                override suspend fun fetchCategories(): List<Category> {
                    return mapsModule.mapsDataProvider.fetchCategoriesAsync()
                }

                override suspend fun getAllPois(): QueueingPoiInfo? {
                    return QSmartModule.getAllPois(QSmartModule.venueId)
                }

                override suspend fun getAllEventInfo(): StateFlow<QueueingGuestEventInfo> {
                    return QSmartModule.guestEventInfoFlow
                }

                override suspend fun isParkSystemOpen(): Boolean {
                    return QSmartModule.isSiteOpen()
                }
            })


            // This is the user-preferences bridge. Its fetchVenue throws at the !! when the venue
            // module has no current venue.
            UserPreferencesModule.dataRetriever = object :
                UserPreferencesModuleAppRepositoryBridge {
                override suspend fun fetchVenue(): Venue {
                    return VenueModule.getInstance().getCurrentVenue()!!
                }

                override val userProfile: Task<User>
                    get() {
                    val task = TaskCompletionSource<User>()
                    // Unlike the commerce bridge, this uses a safe call. With a null userModule,
                    // nothing subscribes and the returned task never completes.
                    userModule?.fetchCachedUser()
                        ?.subscribe({ user: User -> task.setResult(user) }
                        ) { throwable: Throwable ->
                            task.setException(
                                Exception(throwable)
                            )
                        }
                    return task.task
                }
            }


            // This is the user bridge. It routes preferences, order history and brand info to the
            // other modules.
            UserModule.getInstance().setDataBridge(object : UserModuleAppRepositoryBridge {

                override fun launchPreferencesActivity(
                    activity: Activity,
                    isMultivenue: Boolean?
                ) {
                    // A null multi-venue flag is treated as false.
                    UserPreferencesModule.launchPreferencesActivity(activity, isMultivenue ?: false)
                }

                override suspend fun refreshOrderHistoryData() {
                    // This refreshes only when a user is signed in and order history is enabled.
                    // Otherwise it does nothing.
                    if (UserPreferencesRepository.isUserSignedIn() && CommerceModule
                            .isOrderHistoryEnabled
                    ) {
                        CommerceModule.refreshOrderHistoryData()
                    }
                }

                // Each call returns a new LiveData that has no value until the brand list arrives
                // through postValue. On error, it stays empty and the error is only logged.
                override fun getBrandInfoListItemsLiveData(): LiveData<List<Module>> {
                    val brandLiveData: MutableLiveData<List<Module>> = MutableLiveData()
                    MultiVenueDataInteractor.getBrandInfoList(
                        application,
                        object : DataCallback<List<Module>> {
                            override fun onData(data: List<Module>) {
                                brandLiveData.postValue(data)
                            }

                            override fun onError(error: Throwable) {
                                Timber.e(error)
                            }
                        }
                    )
                    return brandLiveData
                }

                override suspend fun fetchVenue(venueId: String): Venue? {
                    return VenueModule.getInstance().getVenueById(venueId)
                }

                override suspend fun venuePreferencesExist(venueId: String): Boolean {
                    return UserPreferencesModule.venuePreferencesExist(venueId)
                }

                override suspend fun customerPreferencesExist(): Boolean {
                    return UserPreferencesModule.customerPreferencesExist()
                }

                override suspend fun getVenueUserPreferences(context: Context?): List<UserPreference>? {
                    // The context must be non-null, or the !! throws.
                    return UserPreferencesModule.getVenueUserPreferences(context!!)
                }

                override fun isVenueFetchable(venueId: String): Boolean {
                    // Brand-level ids count as not fetchable. Every other id is fetchable.
                    return !isBrandLevel(venueId)
                }

            })

            // This is the maps bridge. Most of its queue calls go straight to the queue module.
            // Here, getAllEventInfo returns the shared event flow whatever venueId is passed.
            MapsModule.getInstance().setDataBridge(object : MapsModuleAppRepositoryBridge {
                override suspend fun fetchVenue(): Venue = VenueModule.getInstance().getCurrentVenue()!!

                override fun launchEventDetails(activity: Activity, eventId: String) {
                    if (eventId.isEmpty()) return
                    val intent = EventDetailActivity.createIntent(activity, eventId)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                }

                // Any exception from activation becomes FailedActivation, so the maps module gets
                // a status back instead of an exception.
                override suspend fun activateVirtualQueue(
                    entitlementsList: List<ActivateSessionModalDTO>,
                    venueId: String
                ): ActivateVirtualQueueStatus {
                    return try {
                        QSmartModule.activateVirtualQueue(entitlementsList, venueId)
                    } catch (e: Exception) {
                        FailedActivation
                    }
                }

                override suspend fun getAllEventInfo(venueId: String): StateFlow<QueueingGuestEventInfo> {
                    return QSmartModule.guestEventInfoFlow
                }

                override suspend fun updateAllEventInfo(venueId: String): QueueingGuestEventInfo =
                    QSmartModule.updateAllEventInfo(venueId)

                override suspend fun getPoiEntitlements(
                    entitlements: List<QueueingEntitlement>,
                    poi: QueueingPoi
                ): List<QueueingEntitlement>? = QSmartModule.getPoiEntitlements(entitlements, poi)

                override suspend fun getAllPois(venueId: String): QueueingPoiInfo =
                    QSmartModule.getAllPois(venueId)

                // A null upsell list from the queue module becomes an empty list.
                override suspend fun getUpsellAddons(
                    activeSession: QueueingActiveSession, poi: QueueingPoi
                ): List<QueueingAddOn> = QSmartModule.getUpsellAddons(activeSession, poi).orEmpty()

                override suspend fun hasPoiAddon(
                    activeSession: QueueingActiveSession, poi: QueueingPoi
                ): Boolean = QSmartModule.hasPoiAddon(activeSession, poi)

                override suspend fun getActiveSession(): QueueingActiveSession? =
                    QSmartModule.getActiveSession()

                override suspend fun isParkSystemOpen(): Boolean = QSmartModule.isSiteOpen()

                override suspend fun isHybridQueueing(): Boolean = QSmartModule.isHybridQueueing()

                // This uses a safe call on the tracker. Without a tracker it returns emptyFlow,
                // which completes without emitting. A null isConnected counts as false.
                override fun getHasInternetConnectionFlow(): Flow<Boolean> =
                    trackerModule?.networkDetailsFlow?.map { it.isConnected == true } ?: emptyFlow()

                // A null events schedule becomes an empty list.
                override fun getEventsData(): List<EventSchedule2> =
                    Events2Module.events2Repository.eventsSchedule2.orEmpty()

                // A missing label becomes "".
                override suspend fun getEntitlementTypeDisplayLabel(
                    entitlementType: String,
                    locale: String,
                    venueId: String
                ) = QSmartModule.getEntitlementTypeDisplayLabel(entitlementType, locale, venueId).orEmpty()

                override suspend fun getEntitlementName(entitlementId: String) =
                    QSmartModule.getEntitlementName(entitlementId)


            })

            // This is the info bridge. getParkHours builds a new HoursRepository on every call
            // from BaseApplication's auth manager and config. It throws at the !! when there is no
            // hours data for currentUiVenueId.
            InfoModule.orCreateInstance
                .dataBridge = object : InfoModuleAppRepositoryBridge {
                    override suspend fun getCurrentVenue(): Venue =
                        VenueModule.getInstance().getCurrentVenue()!!

                    override suspend fun getParkHours(): ParkHoursData =
                        HoursRepository(
                            application,
                            BaseApplication.getInstance().authManager,
                            BaseApplication.getInstance().baseModuleConfig
                        ).getParkHoursData(currentUiVenueId)!!
                }

            // The queue bridge is installed only when brand fast track is on or at least one
            // fast-track venue is listed.
            if (defaultsModuleConfig.isBrandFastTrackEnabled || defaultsModuleConfig.supportsFastTrackVenues.isNotEmpty()) {
                QSmartModule.dataRetriever = object : QSmartModuleAppRepositoryBridge {
                    override suspend fun isUserSignedIn(): Boolean = authManager.isUserSignedInAsync()

                    override suspend fun fetchVenue(): Venue? =
                        VenueModule.getInstance().getCurrentVenue()
                }
            }

            // The home bridge is installed only for ski resorts. Its isSummerMode treats a null
            // answer as false.
            if (defaultsModuleConfig.isSkiResort) {
                HomeModule.dataRetriever = object : HomeModuleAppRepositoryBridge {
                    override suspend fun fetchVenue(): Venue? =
                        VenueModule.getInstance().getCurrentVenue()

                    override suspend fun isSummerMode(): Boolean =
                        VenueModule.getInstance().isVenueSummerMode() == true

                    override suspend fun fetchSummerSNOAA(): String? =
                        VenueModule.getInstance().getSummerSNOAA()
                }
            }

            // The payment scheme and token provider are set up only when enabled. The token is
            // read on the IO dispatcher, and a null token becomes "".
            if (defaultsModuleConfig.isAccessoPayEnabled) {
                AccessoPaymentModule.setAccessoPayScheme(defaultsModuleConfig.accessoPayScheme)
                AccessoPaymentModule.setAccessoPaymentDataProvider(object :
                    AccessoPaymentDataProvider {
                    override suspend fun getIdentityJwtToken(): String =
                        withContext(Dispatchers.IO) { authManager.fetchCachedAccessToken().orEmpty() }
                })
            }
        }

        // This collector is never cancelled and lives as long as the process. Venue changes are
        // applied on the main thread. withContext waits for the async children started in
        // applyVenueChange before the next venue is handled; under a supervisor, one that fails
        // (a module not set up yet) leaves the others and the collector running.
        GlobalScope.launch {
            venueIdFlow.collect { value ->
                withContext(Dispatchers.Main) { supervisorScope { applyVenueChange(this, value) } }
            }
        }

    }

    internal val mutex = Mutex()

    // key=venueId
    // A map with the venue ID an a boolean indicating whether or not we are in the venue
    private val inVenueMap = LinkedHashMap<String, Boolean>()

    /**
     * Each call overwrites the flag for that venue. LinkedHashMap keeps venues in the order they
     * were first added.
     */
    fun setInVenue(inVenue: Boolean, venueId: String) {
        inVenueMap[venueId] = inVenue
    }

    /**
     * This is read from the listener once, when the instance is constructed. Being a Boolean val,
     * it does not follow later changes in the listener.
     */
    val deviceLocationIsInVenue: Boolean = defaultsTrackerEventListener.isInVenue

    /**
     * This checks BaseApplication's current venue id, which applyVenueChange updates through
     * setUiVenue. A null id is checked as "".
     */
    fun isUserInVenue(): Boolean {
        return PoiModuleRepository.isInVenue(
            BaseApplication.getInstance().currentVenueId.orEmpty()
        )
    }

    /**
     * Each network update is mapped to its connected state, and a null isConnected counts as
     * false. Unlike the maps bridge, this requires a non-null tracker.
     */
    val hasInternetConnectionFlow: Flow<Boolean>
        get() = trackerModule!!.networkDetailsFlow.map { it.isConnected == true }

    /**
     * This is an exact match against the configured brand-level ids. "" counts only if it is
     * listed.
     */
    fun isBrandLevel(venueId: String): Boolean {
        return defaultsModuleConfig.brandLevelIds.contains(venueId)
    }

    /**
     * Builds a beacon from the venue's standingOfferBeacon detail and hands it to the tracker. An
     * empty currentUiVenueId falls back to singleVenueId, and brand-level venues return at once.
     */
    suspend fun postStandingOffer() {
        val venueId =
            if (currentUiVenueId.isEmpty()) defaultsModuleConfig.singleVenueId else currentUiVenueId
        if (isBrandLevel(venueId)) return
        val venueDetail = VenueModule.getInstance().getVenueDetail(venueId, "standingOfferBeacon")
        var standingOfferBeaconId = venueDetail.label
        // A null or empty label falls back to the detail's description.
        if (standingOfferBeaconId.isNullOrEmpty()) {
            standingOfferBeaconId = venueDetail.description
        }
        if (standingOfferBeaconId != null) {
            val venueDetailParts = standingOfferBeaconId.split(":").toTypedArray()
            // The value must have exactly three colon-separated parts. For example, "A:12:34"
            // gives proximityUUID "A", major 12 and minor 34, while "A:12" only logs an error.
            if (venueDetailParts.size == 3) {
                val beaconInfo = BeaconInfo()
                beaconInfo.proximityUUID = venueDetailParts[0]
                // toInt throws NumberFormatException on a non-numeric part, and that exception
                // leaves postStandingOffer uncaught.
                beaconInfo.major = venueDetailParts[1].toInt()
                beaconInfo.minor = venueDetailParts[2].toInt()
                // With no tracker, the built beacon is dropped.
                trackerModule?.onBeaconStandingOffer(beaconInfo)
            } else {
                Log.e(
                    TAG,
                    "VenueDetail standingOfferBeacon does not have 3 parts separated by colons (:)"
                )
            }
        } else {
            Log.e(TAG, "VenueDetail standingOfferBeacon has a null value")
        }
    }

    /**
     * @param newVenueId The venue id every module is switched to
     */
    private suspend fun applyVenueChange(scope: CoroutineScope, newVenueId: String) {
        // The async calls start children in the caller's supervisor scope and are not awaited
        // here; the caller's withContext waits for them. This try catches only the direct calls,
        // so the first one that throws skips every later assignment for this venue.
        try {
            // BaseApplication is updated first, so isUserInVenue checks against the new id.
            BaseApplication.getInstance().setUiVenue(newVenueId)
            scope.async { VenueModule.getInstance().setCurrentVenueId(newVenueId) }
            baseModuleConfig?.venueId = newVenueId
            scope.async { VenueModule.getInstance().setCurrentVenueId(newVenueId) }

            // Brand-level venues are not passed to the events module.
            if (!isBrandLevel(newVenueId)) scope.async {
                Events2Module.setCurrentVenue(
                    newVenueId
                )
            }
            // These plain assignments are read later through the bridges. For example, the POI
            // bridge's getAllPois uses QSmartModule.venueId.
            mapsModule.venueId = newVenueId
            poiModule.setVenueId(newVenueId)
            messagesModule?.setCurrentVenueId(newVenueId)
            scope.async { CommerceModule.setCurrentVenue(newVenueId) }
            UserPreferencesModule.setCurrentVenue(newVenueId)
            ticketsModule?.changeVenue(newVenueId)
            seasonPassModule?.setCurrentVenue(newVenueId)
            userModule?.setCurrentVenue(newVenueId)
            QSmartModule.venueId = newVenueId
            HomeModule.venueId = newVenueId
            CoreAnalyticsEventFactory.setCurrentVenueId(newVenueId)

            // As in init, the payment module is only touched when enabled.
            if (defaultsModuleConfig.isAccessoPayEnabled) AccessoPaymentModule.setVenueId(newVenueId)


        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    companion object {
        const val TAG = "DefaultsModule"
        /**
         * This holds the most recent instance from initialize, and it is null before the first
         * call.
         */
        private var singleton: DefaultsModule? = null
        fun initialize(
            application: Application,
            defaultsModuleConfig: DefaultsModuleConfig,
            baseModuleConfig: BaseModuleConfig?,
            trackerModule: TrackerModule?,
            mapsModule: MapsModule,
            poiModule: PoiModule,
            userModule: UserModule?,
            googleAnalytics: DefaultGoogleAnalytics?,
            ticketsModule: TicketsModule?,
            seasonPassModule: SeasonPassModule?,
            authManager: AuthManager,
        ) {
            // Each call constructs a new instance, which runs init again and starts its own
            // collector, and it replaces the stored instance.
            singleton = DefaultsModule(
                application,
                defaultsModuleConfig,
                baseModuleConfig,
                trackerModule,
                mapsModule,
                poiModule,
                userModule,
                googleAnalytics,
                ticketsModule,
                seasonPassModule,
                authManager
            )
        }

        /**
         * This throws IllegalStateException until initialize has been called.
         */
        @JvmStatic
        fun getInstance() =
            singleton ?: throw IllegalStateException("Call initialize first")

        /** The same as getInstance(), for callers that read it as a property. */
        val instance: DefaultsModule
            @JvmName("instance") get() = getInstance()

    }
}
