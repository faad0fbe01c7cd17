/*
 * Wraps a virtual queueing service for the app as one shared object: it keeps the module
 * configuration, the chosen venue, per-venue login sessions and cached site, point-of-interest and
 * guest event data, and exposes suspend calls for reservations, entitlement activation, add-on
 * purchases and URL building. init must run before the other calls, because it fills the lateinit
 * URL fields and the auth manager, marks the module initialized, then launches database setup and
 * a POI fetch in the background. Assigning venue, venueId or dataRetriever starts background work
 * that chains into a site info refresh for the venue. Sessions from getQueueingSession are cached
 * per venue until notifyUserIsSignedOut clears them. Guest event results are published to a
 * StateFlow and feed expiration notifications through LiveData, while pass views are cached per
 * venue behind a mutex.
 */
package io.te2.qsmart

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.util.Log
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solleto.queueing.QueueingClient
import com.solleto.queueing.QueueingConfig
import com.solleto.queueing.QueueingContentService
import com.solleto.queueing.QueueingERService
import com.solleto.queueing.QueueingGuestEventInfoService
import com.solleto.queueing.QueueingGuestService
import com.solleto.queueing.QueueingGuestServiceHelper
import com.solleto.queueing.QueueingPaymentProviderType
import com.solleto.queueing.QueueingReservationHelper
import com.solleto.queueing.QueueingReservationService
import com.solleto.queueing.QueueingParserHelper
import com.solleto.queueing.util.HttpUtils
import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingAddOnInfo
import com.solleto.queueing.dto.QueueingAddOnPriceInfo
import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingBuyDoneResult
import com.solleto.queueing.dto.QueueingBuyItem
import com.solleto.queueing.dto.QueueingDayInfo
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingLocale
import com.solleto.queueing.dto.QueueingPaymentType
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingReservation
import com.solleto.queueing.dto.QueueingReservationInfo
import com.solleto.queueing.dto.QueueingReservationState
import com.solleto.queueing.dto.QueueingSession
import com.solleto.queueing.dto.QueueingSiteInfo
import com.solleto.queueing.dto.QueueingTransferResult
import com.example.qsmart.BuildConfig
import com.example.qsmart.R
import com.renvodex.te2.core.ActivateVirtualQueueStatus
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.PartialActivation
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.BaseModuleConfig
import io.te2.qsmart.db.Ride
import io.te2.qsmart.db.RideDao
import io.te2.qsmart.db.QueueingDatabase
import io.te2.qsmart.extensions.mapToFastTrackPass
import io.te2.qsmart.model.EntitlementType
import io.te2.qsmart.model.Entitlements
import io.te2.qsmart.model.ExpirationNotification
import io.te2.qsmart.utils.getReservationExpirationTime
import io.te2.qsmart.view.FastTrackView
import java.text.NumberFormat
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.joda.time.DateTime
import org.json.JSONObject
import timber.log.Timber

/**
 * Its own coroutine context is Dispatchers.Default plus a single Job shared for the process
 * lifetime; the background launches in this object go through GlobalScope, not this scope.
 */
object QSmartModule : CoroutineScope {
    const val TAG = "QSmartModule"
    /**
     * Set to true only at the end of init's synchronous part, after the URL map exists; it gates
     * the repository notice in the venue setter, the site refresh in venueIdUpdate and the manager
     * reset in notifyUserIsSignedOut.
     */
    var isInitialized: Boolean = false
    private const val DEFAULT_CURRENCY_CODE = "USD"
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    internal lateinit var application: Application
    var moduleConfig: QSmartConfig? = null
        internal set
    private var baseModuleConfig: BaseModuleConfig? = null
    /**
     * createManager is called on it in init and again on sign-out; add-on lookups and the active
     * session are read through it.
     */
    private var queueingClient: QueueingClient = QueueingClient()
    private var authToken: String = ""
    internal lateinit var authManager: AuthManager
    /**
     * Built lazily by getEntitlementName for a single venue and dropped by notifyUserIsSignedOut;
     * only read or written while cacheAccessMutex is held.
     */
    private var cachedPasses: FastTrackViewCache? = null
    var venue: Venue? = null
        set(value) {
            // The field is stored first so that the id check below reads the new venue.
            field = value
            // Before init the repository is not told; init itself tells it about a venue already
            // set at that point.
            if (isInitialized && value != null) {
                FastTrackRepository.onVenueChanged(value.id)
            }
            // Copies a non-empty, changed id into venueId, which starts a site refresh; for
            // example a venue with id "v1" while venueId is "" sets venueId to "v1", whereas a
            // null venue or an empty id leaves venueId untouched.
            if (!field?.id.isNullOrEmpty() && field?.id != venueId) {
                venueId = field?.id ?: ""
            }
        }
    var venueId: String = ""
        set(value) {
            field = value
            // Every assignment launches a refresh, even of the same value, and the setter returns
            // without waiting, so callers continue before site info arrives.
            GlobalScope.launch {
                venueIdUpdate(value)
            }
        }
    internal lateinit var rideDao: RideDao

    /**
     * Returned by getQueueingSession for a null venue id, and only after the isInitialized check
     * on the property; until then a blank session is returned instead.
     */
    private lateinit var virtualQueueDefaultSession: QueueingSession
    /**
     * Keyed by venue id; only successful logins are stored, so a failed login is retried on the
     * next call, and a cached session stays until notifyUserIsSignedOut clears the map.
     */
    private var virtualQueueSessionMap: MutableMap<String, QueueingSession> = ConcurrentHashMap()
    /**
     * Keyed by venue id; getOrUpdateSiteInfo treats a missing or null entry the same and goes to
     * the network.
     */
    private var virtualQueueSiteInfo: MutableMap<String, QueueingSiteInfo?> = mutableMapOf()

    internal lateinit var accessoPayScheme: String
    internal lateinit var accessoPayQueueing: String
    /**
     * Both this and the map below are filled by initFastTrackURL; getFastTrackUrl fails with an
     * uninitialized-property error if read before that.
     */
    internal lateinit var fastTrackDefaultUrl: String
    internal lateinit var fastTrackUrlMap: Map<String, String>

    /**
     * With no venue or no time zone the venue is treated as UTC; TimeZone.getTimeZone gives GMT
     * for an id it does not recognise.
     */
    internal val currentVenueTimeZone: TimeZone
        get() = TimeZone.getTimeZone(venue?.timeZone ?: "UTC")

    internal lateinit var db : QueueingDatabase
    var dataRetriever: QSmartModuleAppRepositoryBridge? = null
        set(value) {
            // Stores the bridge, then fetches the venue in the background; a non-null venue is
            // assigned through the venue setter, which may in turn change venueId.
            field = value
            GlobalScope.launch {
                dataRetrieverUpdate(value)
            }
        }
    /**
     * Last POI info from getAllPoisBody or getPoiWithId; it is the fallback when getPoiWithId
     * fails and the ride lookup used by validateUseByTimeReservation.
     */
    internal var localQueueingPoiInfo: QueueingPoiInfo? = null
    /**
     * Last event info that loaded successfully; returned by updateAllEventInfo when a later load
     * throws, and served by getLocalEventInfo without a network call.
     */
    private var localQueueingGuestEventInfo: QueueingGuestEventInfo? = null

    /**
     * Written with LiveData.setValue, which must happen on the main thread, so an
     * updateAllEventInfo call that finds a newly READY reservation has to run there.
     */
    private val validateUseByTimeReservationMutableLiveData = MutableLiveData<Event<ExpirationNotification>>()
    val validateUseByTimeReservationLiveData: LiveData<Event<ExpirationNotification>>
        get() = validateUseByTimeReservationMutableLiveData

    /**
     * Starts with the empty info so collectors get a value at once; every updateAllEventInfo call
     * overwrites it, failures included.
     */
    private val mutableGuestEventInfoFlow = MutableStateFlow(emptyGuestEventInfo())
    val guestEventInfoFlow: StateFlow<QueueingGuestEventInfo> = mutableGuestEventInfoFlow

    /**
     * Serialises the check-then-build of cachedPasses so concurrent callers do not both build the
     * pass list.
     */
    private val cacheAccessMutex = Mutex()

    /**
     * Interface to access data from the app repository
     */
    interface QSmartModuleAppRepositoryBridge {
        // When a bridge is set and this returns false, getQueueingSession returns a blank session
        // without logging in.
        suspend fun isUserSignedIn(): Boolean
        // Called when the bridge is assigned and as a fallback in getCurrencyCodeBody when no
        // venue is set.
        suspend fun fetchVenue(): Venue?
    }

    /**
     * Joins language and country with a dash, e.g. "en" and "US" give "en-US"; a locale with no
     * country gives "en-".
     */
    private fun getQueueingLocale(): String {
        return Locale.getDefault().language + "-" + Locale.getDefault().country
    }

    /**
     * Order matters: the config values, the client manager and the URL map are set before
     * isInitialized becomes true, and this call suspends while initFastTrackURL fetches site info
     * for the current venueId.
     */
    suspend fun init(application: Application, moduleConfig: QSmartConfig) {
        QSmartModule.application = application
        QSmartModule.moduleConfig = moduleConfig
        baseModuleConfig = moduleConfig.baseModuleConfig
        authToken = moduleConfig.authToken ?: ""
        authManager = moduleConfig.authManager
        // Prepares the client before any of the addon or session calls below use it;
        // notifyUserIsSignedOut does the same after sign-out.
        queueingClient.createManager()
        accessoPayScheme = moduleConfig.accesoPaymentScheme
        accessoPayQueueing = moduleConfig.accessoPayQueueing
        // Must finish before isInitialized is set, because every getQueueingConfig call reads the
        // URL map it fills.
        initFastTrackURL(
            application.resources,
            R.array.fast_track_purchase_url_map,
            R.string.fast_track_purchase_default_url
        )
        isInitialized = true
        venue?.let {
            FastTrackRepository.onVenueChanged(it.id)
        }
        // Not awaited, so db and rideDao can still be uninitialized after init returns;
        // getAllPoisBody checks rideDao for that reason.
        GlobalScope.launch {
            initLaunch(application)
        }
    }

    suspend fun refreshFastTrackPasses() {
        FastTrackRepository.refreshFastTrackPasses()
    }

    /**
     * Each array entry is "venue,url", trimmed on both sides, e.g. " v1 , base-url-1 " maps "v1"
     * to "base-url-1"; an entry with no comma throws from the destructuring, and parts after a
     * second comma are ignored.
     */
    internal suspend fun initFastTrackURL(
        resources: Resources,
        @ArrayRes fastTrackUrlMapResourceId: Int,
        @StringRes fastTrackDefaultUrlResourceId: Int
    ) {
        val map: MutableMap<String, String> = mutableMapOf()
        resources.getStringArray(fastTrackUrlMapResourceId)
            .forEach {
                val (venue, url) = it.split(",")
                map[venue.trim()] = url.trim()
            }
        fastTrackDefaultUrl = resources.getString(fastTrackDefaultUrlResourceId)
        fastTrackUrlMap = map

        // Fetches site info for whatever venueId is set now; a failure is logged and leaves no
        // cache entry.
        updateAndGetVirtualQueueSiteInfo(this.venueId)
    }

    /**
     * Caches only on success; any exception is logged at debug level and null is returned, leaving
     * the earlier cached entry, if any, in place.
     */
    private suspend fun updateAndGetVirtualQueueSiteInfo(venueId: String): QueueingSiteInfo? {
        return try {
            val service = QueueingGuestService(getQueueingConfig(venueId))
            val result = service.getSiteInfo()
            virtualQueueSiteInfo[venueId] = result
            result
        } catch (e: Exception) {
            Log.d(TAG, e.toString())
            null
        }
    }

    /**
     * A null or unmapped venue id falls back to the default URL from resources.
     */
    fun getFastTrackUrl(venueId: String?): String =
        fastTrackUrlMap.get(venueId) ?: fastTrackDefaultUrl

    /**
     * Checks in order: signed-out guest gives a blank session; null venue gives the default
     * session; a cached session is returned as is; otherwise the cached access token is used to
     * log in on the IO dispatcher. Every failure yields a blank session whose token is "", which
     * updateAllEventInfo treats as no session.
     */
    suspend fun getQueueingSession(venueId: String?): QueueingSession {
        val retriever = dataRetriever
        // With no bridge set, the signed-in check is skipped and a login is attempted.
        if (retriever != null && !retriever.isUserSignedIn()) return QueueingSession(
            securityToken = "",
            userId = "",
            venueId = "",
            queueingGuestId = "",
            partyId = "",
            token = "",
            siteId = "",
            null,
            mapOf()
        )
        // A null venueId returns the default session, or a blank one when none is set, and skips
        // the cache.
        venueId ?: return if (this::virtualQueueDefaultSession.isInitialized) {
            virtualQueueDefaultSession
        } else {
            QueueingSession(
                securityToken = "",
                userId = "",
                venueId = "",
                queueingGuestId = "",
                partyId = "",
                token = "",
                siteId = "",
                null,
                mapOf()
            )
        }
        // A cache hit skips both the token fetch and the network login.
        val existingSession = virtualQueueSessionMap[venueId]
        if (existingSession != null) {
            return existingSession
        }

        // Any exception from the auth manager is treated the same as having no token.
        val token = try {
            authManager.fetchCachedAccessToken()
        } catch (e: Exception) {
            null
        }
        val accessToken = token
            ?: return QueueingSession(
                securityToken = "",
                userId = "",
                venueId = "",
                queueingGuestId = "",
                partyId = "",
                token = "",
                siteId = "",
                null,
                mapOf()
            )
        // Any exception from the login, including a response that is not JSON, becomes null, so
        // the blank session below is returned and nothing is cached.
        val result = try {
            withContext(Dispatchers.IO) {
                createQueueingSession(venueId, accessToken)
            }
        } catch (e: Exception) {
            null
        }
        if (result == null) {
            return QueueingSession(
                securityToken = "",
                userId = "",
                venueId = "",
                queueingGuestId = "",
                partyId = "",
                token = "",
                siteId = "",
                null,
                mapOf()
            )
        }
        // Cached by venue id so later calls for this venue reuse the login.
        virtualQueueSessionMap[venueId] = result
        return result
    }

    /**
     * The default reads this.venueId at call time; an empty id is not null, so it still goes on to
     * a site lookup.
     */
    suspend fun isSiteOpen(venueId: String? = this.venueId): Boolean {
        venueId ?: return false
        val siteInfo = getOrUpdateSiteInfo(venueId) ?: return false
        // Closed when the day info is missing its times or the current moment is outside them.
        return isVirtualQueueSystemOpen(siteInfo.dayInfo)
    }

    /**
     * Cache first; a miss runs the network fetch, which also stores the result.
     */
    private suspend fun getOrUpdateSiteInfo(venueId: String): QueueingSiteInfo? {
        return virtualQueueSiteInfo[venueId] ?: updateAndGetVirtualQueueSiteInfo(venueId)
    }

    /**
     * Reachability here means site info could be obtained, from cache or network.
     */
    suspend fun canConnectToSite(venueId: String?): Boolean {
        venueId ?: return false
        return getOrUpdateSiteInfo(venueId) != null
    }

    /**
     * Checks the dayInfo field to see if the virtual queue system is open
     */
    private fun isVirtualQueueSystemOpen(dayInfo: QueueingDayInfo): Boolean {
        // Check for empty string and return false
        if (!isDayInfoValid(dayInfo)) return false

        // Compare current date time with opening time and closing time
        val currentDateTime = DateTime()
        // Both bounds are inclusive; e.g. with open 09:00 and close 21:00 in the strings' offsets,
        // a check at exactly 21:00 still counts as open.
        return currentDateTime >= DateTime(dayInfo.openTimeISO8601)
                && currentDateTime <= DateTime(dayInfo.closingTimeISO8601)
    }

    /**
     * Both opening and closing strings must be non-empty; the empty event info built below fails
     * this.
     */
    private fun isDayInfoValid(dayInfo: QueueingDayInfo): Boolean {
        return !(dayInfo.openTimeISO8601.isEmpty() || dayInfo.closingTimeISO8601.isEmpty())
    }

    /**
     * A fresh config is built per call from the venue's URL, the device locale and the fixed
     * payment provider type.
     */
    internal fun getQueueingConfig(venueId: String?) =
        QueueingConfig(
            getFastTrackUrl(venueId),
            getQueueingLocale(),
            QueueingPaymentProviderType.ACCESSOPAY
        )

    suspend fun activateVirtualQueue(
        activateSessionModalDTOList: List<ActivateSessionModalDTO>,
        venueId: String
    ): ActivateVirtualQueueStatus {
        // A signed-out guest gets a blank session, so the redeem requests are sent with an empty
        // token.
        val session = getQueueingSession(venueId)
        val token = session.token

        return try {
            // Any exception that escapes the activation body ends as FailedActivation, even if
            // some groups were already redeemed.
            supervisorScope<ActivateVirtualQueueStatus> {
                activateVirtualQueueSessions(activateSessionModalDTOList, venueId, token)
            }
        } catch (e: Exception) {
            FailedActivation
        }
    }

    /**
     * Unlike most calls here, exceptions from the service are not caught and reach the caller.
     */
    suspend fun transferGuests(
        venueId: String,
        email: String,
        numberOfGuests: Int,
        isDryRun: Boolean
    ): QueueingTransferResult {
        val session = getQueueingSession(venueId)
        val token = session.token

        val queueingService = QueueingERService(getQueueingConfig(venueId))

        return queueingService.transferGuests(
            token,
            email,
            numberOfGuests,
            testTransfer = isDryRun
        )
    }

    /**
     * True only when the dismiss call completes without throwing; any failure, including session
     * failure, gives false.
     */
    suspend fun dismissEntitlements(entitlementIds: List<String>, venueId: String): Boolean {
        return try {
            val session = getQueueingSession(venueId)
            val token = session.token

            val queueingService = QueueingERService(getQueueingConfig(venueId))
            queueingService.dismissEntitlements(token, entitlementIds)
            true

        } catch (e: Exception) {
            false
        }
    }

    /**
     * Null on any failure, so callers need their own fallback label.
     */
    suspend fun getEntitlementTypeDisplayLabel(
        entitlementType: String,
        locale: String,
        venueId: String?
    ): String? {
        return try {
            QueueingContentService(getQueueingConfig(venueId)).getEntitlementTypeDisplayLabel(
                entitlementType,
                locale
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Upgrade to premium addon purchase begin.
     * Begins the addon purchase process, returns a QueueingBuyBeginResult
     */
    suspend fun virtualQueueBuyBegin(
        venueId: String,
        buyItems: List<QueueingBuyItem>,
        paymentRequestType: QueueingPaymentType,
        newPrice: Double
    ): QueueingBuyBeginResult = withContext(Dispatchers.IO) {
        // The network body runs on Dispatchers.IO and its exceptions reach the caller unchanged;
        // the same holds for the done and cancel calls below.
        virtualQueueBuyBeginBody(venueId, buyItems, paymentRequestType, newPrice)
    }

    /**
     * Upgrade to premium addon purchase done.
     * Finishes the addon purchase process. Will add QueueingDeviceData if available
     * @param buyBeginResult the QueueingBuyBeginResult provided by the virtualQueueBuyBegin() within the body of AccessoPay
     * @param deviceData If available
     */
    suspend fun virtualQueueBuyDone(
        venueId: String,
        buyBeginResult: QueueingBuyBeginResult,
        paymentToken: String,
        deviceData: String? = null
    ): QueueingBuyDoneResult = withContext(Dispatchers.IO) {
        virtualQueueBuyDoneBody(venueId, buyBeginResult, paymentToken, deviceData)
    }

    /**
     * Upgrade to premium addon purchase cancel.
     * Will cancel upgrade to premium addon purchase after virtualQueueBuyBegin(). Will add QueueingDeviceData if available
     *@param buyBeginResult the QueueingBuyBeginResult provided by the virtualQueueBuyBegin() within the body of AccessoPay
     * @param deviceData If available
     */
    suspend fun virtualQueueBuyCancel(
        venueId: String?,
        buyBeginResult: QueueingBuyBeginResult,
        deviceData: String? = null
    ): QueueingBuyDoneResult = withContext(Dispatchers.IO) {
        virtualQueueBuyCancelBody(venueId, buyBeginResult, deviceData)
    }

    /**
     * Updates the guest event info.
     */
    suspend fun updateAllEventInfo(venueId: String): QueueingGuestEventInfo {
        // A blank token returns empty info without touching the cached copy; a successful load is
        // cached and checked for reservations to announce; a failure is logged and falls back to
        // the cached copy, then to empty info. The flow receives whichever result came out.
        val result = try {
            val session = getQueueingSession(venueId)

            val token = session.token
            // The blank session from getQueueingSession has an empty token, so this branch covers
            // signed-out guests and failed logins.
            if (token.length <= 0) {
                emptyGuestEventInfo()
            } else {
                val eventInfoService = QueueingGuestEventInfoService(getQueueingConfig(venueId))
                val queueingGuestEventInfo = eventInfoService.getAllEventInfo(token)
                localQueueingGuestEventInfo = queueingGuestEventInfo
                // Runs before the flow is updated; an exception from it lands in the catch below,
                // so the fresh info is cached but the stale or empty one is returned.
                validateUseByTimeReservation(queueingGuestEventInfo)

                queueingGuestEventInfo
            }

        } catch (e: Exception) {
            Timber.e(e)
            localQueueingGuestEventInfo ?: emptyGuestEventInfo()
        }
        mutableGuestEventInfoFlow.value = result
        return result
    }

    /**
     * A new object on each call, with guest id 0, empty maps and empty day strings, so
     * isDayInfoValid rejects its day info.
     */
    private fun emptyGuestEventInfo(): QueueingGuestEventInfo {
        return QueueingGuestEventInfo(
            guestId = 0,
            poiMap = linkedMapOf(),
            entitlementTypeMap = linkedMapOf(),
            entitlementMap = linkedMapOf(),
            addonInfoMap = linkedMapOf(),
            stateChangeEvents = mutableListOf(),
            reservationMap = linkedMapOf(),
            dayInfo = QueueingDayInfo(
                openTimeISO8601 = "",
                closingTimeISO8601 = "",
                businessDayDate = "",
                tzOffsetSeconds = 0
            ),
            localeObj = QueueingLocale(
                languageCode = "",
                countryCode = "",
                supportsConcurrencyDisplay = false,
                large_icon_default = 0.0
            )
        )
    }

    /**
     * Fetches the dependencies (required addons) for each BuyItem (addon).
     * Requires the addonId of desired QueueingBuyItem, as well as the QueueingActiveSession
     */
    suspend fun getBuyItemDependencies(
        venueId: String?,
        buyItems: List<QueueingBuyItem>,
        activeSession: QueueingActiveSession
    ): List<QueueingBuyItem>? {
        // Null when the add-on fetch failed, since getAllAddonsBody turns errors into null;
        // otherwise the helper resolves dependencies against the fetched id map.
        return getAllAddons(venueId)?.let {
            val qsGuestServiceHelper = QueueingGuestServiceHelper(getQueueingConfig(venueId))
            qsGuestServiceHelper.getBuyItemDependencies(
                buyItems,
                it.addonIdMap,
                activeSession
            )
        }
    }

    /**
     * Fetches a the list of QueueingPoiInfo with a provided venueId
     */
    suspend fun getAllPois(venueId: String?): QueueingPoiInfo = withContext(Dispatchers.IO) {
        // Moved onto the IO dispatcher; errors are not caught, and success updates the cached POI
        // info and the rides table.
        getAllPoisBody(venueId)
    }

    suspend fun getAddonWithId(venueId: String?, addonId: String): QueueingAddOn? {
        return try {
            // Called only so a session exists for the venue; its result is discarded.
            getQueueingSession(venueId)
            queueingClient.getAddonForId(getQueueingConfig(venueId), addonId)
        } catch (e: Exception) {
            Log.w(TAG, "getAddonWithId: error", e)
            null
        }
    }

    /**
     * Errors, including session failures, are logged as warnings and turned into an empty map.
     */
    suspend fun getCachedAddonMap(venueId: String?): Map<String, QueueingAddOn> {
        return try {
            getQueueingSession(venueId)
            queueingClient.getAllAddons(getQueueingConfig(venueId))
        } catch (e: Exception) {
            Log.w(TAG, "getCachedAddonMap: error", e)
            emptyMap()
        }
    }

    suspend fun getAllAddons(venueId: String?): QueueingAddOnInfo? = withContext(Dispatchers.IO) {
        getAllAddonsBody(venueId)
    }

    /**
     * Returns QueueingPoiInfo given the QueueingPoiId of a specified POI
     */
    suspend fun getPoiWithId(venueId: String?, queueingPoiId: String): QueueingPoiInfo? {
        // On failure the last cached POI info is returned, which can be null or come from an
        // earlier, different request.
        return try {
            getQueueingSession(venueId)
            val queueingGuestService = QueueingGuestService(getQueueingConfig(venueId))
            val queueingPoiInfo = queueingGuestService.getPoiWithId(queueingPoiId)
            localQueueingPoiInfo = queueingPoiInfo
            queueingPoiInfo
        } catch (e: Exception) {
            localQueueingPoiInfo
        }
    }

    /**
     * Starts the reservation process.
     * @param [venueId] The string id of the venue.
     * @param [queueingPoiId] The QueueingPoiId of the specified POI
     * @param [partySize] The number of guests in the party
     */
    @Throws(QueueingException::class)
    suspend fun beginReservation(
        venueId: String?,
        queueingPoiId: String,
        partySize: Int
    ): QueueingReservationInfo? {
        // Queueing errors are logged and rethrown for the caller to show; any other exception is
        // logged and turned into null.
        try {
            val token = getQueueingSession(venueId).token
            val queueingReservationService = QueueingReservationService(getQueueingConfig(venueId))
            return queueingReservationService.beginReservation(token, queueingPoiId, partySize)
        } catch (e: QueueingException) {
            Log.e("beginReservation", e.toString())
            throw e
        } catch (e: Exception) {
            Log.e("beginReservation", e.toString())
            return null
        }
    }

    /**
     * Cancels an active queue reservation.
     * @param [venueId] The string id of the venue.
     * @param [queueingReservationId] The reservation id of the reservation
     */
    suspend fun cancelReservation(venueId: String?, queueingReservationId: String): Boolean {
        // True only if the cancel call returns without throwing.
        return try {
            val token = getQueueingSession(venueId).token
            val queueingReservationService = QueueingReservationService(getQueueingConfig(venueId))
            queueingReservationService.cancelReservation(token, queueingReservationId)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Acknowledges when the user sees/accepts a notification that queueing reservation is available
     * @param [queueingReservationId] The reservation id of the reservation
     */
    suspend fun viewReservations(queueingReservationId: List<String>): Boolean {
        // Uses the module's current venueId property, since no venue is passed in.
        return try {
            val token = getQueueingSession(venueId).token
            val queueingReservationService =
                QueueingReservationService(getQueueingConfig(venueId))
            queueingReservationService.viewReservations(token, queueingReservationId)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Checks if the POI has a required Addon or multiple addons that the user must have.
     * Compares the required purchase items of the specified POI with the entitlements that the user
     * already owns, by retrieving the entitlements from QueueingActiveSession
     */
    suspend fun hasPoiAddon(activeSession: QueueingActiveSession, poi: QueueingPoi): Boolean {
        // Uses the module's current venueId; any error reads as the POI having no add-on.
        return try {
            getQueueingSession(venueId)
            QueueingGuestServiceHelper(getQueueingConfig(venueId))
                .hasPoiAddon(activeSession, poi)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Given a reservation, a session (contains account info) and a map of addons,
     * determines if this reservation is premium
     */
    suspend fun isPremiumReservation(
        reservation: QueueingReservation,
        session: QueueingActiveSession,
        addonIdMap: Map<String, QueueingAddOn>
    ): Boolean {
        // Any error reads as not premium.
        return try {
            getQueueingSession(venueId)
            QueueingReservationHelper(getQueueingConfig(venueId))
                .isPremium(reservation, session, addonIdMap)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Confirms the reservation process.
     * @param confirmationCode, a code received from the device
     * @param partySize, size of the party booking
     */
    suspend fun confirmReservation(
        venueId: String?,
        confirmationCode: String,
        partySize: Int
    ): QueueingReservationInfo = withContext(Dispatchers.IO) {
        // Exceptions from ending the reservation are not caught here.
        confirmReservationBody(venueId, confirmationCode, partySize)
    }

    /**
     * Fetches the POI and its available add-ons.
     *
     * @param [venueId] The string id of the venue.
     * @param [poiIdTE2] The POI id of the ride.
     *
     * @return Pair<QueueingPoiInfo, QueueingAddOnInfo>, or null on error
     */
    suspend fun getAvailableRideAddOns(
        venueId: String,
        poiIdTE2: String
    ): Pair<QueueingPoiInfo, QueueingAddOnInfo>? {
        // Null on any error, matching the documented return.
        return try {
            getQueueingSession(venueId)
            val qsGuestServiceHelper = QueueingGuestServiceHelper(getQueueingConfig(venueId))
            qsGuestServiceHelper.getPoiAndAddOnsWithId(poiIdTE2)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getUpsellAddons(
        activeSession: QueueingActiveSession,
        poi: QueueingPoi
    ): List<QueueingAddOn>? {
        return try {
            getQueueingSession(venueId)
            // The full add-on list is fetched through the client, then the helper picks the upsell
            // items from it for this session and POI.
            val allAddOns = queueingClient.getAllAddons(getQueueingConfig(venueId))
            val qsGuestServiceHelper = QueueingGuestServiceHelper(getQueueingConfig(venueId))
            qsGuestServiceHelper.getUpsellAddons(activeSession, poi, allAddOns)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getAddonsForPurchase(
        activeSession: QueueingActiveSession,
        allAddOnsMap: Map<String, QueueingAddOn>,
        allPoiMap: Map<String, QueueingPoi>
    ): List<QueueingAddOn>? {
        return try {
            getQueueingSession(venueId)
            QueueingGuestServiceHelper(getQueueingConfig(venueId))
                .getAddonsForPurchase(activeSession, allAddOnsMap, allPoiMap)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getAddOnPrice(
        upsellAddon: QueueingAddOn,
        allSessionEntitlements: List<String>
    ): QueueingAddOnPriceInfo? {
        return try {
            getQueueingSession(venueId)
            QueueingGuestServiceHelper(getQueueingConfig(venueId))
                .getAddOnPrice(upsellAddon, allSessionEntitlements)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getPoiEntitlements(
        entitlements: List<QueueingEntitlement>,
        poi: QueueingPoi?
    ): List<QueueingEntitlement> {
        return try {
            getQueueingSession(venueId)
            // A null POI gives an empty list without calling the helper.
            poi?.let {
                QueueingGuestServiceHelper(getQueueingConfig(venueId))
                    .getPoiEntitlements(entitlements, it)
            } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun getActiveSession(): QueueingActiveSession? {
        // No error handling: exceptions from the client reach the caller.
        return queueingClient.getActiveSession(getQueueingConfig(venueId))
    }

    /**
     * Drops the per-user caches (sessions, event info, pass views) but keeps site info and POI
     * info; the client manager is recreated only after init, when one exists.
     */
    fun notifyUserIsSignedOut() {
        virtualQueueSessionMap.clear()
        localQueueingGuestEventInfo = null
        cachedPasses = null
        if (isInitialized) queueingClient.createManager()
    }

    // <editor-fold desc="Utils">
    /**
     * Fetches the currency code for the venue. Returns default currency code if any Exceptions occur
     */
    suspend fun getCurrencyCode(): String {
        // Runs on IO; any exception, such as a venue fetch failure, yields the default "USD".
        return try {
            withContext(Dispatchers.IO) { getCurrencyCodeBody() }
        } catch (e: Exception) {
            Log.d(TAG, e.toString())
            DEFAULT_CURRENCY_CODE
        }
    }

    /**
     * Returns price with $ or other currency symbol
     * @param currencyCode String of ISO4217 code
     * @param price Price
     * @return Price in String type with currencyCode
     */
    fun getPriceWithCurrency(currencyCode: String, price: Double): String {
        // The locale is found by currency, so the symbol and grouping follow it; e.g. "USD" with a
        // locale such as en_US formats 12.5 as "$12.50".
        val locale = getLocaleFromISO(currencyCode)
        return NumberFormat.getCurrencyInstance(locale).format(price)
    }

    fun getLocaleFromISO(iso4217code: String): Locale {
        // Linear scan over every available locale; the first one whose currency has the code wins,
        // and with none the default locale is used, which then formats in its own currency.
        for (l in NumberFormat.getAvailableLocales()) {
            if (iso4217code == NumberFormat.getCurrencyInstance(l)?.currency?.currencyCode) {
                return l
            }
        }
        return Locale.getDefault()
    }

    // </editor-fold>

    // <editor-fold desc="Use By Time Reservation">

    private fun validateUseByTimeReservation(queueingGuestEventInfo: QueueingGuestEventInfo) {
        // Private preferences file holding one boolean per reservation id; nothing in this object
        // ever clears those flags.
        val sharedPref = application.applicationContext.getSharedPreferences(
            "QSmartModulePreferences", Context.MODE_PRIVATE
        )

        // Reservations whose POI is on hold are skipped; when POI info is not loaded or the POI is
        // unknown, the reservation is not skipped.
        queueingGuestEventInfo.reservationMap.forEach { reservation ->
            if (localQueueingPoiInfo?.poiIdMap?.get(reservation.value.poiId)?.let {
                    it.isQueueingStateOnHold()
                } == true) return@forEach

            // A READY reservation is announced once: its flag under the reservation id is set
            // here.
            if (reservation.value.state == QueueingReservationState.READY && !sharedPref.getBoolean(
                    reservation.key,
                    false
                )
            ) {
                // The flag is written before the time is parsed, so a useByTime that fails to
                // parse still marks the reservation and its exception reaches updateAllEventInfo's
                // catch.
                val editor = sharedPref.edit()
                editor.putBoolean(reservation.key, true)
                editor.apply()

                // ZonedDateTime.parse expects the ISO zoned format with an offset; the "now" below
                // is taken in the same zone.
                val validUseByTime = ZonedDateTime.parse(reservation.value.useByTime)
                val timeNow = ZonedDateTime.now(validUseByTime.zone)

                val millisFromValidUseByTime = validUseByTime.toInstant().toEpochMilli()
                val millisFromTimeNow = timeNow.toInstant().toEpochMilli()

                // Milliseconds left until use-by; e.g. 40 minutes ahead gives 2,400,000, and
                // subtracting the 900,000 of 15 minutes gives a 1,500,000 ms delay, while 10
                // minutes ahead (600,000) or a past time falls into the 15-second branch.
                val reservationValidDuration =
                    millisFromValidUseByTime - millisFromTimeNow

                // If the use by time is within 15 minutes, notify after 15 seconds.
                // Otherwise delay the notification until 15 minutes before the use by time.
                val delayTime =
                    if (reservationValidDuration <= 5 * 1000 * 60 * 3) {
                        TimeUnit.SECONDS.toMillis(15)
                    } else {
                        reservationValidDuration - (5 * 1000 * 60 * 3)
                    }

                // Ride id and name are blank strings when POI info is missing or lacks the
                // reservation's POI.
                val ride = localQueueingPoiInfo?.poiIdMap?.get(reservation.value.poiId)
                val rideId = ride?.te2PoiId ?: ""
                val rideName = ride?.name ?: ""
                val expirationNotification = ExpirationNotification(
                    notificationId = reservation.key,
                    venueId = venueId,
                    expirationTime = millisFromValidUseByTime.getReservationExpirationTime(),
                    rideId = rideId,
                    rideName = rideName,
                    guests = reservation.value.guestCount,
                    delayTime = delayTime
                )

                // One Event per newly ready reservation; the Event wrapper is what lets an
                // observer handle each notification once.
                validateUseByTimeReservationMutableLiveData.value = Event(expirationNotification)
            }
        }
    }

    // </editor-fold>

    // <editor-fold desc="FastTrack">

    /**
     * Returns the URL for the hybrid queueing purchase upgrade entry point for all rides.
     */
    fun getHybridQueueingPurchaseUpgradeAllRidesURL(authToken: String?): String {
        // An empty base URL only switches the link off; the URL's prefix comes from the venue's
        // fast-track URL, not from the base value.
        if (moduleConfig?.hybridQueueingBaseURL?.isEmpty() == true) {
            return ""
        }

        if (moduleConfig?.hybridQueueingPurchaseUpgradeAllRidesURL?.isEmpty() == true) {
            return ""
        }

        // The configured path is appended to the venue's URL before placeholders are filled in.
        return replaceParameters(
            getFastTrackUrl(venueId) + moduleConfig?.hybridQueueingPurchaseUpgradeAllRidesURL,
            authToken = authToken ?: ""
        )
    }

    /**
     * Returns the URL for the hybrid queueing purchase upgrade entry point for a ride.
     */
    fun getHybridQueueingPurchaseUpgradeURL(rideId: String, authToken: String? ): String {
        // Same switches as the all-rides link, but with the single-ride path.
        if (moduleConfig?.hybridQueueingBaseURL?.isEmpty() == true)  {
            return ""
        }

        if (moduleConfig?.hybridQueueingPurchaseUpgradeURL?.isEmpty() == true) {
            return ""
        }

        // Ride id is filled in after the shared placeholders, so only "{{qsmart_ride_id}}" is
        // replaced here.
        return replaceParameters(
            getFastTrackUrl(venueId) + moduleConfig?.hybridQueueingPurchaseUpgradeURL,
            authToken = authToken ?: ""
        ).replace("{{qsmart_ride_id}}", rideId)
    }

    /**
     * Same pattern as the upgrade link, with the upgrade-or-reserve path.
     */
    fun getHybridQueueingPurchaseUpgradeOrReserveURL(rideId: String, authToken: String? ): String {
        if (moduleConfig?.hybridQueueingBaseURL?.isEmpty() == true)  {
            return ""
        }

        if (moduleConfig?.hybridQueueingPurchaseUpgradeOrReserveURL?.isEmpty() == true) {
            return ""
        }

        return replaceParameters(
            getFastTrackUrl(venueId) + moduleConfig?.hybridQueueingPurchaseUpgradeOrReserveURL,
            authToken = authToken ?: ""
        ).replace("{{qsmart_ride_id}}", rideId)
    }

    /**
     * E.g. "api.{{env}}.host/{{venue_id}}?t={{JWT}}" with build type "QA", venue "v1" and token
     * "abc" becomes "api.QA.host/v1?t=abc"; in the PROD build it becomes "api.host/v1?t=abc", and
     * an "{{env}}" not preceded by a dot would stay in place.
     */
    private fun replaceParameters(url: String, authToken: String = ""): String {
        var updatedUrl = url

        if (BuildConfig.BUILD_TYPE != "PROD") {
            updatedUrl = updatedUrl.replace("{{env}}", BuildConfig.BUILD_TYPE)
        } else {
            updatedUrl = updatedUrl.replace(".{{env}}", "")
        }
        // Uses the module's current venueId, not a venue passed by the caller.
        updatedUrl = updatedUrl.replace("{{venue_id}}", venueId)
        updatedUrl = updatedUrl.replace("{{JWT}}", authToken)

        return updatedUrl
    }

    fun isHybridQueueing(): Boolean {
        // The config's lambda is invoked on every call, so the answer can change at runtime;
        // without a config or lambda it is false.
        return moduleConfig?.useHybridQueueing?.invoke() ?: false
    }

    // </editor-fold>

    // <editor-fold desc="FastTrack Data">

    suspend fun getQueueingPoiInfoByPoiIdTE2(poiId: String): QueueingPoi? {
        // Cached POI info wins whatever venue it came from; only with none cached is the full list
        // fetched, which also fills that cache.
        val localPoiInfo = localQueueingPoiInfo
        if (localPoiInfo != null) return localPoiInfo.te2PoiIdMap[poiId]
        return getQueueingPoiInfo()?.te2PoiIdMap?.get(poiId)
    }

    suspend fun getLocalEventInfo(venueId: String): QueueingGuestEventInfo {
        // Served from cache when present; otherwise a full refresh, which needs the network and a
        // session.
        return localQueueingGuestEventInfo ?: getQueueingGuestEventInfo(venueId)
    }

    private suspend fun getQueueingPoiInfo(): QueueingPoiInfo? {
        return this.getAllPois(venueId)
    }

    private suspend fun getQueueingGuestEventInfo(venueId: String): QueueingGuestEventInfo {
        return this.updateAllEventInfo(venueId)
    }

    /**
     * Each POI is stored as a Ride with just its id and name; a database error is logged and
     * swallowed.
     */
    internal fun saveRides(poiInfo: QueueingPoiInfo) {
        try {
            rideDao.insertAll(poiInfo.poiList.map { Ride(id = it.id, name = it.name) })
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    // </editor-fold>

    // <editor-fold desc="FastTrack Passes">
    private suspend fun getFastTrackViews(venueId: String): List<FastTrackView> {
        // Refreshes event info from the network on every call, then turns the account's
        // entitlements into views.
        val queueingGuestEventInfo = this.updateAllEventInfo(venueId)
        return getPasses(queueingGuestEventInfo.entitlementMap)
    }

    /**
     * Groups the active views by queue group id and turns each group into one activation entry;
     * views with a null group id are dropped. In each group the given entitlement is moved to the
     * front, e.g. group 7 holding [a, b, c] with entitlementId "c" gives [c, a, b].
     */
    fun getActivateSessionModalDTOs(
        entitlementId: String,
        fastTrackViewList: List<FastTrackView>
    ): List<ActivateSessionModalDTO> {
        // We need to organize the entitlements based on their ride and session group
        val activeFastTrackViewList = fastTrackViewList.filter { it.status == EntitlementType.ACTIVE }
        val groupIdMap = mutableMapOf<Int?, MutableList<FastTrackView>>()

        activeFastTrackViewList.forEach { fastTrackView ->
            val groupIdList = groupIdMap.getOrPut(fastTrackView.vqGroupId) { mutableListOf() }
            groupIdList.add(fastTrackView)
        }

        return groupIdMap.mapNotNull { (groupId, groupedEntitlements) ->
            if (groupId == null || groupedEntitlements.isEmpty()) {
                null
            } else {
                val entitlementsList = groupedEntitlements.map { it.entitlementId }.toMutableList()
                // Index 0 is already first and -1 means the id is not in this group, so both leave
                // the list unchanged.
                val index = entitlementsList.indexOf(entitlementId)
                if (index > 0) {
                    entitlementsList.removeAt(index)
                    entitlementsList.add(0, entitlementId)
                }

                // The group's first view supplies type and display name; a null type drops the
                // whole group, and count always starts at 0.
                val first = groupedEntitlements.first()
                first.vqEntitlementType?.let {
                    ActivateSessionModalDTO(
                        entitlementType = it,
                        entitlementsIds = entitlementsList,
                        count = 0,
                        entitlementDisplayName = first.name
                    )
                }
            }
        }
    }

    /**
     * Takes the account's entitlements from the repository, keeps those valid at the current
     * venue, replaces each status using the matching queueing entitlement's state, then maps them
     * to views and adds the queue group and type. An entitlement with no queueing match keeps its
     * own status and gets no group, so getActivateSessionModalDTOs drops it.
     */
    internal suspend fun getPasses(entitlementsMap: LinkedHashMap<String, QueueingEntitlement>): List<FastTrackView> {
        val entitlementsList =
            FastTrackRepository.getEntitlementsForAccount()?.entitlements ?: return listOf()
        val currentEntitlements =
            entitlementsList.filter { entitlements -> entitlements.validAt?.contains("venue:${venueId}") ?: false }
        val entitlementsProcessed = mutableListOf<Entitlements>()

        currentEntitlements.forEach { entitlements ->
            val entitlement = entitlementsMap[entitlements.entitlementId]
            // USABLE maps to ACTIVE, USED and COMPLETED to REDEEMED, ERROR, DISABLED and UNKNOWN
            // to UNKNOWN, the rest to their namesakes.
            val processedEntitlement = when (entitlement?.state) {
                QueueingEntitlementState.USABLE -> {
                    entitlements.copy(status = EntitlementType.ACTIVE.toString())
                }
                QueueingEntitlementState.USED, QueueingEntitlementState.COMPLETED -> {
                    entitlements.copy(status = EntitlementType.REDEEMED.toString())
                }
                QueueingEntitlementState.EXPIRED -> {
                    entitlements.copy(status = EntitlementType.EXPIRED.toString())
                }
                QueueingEntitlementState.INACTIVE -> {
                    entitlements.copy(status = EntitlementType.INACTIVE.toString())
                }
                QueueingEntitlementState.DISMISSED -> {
                    entitlements.copy(status = EntitlementType.DISMISSED.toString())
                }
                QueueingEntitlementState.ERROR,
                QueueingEntitlementState.DISABLED,
                QueueingEntitlementState.UNKNOWN -> {
                    entitlements.copy(status = EntitlementType.UNKNOWN.toString())
                }
                null -> {
                    entitlements
                }
            }
            entitlementsProcessed.add(processedEntitlement)
        }
        return entitlementsProcessed
            .mapToFastTrackPass(application, R.drawable.ic_card_giftcard_24dp)
            .map {
                // Looked up again by entitlement id so the view gains the queueing group and type
                // used for activation grouping.
                val entitlement = entitlementsMap[it.entitlementId]
                if (entitlement != null) {
                    it.copy(
                        vqGroupId = entitlement.groupId,
                        vqEntitlementType = entitlement.entitlementType
                    )
                } else {
                    it
                }
            }
    }

    suspend fun getEntitlementName(entitlementId: String): String? {
        // The lock is held across the network build, so concurrent callers wait for one fetch; the
        // cache is rebuilt only when venueId differs from the cached one, so for the same venue it
        // keeps old names until sign-out clears it.
        val fastTrackViewCache = cacheAccessMutex.withLock {
            cachedPasses.let {
                if (it?.venueId == venueId) {
                    it
                } else {
                    val newCachedPasses = FastTrackViewCache(
                        venueId = venueId,
                        fastTrackViewList = getFastTrackViews(venueId)
                    )
                    cachedPasses = newCachedPasses
                    newCachedPasses
                }
            }
        }

        // Null when no view has that entitlement id.
        return fastTrackViewCache.fastTrackViewList.find { it.entitlementId == entitlementId }?.name
    }

    /**
     * Pairs a pass list with the venue it was built for, which is how getEntitlementName detects a
     * venue change.
     */
    data class FastTrackViewCache(
        val venueId: String,
        val fastTrackViewList: List<FastTrackView>
    )

    // </editor-fold>

    // <editor-fold desc="Queueing site calls">

    private const val LOGIN_URL_PATH = "/api/api/guest/login"
    /**
     * Each path is appended to the venue config's queueing base URL.
     */
    private const val REDEEM_URL_PATH = "/api/api/guest/entitlements/redeem"
    private const val BUY_URL_PATH = "/api/api/guest/buy"
    private const val BUY_DONE_URL_PATH = "/api/api/guest/buy/done"

    /** A new venue's queueing site is asked for its day (whether the virtual queue is open). */
    private suspend fun venueIdUpdate(venueId: String) {
        // Before init nothing is fetched, because init fetches site info for the current venue
        // itself.
        if (isInitialized) updateAndGetVirtualQueueSiteInfo(venueId)
    }

    /** The app's current venue becomes the module's. */
    private suspend fun dataRetrieverUpdate(retriever: QSmartModuleAppRepositoryBridge?) {
        // A null venue from the app leaves the module's venue as it was.
        retriever?.fetchVenue()?.let { venue = it }
    }

    /** Opens the rides database and keeps the venue's ride names in it. */
    private suspend fun initLaunch(application: Application) {
        // The database and DAO are set here on a background coroutine; the POI fetch after them
        // can then also store ride names.
        db = QueueingDatabase.getQueueingDatabase(application)
        rideDao = db.rideDao()
        try {
            // A failure only logs, leaving the POI cache empty until a later fetch.
            getAllPois(venueId)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /** Logs the signed-in guest on to the venue's queueing site with their access token. */
    private suspend fun createQueueingSession(venueId: String, accessToken: String): QueueingSession {
        val config = getQueueingConfig(venueId)
        // Posts a JSON body holding just the access token, with null passed as the token argument;
        // optString gives "" for any field the reply lacks, while a reply that is not JSON throws
        // JSONException.
        val answer = JSONObject(HttpUtils.postJsonRequest(HttpUtils.createHttpClient(), null,
            config.queueingBaseUrl + LOGIN_URL_PATH, JSONObject().put("token", accessToken).toString()))
        return QueueingSession(
            securityToken = answer.optString("securityToken"),
            userId = answer.optString("userId"),
            venueId = venueId,
            queueingGuestId = answer.optString("guestId"),
            partyId = answer.optString("partyId"),
            token = answer.optString("token"),
            siteId = answer.optString("siteId"),
            null,
            mapOf()
        )
    }

    /** Redeems each group of entitlements for its guests; how many groups the site took. */
    private suspend fun activateVirtualQueueSessions(
        activateSessionModalDTOList: List<ActivateSessionModalDTO>,
        venueId: String,
        token: String
    ): ActivateVirtualQueueStatus {
        val config = getQueueingConfig(venueId)
        // Each group is redeemed in its own request, and only a QueueingException counts it as
        // failed; any other exception stops the count and surfaces as FailedActivation in
        // activateVirtualQueue. The guest count is sent as the DTO's count in text form, which
        // getActivateSessionModalDTOs sets to 0.
        val activated = activateSessionModalDTOList.count { dto ->
            try {
                HttpUtils.postJsonRequest(HttpUtils.createHttpClient(), token, config.queueingBaseUrl + REDEEM_URL_PATH,
                    QueueingParserHelper.toRedeemEntitlementRequest(dto.entitlementsIds, mapOf("guestCount" to dto.count.toString())))
                true
            } catch (e: QueueingException) {
                false
            }
        }
        // E.g. 2 of 3 groups redeemed gives PartialActivation; an empty list matches the size
        // branch first, so 0 of 0 is SuccessfulActivation.
        return when (activated) {
            activateSessionModalDTOList.size -> SuccessfulActivation
            0 -> FailedActivation
            else -> PartialActivation
        }
    }

    private suspend fun virtualQueueBuyBeginBody(
        venueId: String,
        buyItems: List<QueueingBuyItem>,
        paymentRequestType: QueueingPaymentType,
        newPrice: Double
    ): QueueingBuyBeginResult {
        val config = getQueueingConfig(venueId)
        val request = QueueingParserHelper.toBuyRequest(buyItems, paymentRequestType,
            "$accessoPayScheme://$accessoPayQueueing", emptyList(), newPrice)
        // The session is fetched inside the body, so a signed-out guest posts with an empty token;
        // missing amounts in the reply default to 0.0.
        val answer = JSONObject(HttpUtils.postJsonRequest(HttpUtils.createHttpClient(), getQueueingSession(venueId).token,
            config.queueingBaseUrl + BUY_URL_PATH, request, true))
        return QueueingBuyBeginResult(
            url = answer.optString("url"),
            queryString = answer.optString("queryString"),
            amount = answer.optDouble("amount", 0.0),
            pretaxAmount = answer.optDouble("pretaxAmount", 0.0),
            tax = answer.optDouble("tax", 0.0)
        )
    }

    /**
     * Completes a purchase by turning the begin result, payment token and device data into the
     * payment query string sent to buyDone.
     */
    private suspend fun virtualQueueBuyDoneBody(
        venueId: String,
        buyBeginResult: QueueingBuyBeginResult,
        paymentToken: String,
        deviceData: String?
    ): QueueingBuyDoneResult = buyDone(venueId, QueueingParserHelper.toPaymentQueryString(
        buyBeginResult, paymentToken, deviceData, getQueueingConfig(venueId).paymentProviderType))

    /**
     * Cancels through the same endpoint, with a cancel query string and no payment token.
     */
    private suspend fun virtualQueueBuyCancelBody(
        venueId: String?,
        buyBeginResult: QueueingBuyBeginResult,
        deviceData: String?
    ): QueueingBuyDoneResult = buyDone(venueId, QueueingParserHelper.toPaymentCancelQueryString(
        buyBeginResult, deviceData, getQueueingConfig(venueId).paymentProviderType))

    /** Tells the site how the payment ended; it refuses (QueueingException) a purchase not paid. */
    private suspend fun buyDone(venueId: String?, paymentQueryString: String): QueueingBuyDoneResult {
        val answer = JSONObject(HttpUtils.postJsonRequest(HttpUtils.createHttpClient(), getQueueingSession(venueId).token,
            getQueueingConfig(venueId).queueingBaseUrl + BUY_DONE_URL_PATH,
            QueueingParserHelper.toBuyDoneRequest(paymentQueryString), true))
        // A reply without "success" reads as false and a missing message as "".
        return QueueingBuyDoneResult(answer.optBoolean("success"), answer.optString("message"))
    }

    /**
     * Caches the result for later lookups and stores ride names only once the database is ready;
     * errors propagate.
     */
    private suspend fun getAllPoisBody(venueId: String?): QueueingPoiInfo {
        val poiInfo = QueueingGuestService(getQueueingConfig(venueId)).getAllPois()
        localQueueingPoiInfo = poiInfo
        if (this::rideDao.isInitialized) saveRides(poiInfo)
        return poiInfo
    }

    /**
     * Any error is logged and turned into null, which getBuyItemDependencies passes through as
     * null.
     */
    private suspend fun getAllAddonsBody(venueId: String?): QueueingAddOnInfo? = try {
        QueueingGuestService(getQueueingConfig(venueId)).getAllAddons()
    } catch (e: Exception) {
        Timber.e(e)
        null
    }

    /**
     * Ends the reservation with the confirmation code and party size; exceptions reach the caller.
     */
    private suspend fun confirmReservationBody(venueId: String?, confirmationCode: String, partySize: Int): QueueingReservationInfo =
        QueueingReservationService(getQueueingConfig(venueId))
            .endReservation(getQueueingSession(venueId).token, confirmationCode, partySize)

    /** The venue's currency, such as "USD". */
    private suspend fun getCurrencyCodeBody(): String =
        (venue ?: dataRetriever?.fetchVenue())?.currencyCode?.name ?: DEFAULT_CURRENCY_CODE

    // </editor-fold>
}
