/*
 * Builds the app's user, messages, tickets and POI modules and the events module config from a
 * BaseModuleConfig, wiring in each one's Retrofit service, JSON converters, delegates and
 * trackers. Retrofit clients come from RetrofitApiBuilder.getInstance(), with headers from one of
 * the two getRetrofitHeaderMap variants and basic credentials registered per base URL. For the
 * user module, its analytics stream is merged with the app's stream and run through an
 * AnalyticsProcessor whose patterns come from a raw JSON resource. The results go to the
 * application's Google Analytics listener. BaseApplication.getInstance() is read throughout,
 * including while this object is first initialized.
 */
package io.te2.defaults.modules

import android.content.Context
import android.util.Log

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.renvodex.android.te2.events.dataprovider.EventsModuleConfig
import com.renvodex.android.te2.messages.MessagesModule
import com.renvodex.android.te2.messages.MessagesModuleConfig
import com.renvodex.android.te2.messages.tracker.MessagesModuleTracker
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleConfig
import com.renvodex.android.te2.user.api.webservice.UserRetrofitApi
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.analytics.processor.AnalyticsProcessor
import com.renvodex.te2.core.analytics.processor.AnalyticsStep
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.RetrofitApiBuilder
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import io.reactivex.Observable
import io.te2.defaults.BaseApplication
import io.te2.defaults.DefaultsModuleConfig
import io.te2.defaults.R
import io.te2.defaults.analytics.AnalyticsListener
import io.te2.defaults.analytics.AnalyticsStepGsonAdapter
import io.te2.defaults.user.DefaultsUserModuleDelegate
import io.te2.poi.PoiModule
import io.te2.poi.PoiModuleConfig
import io.te2.tickets.TicketsConfig
import io.te2.tickets.TicketsModule
import io.te2.tickets.config.TicketServerConfig
import io.te2.tickets.remote.TicketsService

import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Static class used to generate modules by their respective Config objects
 */
object ModuleManager {

    private const val TAG = "ModuleManager"

    /**
     * Keys are localized through getString when the object initializes, so they follow the locale
     * at that moment. General and events share one icon, and if two names translate to the same
     * text, the later entry replaces the earlier one.
     */
    private val eventCategoriesWithImage: HashMap<String, Int> = hashMapOf(
        getString(R.string.general) to R.drawable.ic_add_ticket_24,
        getString(R.string.events) to R.drawable.ic_add_ticket_24,
        getString(R.string.food_and_drinks) to R.drawable.ic_bar_alt_24,
        getString(R.string.entertainment) to R.drawable.ic_entertainment_alt_24,
        getString(R.string.wellness) to R.drawable.ic_wellness_24,
        getString(R.string.kids) to R.drawable.ic_kids_alt_24,
        getString(R.string.activities) to R.drawable.ic_activities_24
    )

    /* Region: Utility */

    private fun getString(id: Int) : String = BaseApplication.getInstance().getString(id)

    /**
     * Accept-Language is always sent as the default locale's language code, such as "en". The
     * device, user, customer and app id headers are added only when appUserId is non-null;
     * otherwise the map holds the language header alone.
     */
    private fun getRetrofitHeaderMap(baseConfig: BaseModuleConfig): HashMap<String,String> {
        val headers = HashMap<String,String>()
        headers["Accept-Language"] = Locale.getDefault().language
        if (baseConfig.authInterceptorConfig.appUserId != null) {
            headers["X-Device-ID"] = baseConfig.authInterceptorConfig.appUserId!!
            headers["app-user-id"] = baseConfig.authInterceptorConfig.appUserId!!
            headers["X-Customer-ID"] = baseConfig.venueId
            headers["appId"] = baseConfig.authInterceptorConfig.appId
        }
        return headers
    }

    /**
     * Unlike the one-argument variant, customer id and appId come from DefaultsModuleConfig and
     * are always sent. Only the two user-id headers depend on appUserId, which is copied to a
     * local so the null check smart-casts.
     */
    private fun getRetrofitHeaderMap(defaultsModuleConfig: DefaultsModuleConfig, baseConfig: BaseModuleConfig): HashMap<String,String> {
        val headers = HashMap<String,String>()
        headers["Accept-Language"] = Locale.getDefault().language
        val uuid = baseConfig.authInterceptorConfig.appUserId
        if (uuid != null) {
            headers["X-Device-ID"] = uuid
            headers["app-user-id"] = uuid
        }
        headers["X-Customer-ID"] = defaultsModuleConfig.singleVenueId
        headers["appId"] = defaultsModuleConfig.appIdForServer
        return headers
    }

    /**
     * Returns a builder that already holds the auth manager, the one-argument header map and the
     * credentials for baseConfig.baseUrl. Callers can add further credentials before calling
     * build(url).
     */
    private fun getRetrofitApiBuilder(baseConfig: BaseModuleConfig, authManager: AuthManager): RetrofitApiBuilder {
        return RetrofitApiBuilder.getInstance()
            .authManager(authManager)
            .headerData(getRetrofitHeaderMap(baseConfig))
            .addCredential(baseConfig.baseUrl, baseConfig.authInterceptorConfig.username, baseConfig.authInterceptorConfig.password)
    }

    /* Region: Module Generation */

    fun createUserModule(baseConfig: BaseModuleConfig,
                         defaultsModuleConfig: DefaultsModuleConfig,
                         authManager: AuthManager,
                         appAnalyticsObservable: Observable<AnalyticsEvent>): UserModule {

         //user module configuration
        val baseApp = BaseApplication.getInstance()
        val delegate = DefaultsUserModuleDelegate(baseApp, authManager)

        // Both the identity URL and the Facebook sign-in flag below are read from the
        // application's own defaultsModuleConfig, not from the parameter.
        val identityBaseUrl = BaseApplication.getInstance().defaultsModuleConfig.identityBaseUrl
        // Gives identity calls a 6-second timeout and the headers from the two-argument map.
        // Credentials are registered for defaultsModuleConfig.baseUrl using the app-server user
        // name and password.
        val retrofitBuilder = RetrofitApiBuilder.getInstance()
            .authManager(authManager)
            .headerData(getRetrofitHeaderMap(defaultsModuleConfig, baseConfig))
            .timeout(6, TimeUnit.SECONDS)
            .addCredential(
                defaultsModuleConfig.baseUrl,
                defaultsModuleConfig.appServerUserName,
                defaultsModuleConfig.appServerPassword
            )

        // The RFC 3339 adapter parses Date fields; nullSafe makes a JSON null become a null Date
        // instead of an error.
        val moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()

        // Retrofit tries converter factories in the order they were added, so Moshi is asked
        // before Gson. The RxJava2 adapter lets UserRetrofitApi methods return RxJava types.
        val retrofitService = retrofitBuilder
            .build(identityBaseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(UserRetrofitApi::class.java)

        // Names and first and last name are editable except at a ski resort whose venue id lacks
        // the "PN_" prefix: "PN_A1" allows edits, "XY_1" does not, and any non-ski venue does.
        val config = UserModuleConfig(
            isEmailOptIn = defaultsModuleConfig.isIdentityEmailOptInEnabled,
            isFacebookSignInEnabled = BaseApplication.getInstance().defaultsModuleConfig.isIdentityFacebookSignInEnabled,
            isFederatedSignInEnabled = defaultsModuleConfig.isIdentityFederatedSignInEnabled,
            isPasswordResetVerificationEnabled = defaultsModuleConfig.isIdentityPasswordVerificationEnabled,
            isUserPreferencesEnabled = defaultsModuleConfig.isUserPreferencesEnabled,
            isPhoneNumberForUserRequired = defaultsModuleConfig.isPhoneNumberForUserRequired,
            isDOBRequired = defaultsModuleConfig.isDOBRequired,
            isHomeparkRequired = defaultsModuleConfig.isHomeparkRequired,
            // one day
            profileCacheDuration = 86400000,
            isNameLastNameEditable = !defaultsModuleConfig.isSkiResort || (defaultsModuleConfig.isSkiResort && defaultsModuleConfig.singleVenueId.startsWith("PN_")),
            usesWebOAuth = defaultsModuleConfig.usesWebOAuth,
            authManager = authManager
        )

        val module = UserModule.createUserModule(baseApp, config, delegate, retrofitService, baseConfig)
        // Has to come after module creation, because the setup reads the module's
        // analyticsObservable.
        setupUserModuleAnalytics(module, baseApp.applicationContext, appAnalyticsObservable)

        return module
    }

    fun createMessagesModule(baseConfig: BaseModuleConfig): MessagesModule {
        // Each messages module gets its own new interactor, which supplies the push token.
        val messageConfig = MessagesModuleConfig(
            MessagesModuleInteractorImpl(),
            baseConfig
        )
        val messagesModule = MessagesModule(BaseApplication.getInstance(), messageConfig)
        // The application instance serves as both the module's context and its delegate.
        messagesModule.messagesModuleDelegate = BaseApplication.getInstance()

        // The tracker is built from the same config object given to the module.
        val messagesModuleTracker = MessagesModuleTracker(messageConfig)
        messagesModule.messagesModuleTracker = messagesModuleTracker

        return messagesModule
    }

    @JvmStatic
    fun createTicketsModule(baseConfig: BaseModuleConfig,
                            authManager: AuthManager,
                            appDb: AppDatabase,
                            ticketsConfig: TicketsConfig,
                            appId: String,
    ): TicketsModule {

        val ticketsBaseUrl = if(ticketsConfig.enableV3Entitlements){
            ticketsConfig.entitlementsTicketsBaseUrl
        }else{
            baseConfig.baseUrl.replace("/rest/", "")
        }

        Log.d(TAG, "TICKETS_BASE_URL: $ticketsBaseUrl")
        val moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()

        // The helper already registers credentials for baseConfig.baseUrl, and a second set is
        // added for the tickets URL. Only a Moshi converter is added, with no RxJava call adapter
        // as the user service has.
        val retrofitServicesForTickets = getRetrofitApiBuilder(baseConfig, authManager)
            .addCredential(ticketsBaseUrl, baseConfig.authInterceptorConfig.username, baseConfig.authInterceptorConfig.password)
            .build(ticketsBaseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(TicketsService::class.java)

        // The app id, database, tickets service and expired-ticket flag are passed into
        // TicketServerConfig, and its result seeds TicketsModule.initialize.
        val activityManager = TicketServerConfig.getInstance(appId, appDb, retrofitServicesForTickets, ticketsConfig.showExpiredTickets)
        return TicketsModule.initialize(ticketsConfig, activityManager)
    }

    @JvmStatic
    fun createPoiModule(baseConfig: BaseModuleConfig, isUserSignedIn: Boolean, isFastTrackEnabled: Boolean, isRideWaitTimesEnabled: Boolean, hideFastTrackWaitTimes:Boolean): PoiModule {
        // The flags are passed straight through in the same order as this method's parameters.
        val config = PoiModuleConfig(baseConfig, isUserSignedIn, isFastTrackEnabled, isRideWaitTimesEnabled, hideFastTrackWaitTimes)
        return PoiModule.create(config)
    }

    @JvmStatic
    fun createEventsModuleConfig(baseConfig: BaseModuleConfig, showCategoryTabs: Boolean, authManager: AuthManager) : EventsModuleConfig {
        // Uses a fixed image server URL, a new EventModuleInteractorImpl and the day limit from
        // baseConfig.eventDayLimit.
        val config = EventsModuleConfig(baseConfig, "https://img.imageserver.example/unsafe", authManager, showCategoryTabs)
        config.eventsModuleInteractor = EventModuleInteractorImpl()
        config.dayLimit = baseConfig.eventDayLimit
        return config
    }

    private fun setupUserModuleAnalytics(userModule: UserModule, context: Context, appAnalyticsObservable: Observable<AnalyticsEvent>) {
        val analyticsListeners = ArrayList<AnalyticsListener>()
        // The application's Google Analytics listener is the only one added.
        analyticsListeners.add(BaseApplication.getInstance().googleAnalytics)

        try {
            // The raw resource is read as a JSON array of AnalyticsStep, each decoded by
            // AnalyticsStepGsonAdapter. The anonymous TypeToken keeps the generic List type, and
            // use closes the reader even if parsing throws.
            val analyticsPatterns: List<AnalyticsStep> = InputStreamReader(context.resources.openRawResource(R.raw.analytics_patterns)).use { reader -> GsonBuilder()
                .registerTypeAdapter(AnalyticsStep::class.java, AnalyticsStepGsonAdapter())
                .create()
                .fromJson<List<AnalyticsStep>>(reader, object : TypeToken<List<AnalyticsStep>>() {}.type) }

            val processor = AnalyticsProcessor(analyticsPatterns)
            // Observable.merge interleaves user-module and app events in arrival order into one
            // input for the processor.
            processor.registerAnalyticsInput(Observable.merge(userModule.analyticsObservable, appAnalyticsObservable))

            // Every event the processor emits is handed to each listener in list order.
            processor.observable.subscribe {
                for (listener in analyticsListeners) { listener.onAnalyticsEvent(it) }
            }
        } catch (throwable: Throwable) {
            // A missing resource, malformed JSON or processor setup error is only logged. The user
            // module is still returned, just without this analytics wiring.
            Log.e(TAG, throwable.message, throwable)
        }
    }
}
