package io.te2.refapp

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkManagerInitializer

import com.dranoren.slandroidplatform.SLAndroidPlatform
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.user.plugin.AccountPluginItem
import com.renvodex.android.te2.user.plugin.AccountPluginSection
import com.renvodex.te2.core.util.ImageUtils

import io.te2.defaults.BaseApplication
import io.te2.defaults.DefaultsModule
import io.te2.defaults.DefaultsModuleConfig
import io.te2.defaults.modules.ModuleManager
import io.te2.defaults.takeover.TakeoverDataHolderRepository
import io.te2.defaults.takeover.TakeoverUtil
import io.te2.qsmart.QSmartModule
import io.te2.refapp.info.InfoNavigationListener
import io.te2.refapp.remoteConfig.AppModuleManager
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppDranoRenManager
import io.te2.refapp.user.AppMappyManager
import io.te2.refapp.util.VQNotificationUtils
import io.te2.tickets.TicketsConfig
import io.te2.tickets.TicketsModule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject
import te2.io.commerce.CommerceRepository
import te2.io.userpreferences.UserPreferencesRepository
import timber.log.Timber

/**
 * The app's Application. It builds the DefaultsModuleConfig (the server addresses are settings:
 * the system property refapp.backend.url, else R.string.backend_url), starts the default modules,
 * remote config, the app-level modules (AppModuleManager), the Me tab's plugins (PluginManager),
 * DranoRen and the user services, and hands push and virtual-queue events to the activity shown.
 */
class RefApplication : BaseApplication() {

    var dataStore: RefAppDataStore? = null
    lateinit var pluginManager: PluginManager
    var infoNavigationListener: InfoNavigationListener? = null
    var lastSelectedVenueId: String? = null

    override lateinit var mapsModule: MapsModule

    override val isTicketModuleEnabled: Boolean
        get() = RemoteConfigRepository.isTicketingEnabled()
    override val isFoodAndBevEnabled: Boolean
        get() = RemoteConfigRepository.isFoodAndBeverageEnabled()
    override val currentVenueId: String?
        get() = selectedVenueId ?: defaultsModuleConfig.singleVenueId
    override val navigationActivityClass: Class<*>
        get() = NavigationActivity::class.java
    override val showMarketingPreferencesLink: Boolean
        get() = RemoteConfigRepository.isUserPreferencesEnabled()
    override val userPluginSections: List<AccountPluginSection>
        get() = pluginManager.getUserPluginSections()

    override fun onCreate() {
        // Firebase starts before anything reads it, as its start-up provider would (library manifests
        // are not merged); BaseApplication.onCreate asks Firebase Performance first.
        FirebaseApp.initializeApp(this)
        // ML Kit too (the add-ticket scanner asks it), as its start-up provider would.
        MlKitContext.initializeIfNeeded(this)
        // WorkManager too (the default module enqueues its registration at start), as the manifest's
        // start-up provider does before onCreate on a device; AppInitializer starts it once.
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer::class.java)
        // The Facebook SDK too, from the manifest's com.facebook.sdk settings, as its FacebookInitProvider does.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        // ProcessLifecycleOwner starts only from the provider's own discovery: without it the app never leaves
        // the background for the tracker, which stops the position updates it started. Started here as Android
        // starts the manifest's provider (its components already started are not started again).
        InitializationProvider().attachInfo(this, packageManager.getProviderInfo(ComponentName(this, InitializationProvider::class.java), 0))
        super.onCreate()
        dataStore = RefAppDataStore(this)
        val config = forClient(createDefaultsModuleConfig())
        RemoteConfigRepository.init(config, this)
        val baseConfig = initializeDefaultModule(config)
        AppModuleManager.createCoreModule(baseConfig)
        mapsModule = AppModuleManager.createMapsModule(
            AppModuleManager.MapsModuleConfigDto(
                baseConfig, this, authManager, authToken, config, isFastTrackEnabled(),
                RemoteConfigRepository.getUseAdvancedPoiSorting(), RemoteConfigRepository.getTrailMapConfig(),
                RemoteConfigRepository.getHideFastTrackWaitTimes(), RemoteConfigRepository.getMapSearchByTitle()
            )
        )!!
        mapsDataProvider = mapsModule.mapsDataProvider
        mInfoDataProvider = AppModuleManager.createInfoDataProvider(baseConfig, config.buildNumber, getApplicationName(this))
        AppModuleManager.setupAccessoPayIfEnabled()
        // The shell's store needs the commerce module from its first screen (a link starts it at once);
        // fetchToken sets it up again with the token.
        setupCommerceModule()
        addAllToolsPlugins(AccountPluginItem(getString(R.string.funpix_plugin_title), 0, 0, FunpixAccountPluginListener(this)))
        pluginManager = PluginManager(this, myToolsPlugins, venuePlugins, authManager)
        // The Me tab has its order-history section only while the signed-in user's history has orders: once the
        // history that the app refreshes (after an order, its check-in, on the Me tab) has some, the sections are set up again.
        CommerceRepository.orderHistoryListLiveData.map { !it.isNullOrEmpty() }.distinctUntilChanged().observeForever { hasOrders ->
            if (hasOrders && authManager.isUserSignedIn) pluginManager.setUpUserModuleAccountOverviewFragmentPlugin()
        }
        AppDranoRenManager.init(this)
        AppMappyManager.setMappyModuleDataBridge(RefApplicationMappyBridge())
        GlobalScope.launch(Dispatchers.Main) {
            if (authManager.isUserSignedInAsync()) setUpUserServices(this@RefApplication) else fetchToken()
        }
    }

    private fun setting(name: String, default: String): String = System.getProperty(name) ?: default

    private fun createDefaultsModuleConfig(): DefaultsModuleConfig {
        val backend = setting("refapp.backend.url", getString(R.string.backend_url))
        // The images that the servers name by path (the takeover theme's) are on the backend too.
        ImageUtils.imageServerUrl = backend
        // The identity server; the web sign-in (AppAuth) takes it over https alone.
        val identity = setting("refapp.identity.url", backend + "identity/")
        val venueIds = resources.getStringArray(R.array.venue_ids).toList()
        return DefaultsModuleConfig(
            baseUrl = backend + "rest/",
            identityBaseUrl = identity,
            // The home part's conditions server (lifts, trails, weather): HomeRetrofitClient's base.
            tokenBaseUrl = backend,
            usersBaseUrl = backend + "rest/",
            multiVenueUrl = backend + "places",
            takeOverUrl = backend,
            entitlementsBaseUrl = backend + "entitlements/",
            entitlementsTicketsBaseUrl = backend,
            photoPassBaseUrl = backend,
            appIdForServer = getString(R.string.app_id_for_server),
            appServerUserName = getString(R.string.app_server_user_name),
            appServerPassword = getString(R.string.app_server_password),
            identityUserName = getString(R.string.identity_user_name),
            identityUserPassword = getString(R.string.identity_user_password),
            auth0ClientId = getString(R.string.identity_client_id),
            // The web sign-in's redirect, which the manifest's RedirectUriReceiverActivity takes.
            auth0RedirectUri = "io.te2.refapp://callback",
            customerId = getString(R.string.customer_id),
            singleVenueId = venueIds.first(),
            venueIdList = venueIds,
            versionName = BuildConfig.VERSION_NAME,
            buildNumber = BuildConfig.VERSION_CODE.toString(),
            isThemePark = true,
            isIdentityEnabled = true,
            isIdentityPasswordVerificationEnabled = true,
            isIdentityFacebookSignInEnabled = true,
            isIdentityEmailOptInEnabled = true,
            isDOBRequired = true,
            isPhoneNumberForUserRequired = true,
            isTakeoverEnabled = true,
            takeoverEnabledVenues = venueIds,
            showHomeChatIcon = true,
            isTicketModuleEnabled = true,
            isFoodAndBeverageEnabled = true,
            isUserPreferencesEnabled = true,
            isOrderHistoryEnabled = true,
            isRideWaitTimesEnabled = true,
            isBrandFastTrackEnabled = true,
            supportsFastTrackVenues = venueIds,
            isFastTrackTicketValidation = true,
            isFoodAndBeverageDiscountsEnabled = true,
            isAccessoPayEnabled = true,
            accessoPayInitUrl = backend + "accessopay/checkout",
            accessoPayMerchantId = getString(R.string.accessoPayMerchantId),
            accessoPayScheme = getString(R.string.accessoPayScheme),
            accessoPayQueueing = getString(R.string.accessoPayQueueing),
            // The web page where an order's pickup window is changed (the stand-in's).
            foodAndBevChangePTWURL = backend + "commerce/pickup-window?orderId={{orderid}}",
            shouldRetrieveEvents = true,
            // The days of events fetched at once (the events repository's own 14 before the config is set).
            eventDayLimit = 14,
            useLegacyAddTicket = false,
            isTakePhotoChoosePhotoEnabled = true,
            showCategoryTabs = true,
            // Beacons: each venue names its beacons (venue/<id>/beacons), the tracker's config their scan periods.
            beaconScanningEnabled = true,
        )
    }

    /**
     * The configuration of the flavour's client (FlavorManager): the theme park's above, with each other
     * client's differences. ALTERRA is the Big Bear brand (its ski app guid is AppDranoRenManager's), the
     * three resorts that ski app hosts under the brand-level id. CEDARFAIR is the theme park with its
     * season passes beside the tickets (the tickets card's link, which NavigationActivity's CEDARFAIR
     * branch opens).
     */
    private fun forClient(config: DefaultsModuleConfig): DefaultsModuleConfig = when (FlavorManager.getClient()) {
        FlavorManager.Client.ALTERRA -> config.copy(
            singleVenueId = FlavorManager.BrandIds.ALT_BBM,
            venueIdList = listOf(FlavorManager.VenueIds.ALT.ALT_BBM_BM, FlavorManager.VenueIds.ALT.ALT_BBM_SS, FlavorManager.VenueIds.ALT.ALT_SNV),
            brandLevelIds = listOf(FlavorManager.BrandIds.ALT_BBM),
            isMultiVenue = true, isThemePark = false, isSkiResort = true, isRideWaitTimesEnabled = false,
            isBrandFastTrackEnabled = false, showUserAccountWLSeasonStatsCard = true, showDranorenTracking = true,
            showWLParkingHomeCard = true, showSkiPatrolCard = true, showWebcams = true,
            skiPatrolContactInfo = """[{"phone": "+19095550123", "label": "Call ski patrol", "phoneLabel": "(909) 555-0123"}]""",
            usesWebOAuth = true,
        )
        FlavorManager.Client.CEDARFAIR -> config.copy(isTicketDualityModeEnabled = true)
        else -> config
    }

    override fun setupHomeModule() {
        AppModuleManager.createHomeModule(baseModuleConfig!!, authManager, authToken, defaultsModuleConfig)
    }

    override suspend fun setupQSmartModule() {
        AppModuleManager.createQSmartModule(baseModuleConfig!!, authManager, authToken, defaultsModuleConfig)
        // Each venue's queueing site is on the backend that the setting names, as the other servers.
        val backend = setting("refapp.backend.url", getString(R.string.backend_url))
        QSmartModule.fastTrackUrlMap = defaultsModuleConfig.venueIdList.associateWith { backend + "queueing/$it" }
    }

    override fun setupUserPreferencesModule() {
        AppModuleManager.createUserPreferencesModule(baseModuleConfig!!, authManager, authToken, defaultsModuleConfig)
        // The Me tab's Preferences section is set up only where the venue's or the brand's questions are known (read
        // from the server after a sign-in has cleared them): once they are read, the sections are set up again, after the
        // flags (the repository tells before the fetch's caller sets them, as the fetch returns to it on the main thread).
        UserPreferencesRepository.notifyDataSetPluginChangedLiveData.observeForever {
            GlobalScope.launch(Dispatchers.Main) { if (authManager.isUserSignedIn) pluginManager.setUpUserModuleAccountOverviewFragmentPlugin() }
        }
    }

    override fun setupCommerceModule() {
        AppModuleManager.createCommerceModule(
            AppModuleManager.CommerceModuleConfigDto(
                baseModuleConfig!!, authManager, authToken, RemoteConfigRepository.isOrderHistoryEnabled(),
                RemoteConfigRepository.isGooglePayEnabled(), RemoteConfigRepository.isAccessoPayEnabled(),
                emptyMap(), emptyMap(), emptyMap()
            )
        )
    }

    override fun setUpTicketsModule(defaultsModuleConfig: DefaultsModuleConfig): TicketsModule? {
        if (!isTicketModuleEnabled) return null
        TicketsConfig.apply {
            isMultiVenue = defaultsModuleConfig.isMultiVenue
            isThemePark = defaultsModuleConfig.isThemePark
            authManager = this@RefApplication.authManager
            venueId = currentVenueId.orEmpty()
            venueIdList = defaultsModuleConfig.venueIdList
            photoPassBaseUrl = defaultsModuleConfig.photoPassBaseUrl
            entitlementsTicketsBaseUrl = defaultsModuleConfig.entitlementsTicketsBaseUrl
            useLegacyAddTicket = defaultsModuleConfig.useLegacyAddTicket
            isTicketDualityModeEnabled = defaultsModuleConfig.isTicketDualityModeEnabled
            isTakePhotoChoosePhotoEnabled = defaultsModuleConfig.isTakePhotoChoosePhotoEnabled
        }
        mTicketsConfig = TicketsConfig
        mTicketsModule = ModuleManager.createTicketsModule(
            baseModuleConfig!!, authManager, appDB, TicketsConfig, defaultsModuleConfig.appIdForServer
        )
        return mTicketsModule
    }

    override fun setUiVenue(venueId: String?) {
        // DefaultsModule applies the venues it was given in turn: one the UI has left since (the app's venue, when a
        // link to another venue starts the app) is not made the UI's again, nor any module's (the switch stops at this
        // throw, which it logs); the UI's own comes next.
        check(venueId.orEmpty() == DefaultsModule.instance.currentUiVenueId) { "venue $venueId left for another" }
        selectedVenueId = venueId
        if (venueId != null) lastSelectedVenueId = venueId
    }

    override fun setInVenue(inVenue: Boolean, venueId: String?) {
        venueId?.let { mapsModule.setInVenue(inVenue, it) }
    }

    override fun isFastTrackEnabled() = RemoteConfigRepository.isFastTrackEnabled()
    override fun isAnonymousGatedRideWaitTimesEnabled() = RemoteConfigRepository.isAnonymousGatedRideWaitTimesEnabled()
    override fun isLocationGatedRideWaitTimesEnabled() = RemoteConfigRepository.isLocationGatedRideWaitTimesEnabled()

    override fun onAppInForeground() {
        GlobalScope.launch { onAppInForegroundWork() }
    }

    override fun onAppInBackground() {
    }

    override suspend fun onUserSignedIn() = signInAndInitialize(this)

    override suspend fun onAccountCreated() = registerUserAndInitializeMappy(this)

    override fun onAuthSignOut(isForcedLogOut: Boolean) {
        super.onAuthSignOut(isForcedLogOut)
        AppDranoRenManager.clearUserInfoOnLogOut()
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // The Me tab signed out is as before the first sign-in: the account's sections go with it (unless a sign-in,
            // as a password reset's, has come since), at once on the main thread, before the signed-out page is made from them.
            if (!authManager.isUserSignedIn) pluginManager.clearUserPluginSections()
            handleForceSignOut(this@RefApplication, isForcedLogOut)
        }
    }

    override fun refreshFastTrackPasses() {
        GlobalScope.launch { QSmartModule.refreshFastTrackPasses() }
    }

    /** A ride-ready push's data ("d") names the reservation, venue and POI at its top, as FcmService reads it in the background. */
    override fun showRideReadyNotification(jsonObject: JSONObject, message: String?) {
        (navigationListener as? NavigationListener)?.showRideReadyNotification(
            jsonObject.getString("reservationId"), jsonObject.getString("venueId"), jsonObject.getString("poiId"), message.orEmpty()
        )
    }

    override fun updateVQEventsInfo(jsonObject: JSONObject) {
        (navigationListener as? NavigationListener)?.updateVQEventsInfo(
            VQNotificationUtils.getBasicReservationInfoFrom(jsonObject),
            VQNotificationUtils.getReservationStateFrom(jsonObject)
        )
    }

    override fun showExpirationInAppMessage(venueId: String?, reservationId: String?, poiId: String?, message: String?) {
        (navigationListener as? NavigationListener)?.showExpirationInAppMessage(
            venueId.orEmpty(), reservationId.orEmpty(), poiId.orEmpty(), message.orEmpty()
        )
    }

    /** Gives the activity the takeover theme of the selected venue, or the light theme. */
    fun setTakeoverTheme(activity: Activity) {
        activity.setTheme(TakeoverUtil.getTakeoverThemeId(TakeoverDataHolderRepository.getTakeoverThemeSwatch(selectedVenueId)))
    }

    /**
     * Registers the signed-in user with DranoRen (ski tracking, stats, leaderboards) and, when that starts a
     * registration, waits for the ski server's answer (up to 6 s, as the ski links do), which brings the user's days
     * and leaderboard choice: the callers set up the Me tab's season stats card and leaderboard switch after this.
     * A ski user already known (identified at start from the saved guid) starts none.
     */
    suspend fun registerUserForDranoRen() {
        if (!authManager.isUserSignedInAsync()) return
        val user = withContext(Dispatchers.IO) { userModule?.fetchCachedUser()?.blockingGet() } ?: return
        val registering = !SLAndroidPlatform.getInstance().isUserLoggedIn
        AppDranoRenManager.registerUser(user.firstName.orEmpty(), user.lastName.orEmpty(), user.email.orEmpty(), user.uuid.orEmpty())
        if (registering) {
            try {
                AppDranoRenManager.awaitUserRegistered(6000L)
            } catch (e: TimeoutCancellationException) {
                Timber.w("DranoRen registration took longer than 6 s")
            }
        }
    }

    companion object {
        val instance: RefApplication
            get() = BaseApplication.instance as RefApplication

        /** The same as [instance], for callers that ask for it as a function. */
        @JvmName("requireInstance")
        fun getInstance(): RefApplication = instance
    }
}

/**
 * The sign-in work off the main thread: the token (which sets up tickets and commerce), the user's
 * cached preferences, order history (whose cache is cleared on the main thread, as
 * CommerceRepository asks) and the DranoRen registration.
 */
internal suspend fun signInIoWork(application: RefApplication) {
    application.fetchToken()
    clearUserPreferencesCache()
    withContext(Dispatchers.Main) { refreshOrderHistoryIfSignedIn() }
    application.registerUserForDranoRen()
}

/** Small app settings kept across starts: whether the forced sign-out notice was shown. */
class RefAppDataStore(context: Context) {
    private val preferences = context.getSharedPreferences("ref_app_data_store", Context.MODE_PRIVATE)
    private val forceSignOutSnackBarShown = MutableStateFlow(preferences.getBoolean(KEY_FORCE_SIGN_OUT_SHOWN, false))

    fun getForceSignOutSnackBarShownStatus(): Flow<Boolean> = forceSignOutSnackBarShown

    suspend fun updateForceSignOutSnackBarShownStatus() = withContext(Dispatchers.IO) {
        preferences.edit().putBoolean(KEY_FORCE_SIGN_OUT_SHOWN, true).apply()
        forceSignOutSnackBarShown.value = true
    }

    suspend fun clearDataStore() = withContext(Dispatchers.IO) {
        preferences.edit().clear().apply()
        forceSignOutSnackBarShown.value = false
    }

    private companion object {
        const val KEY_FORCE_SIGN_OUT_SHOWN = "force_sign_out_snack_bar_shown"
    }
}
