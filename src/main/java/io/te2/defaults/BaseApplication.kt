/*
 * Acts as the process-wide Android application object: it builds and wires the app's feature
 * modules from a DefaultsModuleConfig, and it uses activity lifecycle callbacks to track whether
 * the app is in the foreground. onCreate sets up shared prefs, the shared HTTP client, Firebase
 * and appDB. initializeDefaultModule reads appDB through setupTracker, so it has to run after
 * onCreate. That method stores the config, fills the companion's static ids, creates the
 * BaseModuleConfig and then the tracker, venue, season pass, auth, POI, user and events modules,
 * and posts further setup to the main dispatcher. The companion's instance lets static helpers and
 * other classes reach this object, while subclasses supply the venue, tickets, commerce, QSmart
 * and notification behaviour.
 */
package io.te2.defaults

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.SeasonPassModuleConfig

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.activity.EventDetailActivity
import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleAnalytics
import com.renvodex.android.te2.maps.activity.PoiDetailActivity
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.android.te2.messages.MessagesBadgeUpdater
import com.renvodex.android.te2.messages.MessagesModule
import com.renvodex.android.te2.messages.MessagesModuleDelegate
import com.renvodex.android.te2.messages.dataprovider.MessagesDataProvider
import com.renvodex.android.te2.tracker.TrackerConfig
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.plugin.AccountPluginItem
import com.renvodex.android.te2.user.plugin.AccountPluginSection
import com.renvodex.android.te2.venue.VenueModule
import com.renvodex.android.te2.venue.VenueModuleConfig
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.AuthTokenServiceInterceptorConfig
import com.renvodex.te2.core.auth.SignOutNotifier
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.entity.LoggerEventsEntity
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.renvodex.te2.core.sharedprefs.SharedPrefsHelper
import com.renvodex.te2.core.util.Logger
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import io.te2.defaults.analytics.DefaultGoogleAnalytics
import io.te2.defaults.modules.ModuleManager
import io.te2.defaults.modules.TrackerModuleInteractorImpl
import io.te2.defaults.modules.WebServiceManager
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.defaults.plugin.DescriptivePluginItem
import io.te2.defaults.services.AppUserIdSharedPrefs
import io.te2.defaults.services.RegistrationWorker
import io.te2.defaults.takeover.TakeoverDataHolderRepository
import io.te2.poi.PoiModule
import io.te2.qsmart.QSmartModule
import io.te2.tickets.TicketsConfig
import io.te2.tickets.TicketsModule
import io.te2.usercore.PluginListener

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as its own ActivityLifecycleCallbacks inside initializeDefaultModule, so the
 * lifecycle overrides below only fire for activities created after that call.
 */
abstract class BaseApplication : Application(),
        MessagesModuleDelegate,
        Application.ActivityLifecycleCallbacks,
        MapsModuleAnalytics,
        SignOutNotifier {
    /**
     * Written by the selectedVenueId setter, initializeDefaultModule and venueObserver, but the
     * selectedVenueId getter reads DefaultsModule's currentUiVenueId rather than this field.
     */
    private var mSelectedVenueId: String? = null
    /**
     * Assigned from outside this class; venueObserver dereferences it with !! in a posted block,
     * so it has to be set before a non-null venue is observed.
     */
    var mInfoDataProvider: InfoDataProvider? = null
    /**
     * Points at the TakeoverDataHolderRepository object once any activity has been created;
     * onActivityDestroyed uses it to reset isAnimationShown when the last activity goes away.
     */
    protected var mTakeOverDataHolder: TakeoverDataHolderRepository? = null

    var mSelectedVenueName: String? = null

    /**
     * Built on first access, so the analytics wrapper only exists once something such as
     * onPoiWalkingPath needs it.
     */
    val googleAnalytics: DefaultGoogleAnalytics by lazy { DefaultGoogleAnalytics(this) }

    /**
     * Assigned in initializeDefaultModule; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var poiModule: PoiModule
        protected set
    protected var mTicketsConfig: TicketsConfig? = null
    protected var mTicketsModule: TicketsModule? = null

    /**
     * Set as the first step of initializeDefaultModule; isMultiVenue, appVersionName and the
     * sign-in prompt getters all read it and throw if it is read before then.
     */
    lateinit var defaultsModuleConfig: DefaultsModuleConfig

    /**
     * Never assigned in this class, yet onActivityCreated reads it for every
     * BaseNavigationActivity, so it has to be set before the first such activity is created.
     */
    lateinit var mapsDataProvider: MapsDataProvider

    /**
     * Filled by makeTokenCall and fetchToken from authManager.fetchAccessToken; null until one of
     * them succeeds.
     */
    var authToken: String? = null

    var refreshToken: String? = null

    /**
     * Starts true and is only changed through the backingShowSignInPrompt setter.
     */
    private var mShowSignInPrompt = true
    var userModule: UserModule? = null
        protected set

    var messagesBadgeUpdater: MessagesBadgeUpdater? = null

    var seasonPassModule: SeasonPassModule? = null

    var venueModule: VenueModule? = null

    var navigationListener: BaseNavigationListener? = null

    lateinit var appDB: AppDatabase
        protected set

    var baseModuleConfig: BaseModuleConfig? = null
        protected set

    lateinit var authManager: AuthManager
        protected set

    val messagesModule: MessagesModule?
        get() = DefaultsModule.instance.messagesModule
    /**
     * Uses !! on the messages module, so reading this throws a NullPointerException until
     * DefaultsModule has created that module.
     */
    val messagesDataProvider: MessagesDataProvider
        get() = DefaultsModule.instance.messagesModule!!.dataProvider
    /**
     * Also asserted non-null with !!, so it is only valid once DefaultsModule has a
     * WebServiceManager.
     */
    val webServiceManager: WebServiceManager
        get() = DefaultsModule.instance.webServiceManager!!

    private var trackerConfig: TrackerConfig? = null
    var trackerModule : TrackerModule? = null
        protected set

    val isMultiVenue: Boolean
        get() = defaultsModuleConfig.isMultiVenue
    abstract val isTicketModuleEnabled: Boolean
    abstract val isFoodAndBevEnabled: Boolean

    val isInVenue: Boolean
        get() = DefaultsModule.instance.deviceLocationIsInVenue

    open val navigationActivityClass: Class<*>
        get() = BaseNavigationActivity::class.java

    /**
     * Returns the application version number of the containing app.
     */
    val appVersionName: String
        get() = defaultsModuleConfig.versionName

    abstract val currentVenueId: String?

    var selectedVenueId: String?
        get() {
            // An empty id in DefaultsModule means no selection. For example, setting null stores
            // "" there and reading back gives null.
            val currentVenueId = DefaultsModule.instance.currentUiVenueId
            return if ("" == currentVenueId) {
                null
            } else currentVenueId
        }
        set(mSelectedVenueId) {
            this.mSelectedVenueId = mSelectedVenueId

            // Every downstream consumer receives this value, so a null selection is passed on as
            // an empty string.
            val safeVenueId = mSelectedVenueId ?: ""
            DefaultsModule.instance.currentUiVenueId = safeVenueId
            // Launched on GlobalScope's default dispatcher without waiting, so the remaining steps
            // in this setter may run before updateSelectedVenue finishes.
            GlobalScope.launch {
                updateSelectedVenue(safeVenueId,this@BaseApplication)
            }
            // Only multi-venue apps look up the venue name; in single-venue apps
            // mSelectedVenueName keeps its previous value.
            if (isMultiVenue) {
                setSelectedVenueName(MultiVenueDataInteractor.getVenueName(this, mSelectedVenueId))
            }
            // The info provider may not be attached yet, in which case it misses this venue
            // change.
            if (mInfoDataProvider != null) {
                mInfoDataProvider!!.setCurrentVenue(safeVenueId)
            }

            // The safe call skips the change while mTicketsModule is still null, that is, before
            // setUpTicketsModule has produced a module.
            if (isTicketModuleEnabled) {
                mTicketsModule?.changeVenue(safeVenueId)
            }
        }

    /**
     * The getter is true only when the stored flag is true, the user has no account and identity
     * is enabled. For example, flag true with no account and identity on gives true, but flag true
     * with an account gives false.
     */
    @Deprecated("use shouldShowSignInPrompt() instead")
    var backingShowSignInPrompt: Boolean
        get() = mShowSignInPrompt && !authManager.hasUserAccount() && defaultsModuleConfig.isIdentityEnabled
        set(showSignInPrompt) {
            mShowSignInPrompt = showSignInPrompt
        }

    /**
     * Adds an async signed-in check on top of backingShowSignInPrompt. It returns true only if the
     * stored flag is set, there is no account, no user is signed in, and identity is enabled.
     */
    suspend fun shouldShowSignInPrompt(): Boolean {
        val isUserSignedIn = authManager.isUserSignedInAsync()
        val isIdentityEnabled = defaultsModuleConfig.isIdentityEnabled
        return backingShowSignInPrompt && !isUserSignedIn && isIdentityEnabled
    }

    /**
     * Whether or not the app is currently in the background.
     * @return true if app is in background
     */
    var isInBackground = true
        protected set
    /**
     * Bound to the main looper; venueObserver uses it so the info provider is updated on the main
     * thread.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Set on create and on resume, and cleared on destroy only when the destroyed activity is
     * still the current one.
     */
    var currentActivity: Activity? = null
        protected set

    /**
     * A PublishSubject does not replay, so events sent before the user module subscribes are lost.
     * The user module receives a hide() view, which it cannot push into.
     */
    private var appAnalyticsSubject: Subject<AnalyticsEvent> = PublishSubject.create<AnalyticsEvent>()

    fun initializeDefaultModule(defaultsModuleConfig: DefaultsModuleConfig): BaseModuleConfig {
        this.defaultsModuleConfig = defaultsModuleConfig
        // Relies on AppUserIdSharedPrefs.init, which onCreate performs.
        APP_USER_ID = AppUserIdSharedPrefs.appUserId
        APP_ID = defaultsModuleConfig.appIdForServer
        VENUE_ID = defaultsModuleConfig.singleVenueId
        // Falls back to the first listed venue only when singleVenueId is null. For example, null
        // with a list of ["a","b"] gives "a". createBaseModuleConfig applies its fallback when the
        // id is the empty string instead.
        if (VENUE_ID == null && defaultsModuleConfig.venueIdList.isNotEmpty()) {
            VENUE_ID = defaultsModuleConfig.venueIdList[0]
        }
        mSelectedVenueId = VENUE_ID

        // Repeats the assignment made in the class initializer.
        instance = this

        // createBaseModuleConfig also writes the baseModuleConfig field itself, and the !! calls
        // below depend on that.
        baseModuleConfig = createBaseModuleConfig(defaultsModuleConfig)

        // Needs VENUE_ID to be non-null because setupTracker asserts it with !!. A config with no
        // single venue id and an empty venue list therefore throws here.
        setupTracker(APP_USER_ID, defaultsModuleConfig)

        val venueModuleConfig = VenueModuleConfig(baseSettings = baseModuleConfig!!)
        VenueModule.initialize(venueModuleConfig, this)

        // Posted to the main dispatcher; when called on the main thread, it runs only after this
        // method returns, so the modules created below already exist by then.
        GlobalScope.launch(context = Dispatchers.Main) {
            initializeDefaultModuleAsync(defaultsModuleConfig,this@BaseApplication)
        }

        registerActivityLifecycleCallbacks(this)
        setupSeasonPassModule()

        // These headers go to the auth token service and identify the app and the app user.
        val headers = HashMap<String, String>()
        headers["app-user-id"] = APP_USER_ID
        headers["appID"] = defaultsModuleConfig.appIdForServer
        // authManager has to exist before the POI, user and events modules are created, because
        // their setup below reads it.
        authManager = AuthManager(
                this,
                defaultsModuleConfig.identityBaseUrl,
                AuthTokenServiceInterceptorConfig(
                        userName = defaultsModuleConfig.identityUserName,
                        userPassword = defaultsModuleConfig.identityUserPassword,
                        headers = headers,
                        clientId = defaultsModuleConfig.auth0ClientId,
                        redirectUrl = defaultsModuleConfig.auth0RedirectUri
                ),
                null,
                this,
                getColor(R.color.colorTitleBarBackground),
                defaultsModuleConfig.isSkiResort
        )

        setupUserPreferencesModule()

        // QSmart setup is a suspend function, so it runs in a main-thread coroutine, and only when
        // brand fast track is on or at least one venue supports fast track.
        GlobalScope.launch(context = Dispatchers.Main) {
            if (defaultsModuleConfig.isBrandFastTrackEnabled || defaultsModuleConfig.supportsFastTrackVenues.isNotEmpty()) {
                setupQSmartModule()
            }
        }

        setupHomeModule()

        //Initialize the Pois module
        poiModule = ModuleManager.createPoiModule(baseConfig = baseModuleConfig!!,
                isUserSignedIn = authManager.isUserSignedIn,
                isFastTrackEnabled = isFastTrackEnabled(),
                isRideWaitTimesEnabled = defaultsModuleConfig.isRideWaitTimesEnabled,
                hideFastTrackWaitTimes = defaultsModuleConfig.hideFastTrackWaitTimes).apply {
            // The gating flags come from subclass overrides and are applied to the POI module
            // right after it is created.
            setAnonymousRWTGated(isAnonymousGatedRideWaitTimesEnabled())
            setLocationRWTGated(isLocationGatedRideWaitTimesEnabled())
        }

        // The user module receives a read-only view of the analytics stream that
        // registerAnalyticsEvent feeds.
        userModule = ModuleManager.createUserModule(baseModuleConfig!!, defaultsModuleConfig,
                authManager, appAnalyticsSubject.hide())
        Events2Module.init(this, ModuleManager.createEventsModuleConfig(baseModuleConfig!!,
                defaultsModuleConfig.showCategoryTabs, authManager))
        // No venue yet: the first one it is given (DefaultsModule's, or the shell's link) is a change, for which it
        // fetches the venue's time zone (else it keeps the phone's).
        Events2Module.venueId = ""
        // The tracker starts here only if fine location has already been granted; otherwise
        // startTrackerModule tries again when a push token arrives.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onCreate: permission check failed, user must grant permissions")
        } else {
            trackerModule?.start()
        }

        // observeForever is never removed, so this logging observer lives for the whole process.
        // The transition!! throws if a null value is posted.
        trackerModule?.currentVenueIdLiveData?.observeForever { transition ->
            Log.d(TAG, "onChanged: venue boundary = ${transition!!}")
            // 616 marks entering a venue, 523 leaving it
            val s = when (transition.boundaryTransition) {
                616 ->  "VENUE_ENTER"
                523 -> "VENUE_EXIT"
                else -> "OTHER"
            }
            Log.d(TAG, "onChanged: ${transition.venueId} $s ${transition.timeInMilli}")
        }

        // Registration work is queued here and again every time pushTokenGenerated runs.
        RegistrationWorker.enqueueWorkRequest(this)

        return baseModuleConfig!!
    }

    protected abstract fun setupHomeModule()
    protected abstract suspend fun setupQSmartModule()
    protected abstract fun setupUserPreferencesModule()
    protected abstract fun setupCommerceModule()

    abstract val mapsModule: MapsModule

    abstract fun setUiVenue(venueId: String?)

    protected abstract fun isFastTrackEnabled(): Boolean
    protected abstract fun isAnonymousGatedRideWaitTimesEnabled(): Boolean
    protected abstract fun isLocationGatedRideWaitTimesEnabled(): Boolean

    /**
     * Runs before initializeDefaultModule is able to succeed, because it prepares the prefs, the
     * HTTP client and appDB that the later setup reads.
     */
    override fun onCreate() {
        super.onCreate()
        // Create a Trace
        val myTrace = FirebasePerformance.getInstance().newTrace("BaseAppOnCreate")
        myTrace.start()
        Log.d(TAG, "onCreate called: ")

        AppUserIdSharedPrefs.init(this)
        SharedOkHttpClient.init(this)

        FirebaseApp.initializeApp(this)
        appDB = AppDatabase.getAppDatabase(applicationContext)

        try {
            val sharedPref = SharedPrefsHelper.getDefaultSharedPreferences(applicationContext)
            // Keeps a running launch counter. For example, a stored value of 4 becomes 5, and
            // apply writes it asynchronously.
            val launchCount = sharedPref.getLong("COUNT_LAUNCH", 0)
            sharedPref.edit().putLong("COUNT_LAUNCH", launchCount + 1).apply()
        } catch (e: Exception) {
            e.printStackTrace()
            val crashlytics = FirebaseCrashlytics.getInstance()
            // A failure is only recorded, so onCreate continues and stops the trace either way.
            crashlytics.ifNotExpectedRecordException(e, TAG)
        }

        myTrace.stop()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Counts created activities minus destroyed ones; onActivityDestroyed resets the takeover
        // animation flag when this count reaches zero.
        ACTIVITY_COUNT++
        currentActivity = activity
        mTakeOverDataHolder = TakeoverDataHolderRepository
        // Only BaseNavigationActivity receives the shared providers. Reading messagesDataProvider
        // here throws if the messages module has not been created yet.
        if (activity is BaseNavigationActivity) {
            activity.messagesDataProvider = messagesDataProvider
            activity.setInfoDataProvider(mInfoDataProvider)
            activity.mapsDataProvider = mapsDataProvider
            activity.trackerModule = trackerModule
        }
    }

    @Throws(InterruptedException::class)
    override fun onAuthSignOut(isForcedLogOut: Boolean) {
        if (userModule != null) {
            runBlocking {
                userModule!!.notifyUserIsSignedOut(isForcedLogOut)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // Counts started activities minus stopped ones. onAppInForeground fires only on the first
        // start after the app was treated as backgrounded.
        val countActivities = foregroundActivityCount.incrementAndGet()
        Log.v(TAG, "App is in foreground, count = $countActivities")
        if (isInBackground) {
            onAppInForeground()
        }
        isInBackground = false
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity

        // userModule!! throws if an activity resumes before initializeDefaultModule has created
        // it. The sections are pushed again on every resume, so subclass changes show up.
        userModule!!.setAccountOverviewFragmentPlugin(userPluginSections)
        userModule?.showMarketingPreferencesLink = showMarketingPreferencesLink
    }

    override fun onActivityPaused(activity: Activity) {
        // No-op.
    }

    override fun onActivityStopped(activity: Activity) {
        val countActivities = foregroundActivityCount.decrementAndGet()
        Log.v(TAG, "App is in background. count = $countActivities")
        // During a configuration change the count can briefly drop to 0. For example, on rotation
        // stop gives 0 but isChangingConfigurations is true, so the app stays in the foreground,
        // and the following start gives 1 without firing onAppInForeground.
        val isChangingConfigurations = activity.isChangingConfigurations
        if (countActivities == 0 && !isChangingConfigurations) {
            isInBackground = true
            onAppInBackground()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // No-op.
    }

    override fun onActivityDestroyed(activity: Activity) {
        ACTIVITY_COUNT--
        if (ACTIVITY_COUNT == 0) {
            if (mTakeOverDataHolder != null) {
                mTakeOverDataHolder!!.isAnimationShown = false
            }
        }
        AppDatabase.destroyInstance()
        // Clears the reference only if no other activity has become current in the meantime.
        if (activity == currentActivity) {
            currentActivity = null
        }
    }

    /**
     * Atomic, so the start and stop counts stay consistent whichever thread updates them.
     */
    private val foregroundActivityCount = AtomicInteger(0)

    /**
     * Called when the user leaves a view controlled by the app.
     */
    abstract fun onAppInBackground()

    /**
     * Called when a view controlled by the app comes into the foreground.
     */
    abstract fun onAppInForeground()

    /** The app's own work once the user module has signed a user in, and once it has made an account. */
    open suspend fun onUserSignedIn() {}

    open suspend fun onAccountCreated() {}

    /**
     * A new push token re-queues registration and passes the token to the tracker.
     */
    fun pushTokenGenerated(pushToken: String?) {
        RegistrationWorker.enqueueWorkRequest(this)
        startTrackerModule(pushToken)
    }

    /**
     * A null token skips the tracker token update but still attempts the permission-gated start.
     */
    private fun startTrackerModule(token: String?) {
        if (token != null) {
            Log.d(TAG, "onCreate: token != null")
            trackerModule?.trackerConfig?.setPushDeviceToken(token)
            trackerModule?.postAppNotificationState()
        } else {
            Log.i(TAG, "onCreate: token == null")
        }
        // Uses the companion instance as the permission-check context, which is this same
        // application.
        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onCreate: permission check failed, user must grant permissions")
        } else {
            trackerModule?.start()
        }
    }

    private fun setupSeasonPassModule() {
        // Configure database
        FlowManager.init(FlowConfig.Builder(this).build())
        // Passes singleVenueId directly, so this module does not see the venue-list fallback
        // applied to VENUE_ID.
        seasonPassModule = SeasonPassModule.init(this, SeasonPassModuleConfig(defaultsModuleConfig.baseUrl,
                defaultsModuleConfig.appServerUserName, defaultsModuleConfig.appServerPassword, APP_USER_ID, defaultsModuleConfig.singleVenueId))
    }

    abstract fun refreshFastTrackPasses()

    fun setCustomerUuId(customerUuId: String?) {
        // Ignored while there is no tickets config or when the id is null.
        if (mTicketsConfig != null && customerUuId != null) {
            mTicketsConfig!!.customerUuId = customerUuId
        }
    }

    /** Setup or reset ticket module based on module configuration.*/
    protected abstract fun setUpTicketsModule(defaultsModuleConfig: DefaultsModuleConfig): TicketsModule?

    @Throws(JSONException::class)
    abstract fun showRideReadyNotification(jsonObject: JSONObject, message: String?)

    @Throws(JSONException::class)
    abstract fun updateVQEventsInfo(jsonObject: JSONObject)

    //Overriding to do nothing, sub classes should define behavior
    override fun onOfferRedeemed() {
        //no-op
    }

    //Overriding to do nothing, sub classes should define behavior
    override fun onOfferRedemptionCancelled() {
        //no-op
    }

    abstract val showMarketingPreferencesLink: Boolean

    abstract val userPluginSections: List<AccountPluginSection>

    abstract fun showExpirationInAppMessage(venueId: String?, reservationId: String?, poiId: String?, message: String?)

    protected var myToolsPlugins: MutableList<AccountPluginItem> = ArrayList()

    protected var venuePlugins: MutableList<AccountPluginItem>? = null

    /**
     * A null venue clears the stored selection and stops there. A real venue reaches QSmartModule
     * at once, while the info provider update is posted to the main thread and so happens later.
     */
    internal val venueObserver: Observer<Venue> = Observer { venue ->
        mSelectedVenueId = if (venue == null) null else venue.id
        if (venue == null) return@Observer
        mHandler.post { mInfoDataProvider!!.onVenueInitialized(venue) }
        QSmartModule.venue = venue
    }

    abstract fun setInVenue(inVenue: Boolean, venueId: String?)

    protected fun addMyToolsPlugin(accountPluginItem: AccountPluginItem?) {
        // Adds to the existing list in place and assigns back the same list; null items are
        // dropped.
        val myToolsPlugins = myToolsPlugins
        if (accountPluginItem != null) myToolsPlugins.add(accountPluginItem)
        this.myToolsPlugins = myToolsPlugins
    }

    /**
     * Skips null arguments. For example, passing (a, null, b) appends a and b.
     */
    fun addAllToolsPlugins(vararg items: AccountPluginItem?) {
        val myToolsPlugins = myToolsPlugins
        items.filterNotNull().forEach {
            myToolsPlugins.add(it)
        }
        this.myToolsPlugins = myToolsPlugins
    }

    protected fun addVenuePlugin(accountPluginItem: AccountPluginItem?) {
        // The list is created lazily on the first non-null item, so venuePlugins stays null until
        // then.
        if (accountPluginItem != null) {
            val venuePlugins = venuePlugins ?: ArrayList()
            this.venuePlugins = venuePlugins
            venuePlugins.add(accountPluginItem)
        }
    }

    /**
     * Wraps a DescriptivePluginItem in the descriptive layout. It forwards selection and
     * visibility to the item's own listener, which has to be non-null because of the !!, and fills
     * the title, icon and description each time the view becomes visible.
     */
    protected fun convertToAccountPluginItem(item: DescriptivePluginItem): AccountPluginItem {
        return AccountPluginItem(
                null,
                0,
                R.layout.descriptive_plugin_view,
                object : PluginListener() {
                    override fun onSelection(user: User?) {
                        super.onSelection(user)
                        item.pluginListener!!.onSelection(user)
                    }

                    override fun onVisible(rootView: View, user: User?) {
                        super.onVisible(rootView, user)
                        item.pluginListener!!.onVisible(rootView, user)
                        val title = rootView.findViewById<View>(R.id.plugin_title) as TextView
                        title.text = item.title
                        val icon = rootView.findViewById<View>(R.id.plugin_icon) as ImageView
                        icon.setImageDrawable(item.icon)
                        val description = rootView.findViewById<View>(R.id.plugin_description) as TextView
                        description.text = item.description
                    }

                    // The item is shown only when there is no user, so it disappears once someone
                    // signs in.
                    override fun shouldShow(user: User?): Boolean {
                        return user == null
                    }
                }
        )
    }

    /**
     * userModule!! throws if this runs before initializeDefaultModule has created the user module.
     */
    fun refreshPluginList() {
        userModule!!.setAccountOverviewFragmentPlugin(userPluginSections)
        // An account overview on show rebinds its sections to the new list (after a sign-in, at once).
        userModule!!.notifyDataSetPluginPreferencesChanged()
    }

    private fun createBaseModuleConfig(defaultsModuleConfig: DefaultsModuleConfig): BaseModuleConfig {
        var venueId = defaultsModuleConfig.singleVenueId
        // The fallback here applies when singleVenueId is empty. For example, "" with the list
        // ["x"] gives venueId "x".
        if ("" == venueId && defaultsModuleConfig.venueIdList.isNotEmpty()) {
            venueId = defaultsModuleConfig.venueIdList[0]
        }
        val cacheConfig = CacheConfiguration(
                isMemoryCacheEnabled = true,
                isFileCacheEnabled = true,
                defaultTtlValues = WebServiceManager.defaultTtls)
        // Stores the result in the field as well as returning it; initializeDefaultModule relies
        // on that.
        baseModuleConfig = BaseModuleConfig(application = this,
                cacheConfiguration = cacheConfig,
                baseUrl = defaultsModuleConfig.baseUrl,
                customerId = defaultsModuleConfig.customerId,
                authInterceptorConfig = AuthInterceptorConfig(
                        appId = defaultsModuleConfig.appIdForServer,
                        appUserId = APP_USER_ID,
                        username = defaultsModuleConfig.appServerUserName,
                        password = defaultsModuleConfig.appServerPassword,
                        singleVenueId = defaultsModuleConfig.singleVenueId
                ),
                venueId = venueId,
                appVersionName = defaultsModuleConfig.versionName,
                venueIdList = defaultsModuleConfig.venueIdList,
                beaconScanningEnabled = defaultsModuleConfig.beaconScanningEnabled,
                showWebMapStickers = defaultsModuleConfig.showWebMapStickers,
                brandLevelIds = defaultsModuleConfig.brandLevelIds)
        // These settings are not constructor parameters, so they are set on the instance after it
        // is built.
        baseModuleConfig!!.eventDayLimit = defaultsModuleConfig.eventDayLimit
        baseModuleConfig!!.themePark = defaultsModuleConfig.isThemePark
        baseModuleConfig!!.isSkiResort = defaultsModuleConfig.isSkiResort
        return baseModuleConfig!!
    }

    fun hasPromotedEvents(): Boolean {
        return resources.getBoolean(R.bool.hasPromotedEvents)
    }

    /**
     * Builds the tracker configuration from VENUE_ID, which has to be non-null because of the !!,
     * and from appDB, which onCreate assigns. The multi-venue URL is passed only when the app is
     * multi-venue.
     */
    private fun setupTracker(appUserId: String, moduleConfig: DefaultsModuleConfig) {
        Log.d(TAG, "setupTracker called: ")
        trackerConfig = TrackerConfig(this,
                1100L,
                2500L,
                1100L,
                300000L, // five minutes
                1000L,
                5f,
                10000L,
                30f,
                2,
                200f,
                VENUE_ID!!,
                serverBaseUrl = moduleConfig.baseUrl,
                multiVenueServerBaseUrl = if (isMultiVenue) moduleConfig.multiVenueUrl else null,
                appServerUserName = moduleConfig.appServerUserName,
                appServerPassword = moduleConfig.appServerPassword,
                appId = moduleConfig.appIdForServer,
                appUserId = appUserId,
                appVersionName = moduleConfig.versionName,
                interactor = TrackerModuleInteractorImpl(),
                db = appDB,
                isBeaconScanningEnabled = moduleConfig.beaconScanningEnabled)
        PendingIntent.getActivity(this, 0, Intent(this, BaseNavigationActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE)
        // The module is created but not started; starting happens only where fine-location
        // permission has been granted.
        trackerModule = TrackerModule(this, trackerConfig!!,true)
    }

    fun startVenueHomePage(multiVenueHomeActivity: FragmentActivity, venueId: String, showWaitTimes: Boolean) {
        // The intent is built from the given activity but started from the application context,
        // and the slide transition is then applied to that activity.
        startActivity(BaseNavigationActivity.startVenueHomeIntent(multiVenueHomeActivity, venueId, showWaitTimes))
        multiVenueHomeActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    private fun setSelectedVenueName(selectedVenueName: String?) {
        mSelectedVenueName = selectedVenueName
    }

    fun getVenueMapVersion(venueId: String): Int {
        val mapVersion: Int
        // Android resource names cannot contain '-', so dashes are turned into underscores. For
        // example, "ab-cd" looks up the integer "ab_cd_MAP_VERSION". An unknown name gives id 0
        // and getInteger then throws Resources.NotFoundException.
        if (venueId.contains("-")) {
            mapVersion = resources.getInteger(resources.getIdentifier(
                    venueId.replace("-", "_") + "_MAP_VERSION", "integer", instance.packageName))
        } else {
            mapVersion = resources.getInteger(resources.getIdentifier(venueId + "_MAP_VERSION", "integer",
                    instance.packageName))
        }
        return mapVersion
    }

    fun getVenueMapId(venueId: String): String {
        val mapID: String
        // Same naming rule as getVenueMapVersion, but it reads the string "<id>_MAP_ID"; a missing
        // resource makes getString throw.
        if (venueId.contains("-")) {
            mapID = getString(resources.getIdentifier(
                    venueId.replace("-", "_") + "_MAP_ID", "string", instance.packageName))
        } else {
            mapID = getString(resources.getIdentifier(venueId + "_MAP_ID", "string", instance.packageName))
        }
        return mapID
    }

    fun makeTokenCall() {
        // Fire-and-forget version of fetchToken: failures are only printed and never reach the
        // caller.
        GlobalScope.launch {
            try {
                authToken = authManager.fetchAccessToken(null)
                refreshToken = authManager.getCachedRefreshToken()
                setUpTicketsModule(defaultsModuleConfig)
                setupCommerceModule()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Suspends until the token is fetched, then rebuilds the tickets and commerce modules with it.
     * Unlike makeTokenCall, exceptions propagate to the caller.
     */
    suspend fun fetchToken(): String? {
        val token = authManager.fetchAccessToken(null)
        authToken = token
        refreshToken = authManager.getCachedRefreshToken()
        setUpTicketsModule(defaultsModuleConfig)
        setupCommerceModule()
        return token
    }

    fun registerAnalyticsEvent(analyticsEvent: AnalyticsEvent) {
        appAnalyticsSubject.onNext(analyticsEvent)
    }

    override fun onPoiWalkingPath(poi: Poi) {
        googleAnalytics.onPoiWalkingPath(poi)
    }

    fun showPoiDetail(context: Activity, poi: Poi) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context; a POI with a null id is ignored.
        if (poi.id != null) {
            val intent = PoiDetailActivity.createIntent(context, poi, "")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    fun showEventDetail(context: Activity, eventId: String?, isShowMore: Boolean) {
        // Null or empty event ids are ignored.
        if (eventId != null && eventId.isNotEmpty()) {
            val intent = EventDetailActivity.createIntent(context, eventId, isShowMore)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    init {
        // Set at construction time, so instance is available before onCreate runs.
        instance = this
    }

    companion object {
        protected val TAG: String = Logger.getTag(BaseApplication::class.java)
        private const val COMMERCE_ORDERING_ZONES = "commerce_ordering_zones"

        /**
         * Accessing it before the application object is constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication

        /** The same as [instance], for callers that ask for it as a function. */
        @JvmName("requireInstance")
        fun getInstance(): BaseApplication = instance
        /**
         * Changed only by onActivityCreated and onActivityDestroyed, which the framework calls on
         * the main thread.
         */
        var ACTIVITY_COUNT = 0
        lateinit var APP_USER_ID: String
        lateinit var APP_ID: String
        var VENUE_ID: String? = null

        var BUILD_NUMBER: String? = null

        fun getApplicationName(context: Context): String {
            val applicationInfo = context.applicationInfo
            val labelRes = applicationInfo.labelRes
            // A label resource id of 0 means the label is a literal string, so nonLocalizedLabel
            // is used instead of a resource lookup.
            return if (labelRes == 0) {
                applicationInfo.nonLocalizedLabel.toString()
            } else {
                context.getString(labelRes)
            }
        }

        fun saveLogToDB(loggerEntity: LoggerEventsEntity) {
            // Inserts on the IO dispatcher without waiting. It needs instance, and that instance's
            // appDB, to be initialised already.
            GlobalScope.launch(context = Dispatchers.IO) {
                instance.appDB.loggerEventsDAO().insertLogEvent(loggerEntity)
            }
        }
    }
}
