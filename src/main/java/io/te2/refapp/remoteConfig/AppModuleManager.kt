/*
 * Builds the configuration for each feature module and starts those modules. It combines values
 * passed in by callers, flags and URLs read from RemoteConfigRepository, a flavor check, and
 * resources and helpers from BaseApplication.instance. Most create methods build one config object
 * and pass it to that module's init together with the application instance. createMapsModule
 * instead returns the module built by MapsModule.createMapsModule, and createInfoDataProvider
 * returns a new InfoDataProvider. Remote config values are read when each method runs, so a method
 * only sees the values present at that moment.
 */
package io.te2.refapp.remoteConfig

import android.app.Application

import com.solleto.home.HomeConfig
import com.solleto.home.HomeModule
import com.renvodex.android.te2.infos.configuration.AboutInfoConfig
import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider
import com.renvodex.android.te2.infos.dataprovider.InfoModuleConfig
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleAnalytics
import com.renvodex.android.te2.maps.dataprovider.MapsModuleConfig
import com.renvodex.android.te2.maps.sdk.AppConfig
import com.renvodex.android.te2.maps.sdk.SDKConfig
import com.renvodex.android.te2.maps.sdk.ServerConfig
import com.renvodex.android.te2.tracker.TrackerModule
import com.renvodex.android.te2.tracker.location.LocationRepository
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

import io.te2.accessopayment.AccessoPaymentModule
import io.te2.defaults.BaseApplication
import io.te2.defaults.DefaultsModuleConfig
import io.te2.defaults.R
import io.te2.defaults.modules.InfoModuleInteractorImpl
import io.te2.defaults.modules.MapsModuleInteractorImpl
import io.te2.qsmart.QSmartConfig
import io.te2.qsmart.QSmartModule
import io.te2.refapp.FlavorManager

import kotlin.jvm.JvmStatic

import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceModuleConfig
import te2.io.userpreferences.UserPreferencesConfig
import te2.io.userpreferences.UserPreferencesModule

object AppModuleManager {

    /**
     * Holds the commerce settings that the caller decides. createCommerceModule reads the
     * remaining food and beverage settings from remote config itself.
     */
    data class CommerceModuleConfigDto(
        val baseConfig: BaseModuleConfig,
        val authManager: AuthManager,
        val authToken: String?,
        val isOrderHistoryEnabled: Boolean,
        val isGooglePayEnabled: Boolean,
        val isAccessoPayEnabled: Boolean,
        val venuePhoneNumberMap: Map<String, String>,
        val venueDeliveryTimeMap: Map<String, String>,
        val venueDeliveryDescriptionMap: Map<String, String>
    )

    /**
     * Holds the maps settings that the caller decides. createMapsModule derives the SDK, cache and
     * venue map settings on its own.
     */
    data class MapsModuleConfigDto(
        val baseConfig: BaseModuleConfig,
        val analytics: MapsModuleAnalytics,
        val authManager: AuthManager,
        val authToken: String?,
        val defaultsModuleConfig: DefaultsModuleConfig,
        val isFastTrackEnabled: Boolean,
        val isAdvancedPoiSortingEnabled: Boolean,
        val trailMapsConfig: String,
        val hideFastTrackWaitTimes: Boolean,
        val mapSearchByTitle: Boolean
    )

    @JvmStatic
    fun createCoreModule(baseConfig: BaseModuleConfig) {
        /**
         * Core is initialised before the food and beverage flag is set on it. The flag is read
         * from remote config once, each time this method is called.
         */
        CoreModule.init(BaseApplication.instance, baseConfig)

        // Enable or disable food and beverage
        CoreModule.setFoodAndBeverageEnabled(RemoteConfigRepository.isFoodAndBeverageEnabled())
    }

    @JvmStatic
    fun createCommerceModule(commerceModuleDto: CommerceModuleConfigDto) {
        // The arguments are positional and must keep the order of the CommerceModuleConfig
        // constructor. The inline number is 40 when the build targets the VIDANTA client and 10
        // for every other client.
        val config = CommerceModuleConfig(
            commerceModuleDto.baseConfig,
            commerceModuleDto.authManager,
            commerceModuleDto.authToken,
            RemoteConfigRepository.isFoodAndBeverageDiscountsEnabled(),
            RemoteConfigRepository.isFoodAndBeverageDiningPlansEnabled(),
            RemoteConfigRepository.isFoodAndBeverageLocationVerificationEnabled(),
            RemoteConfigRepository.isFoodAndBeverageShowSalesTax(),
            RemoteConfigRepository.isFoodAndBeverageShowSubtotal(),
            if (FlavorManager.isTargetClient(FlavorManager.Client.VIDANTA)) 40 else 10,
            commerceModuleDto.isOrderHistoryEnabled,
            commerceModuleDto.isGooglePayEnabled,
            commerceModuleDto.isAccessoPayEnabled,
            commerceModuleDto.venuePhoneNumberMap,
            commerceModuleDto.venueDeliveryTimeMap,
            commerceModuleDto.venueDeliveryDescriptionMap,
            RemoteConfigRepository.isReserveDiningEnabled(),
            RemoteConfigRepository.getFoodAndBevStoreBaseURL(),
            RemoteConfigRepository.getFoodAndBevChangePTWURL()
        )
        CommerceModule.init(BaseApplication.instance, config)
    }

    @JvmStatic
    fun createUserPreferencesModule(
        baseConfig: BaseModuleConfig,
        authManager: AuthManager,
        authToken: String?,
        defaultsConfig: DefaultsModuleConfig
    ) {
        // Read once here, so a later change in remote config does not reach an already created
        // config.
        val userPreferencesEnabled = RemoteConfigRepository.isUserPreferencesEnabled()
        val config = UserPreferencesConfig(
            baseConfig,
            authManager,
            authToken,
            userPreferencesEnabled,
            defaultsConfig.isMultiVenue
        )
        UserPreferencesModule.init(BaseApplication.instance, config)
    }

    @JvmStatic
    suspend fun createQSmartModule(
        baseConfig: BaseModuleConfig,
        authManager: AuthManager,
        authToken: String?,
        defaultsConfig: DefaultsModuleConfig
    ) {
        // Most values are copied into the config now. The trailing lambda is different: it reads
        // getUseHybridQueueing every time QSmart calls it, so that setting can follow remote
        // config updates.
        val config = QSmartConfig(
            baseConfig,
            authManager,
            authToken,
            defaultsConfig.isMultiVenue,
            defaultsConfig.entitlementsBaseUrl,
            RemoteConfigRepository.isFastTrackTicketValidation(),
            defaultsConfig.accessoPayScheme,
            defaultsConfig.accessoPayQueueing,
            RemoteConfigRepository.getShowHomeRideUpgradeCTA(),
            RemoteConfigRepository.getShowProfileRideUpgradeCTA(),
            RemoteConfigRepository.getHybridQueueingBaseURL(),
            RemoteConfigRepository.getHybridQueueingPurchaseUpgradeAllRidesURL(),
            RemoteConfigRepository.getHybridQueueingPurchaseUpgradeURL(),
            RemoteConfigRepository.getHybridQueueingPurchaseUpgradeOrReserveURL(),
            RemoteConfigRepository.getQueueingAllowEntitlementTransfer()
        ) { RemoteConfigRepository.getUseHybridQueueing() }
        QSmartModule.init(BaseApplication.instance, config)
    }

    @JvmStatic
    fun createHomeModule(
        baseConfig: BaseModuleConfig,
        authManager: AuthManager,
        authToken: String?,
        defaultsConfig: DefaultsModuleConfig
    ) {
        // Home takes its token base URL and the virtual queue CTA flag from the defaults config,
        // not from remote config.
        val config = HomeConfig(
            baseConfig,
            authManager,
            authToken,
            defaultsConfig.tokenBaseUrl,
            defaultsConfig.showVirtualQueueAddTicketsHomeCTA
        )
        HomeModule.init(BaseApplication.instance, config)
    }

    /**
     * The base URL loses its last character whatever that character is, so "host/api/" becomes
     * "host/api". An empty baseUrl makes substring(0, -1) throw.
     */
    @JvmStatic
    fun createMapsModule(mapsModuleDto: MapsModuleConfigDto): MapsModule? {
        // Base URL without its trailing character (slash)
        val serverBaseUrl = mapsModuleDto.baseConfig.baseUrl.substring(0, mapsModuleDto.baseConfig.baseUrl.length - 1)
        // The content version string and the app id identify the map content to the SDK.
        val appConfig = AppConfig(mapsModuleDto.baseConfig.authInterceptorConfig.appId, BaseApplication.instance.getString(R.string.content_version))
        // Both cache limits come from integer resources, so changing them means changing resource
        // values, not code.
        appConfig.setMaxAge(BaseApplication.instance.resources.getInteger(R.integer.poi_cache_max_age_seconds))
        appConfig.maxStaleSeconds = BaseApplication.instance.resources.getInteger(R.integer.poi_cache_max_stale_seconds)
        val serverConfig =
            ServerConfig(serverBaseUrl,
                         mapsModuleDto.baseConfig.authInterceptorConfig.username,
                         mapsModuleDto.baseConfig.authInterceptorConfig.password)
        val sdkConfig = SDKConfig(serverConfig, appConfig)

        // Picks a venue-level id. If baseConfig.venueId is a brand-level id such as "GV", the
        // first matching id in venueIdList is used. If no id in the list matches, first throws
        // NoSuchElementException.
        val nonBrandLevelVenueId =
            if (isNonBrandLevelVenueId(mapsModuleDto.baseConfig.venueId))
                mapsModuleDto.baseConfig.venueId
            else
                mapsModuleDto.baseConfig.venueIdList.first(::isNonBrandLevelVenueId)
        val defaultMapId = BaseApplication.instance.getVenueMapId(nonBrandLevelVenueId)
        val defaultMapVersion = BaseApplication.instance.getVenueMapVersion(nonBrandLevelVenueId)
        // The per-venue map table is built from defaultsModuleConfig.venueIdList, while the
        // default map above comes from baseConfig.
        val venuesMapIdAndVersion = initVenuesMapIdAndMapVersion(mapsModuleDto.defaultsModuleConfig.venueIdList)
        // The arguments up to mapSearchByTitle are positional. Under isMapEnabledByVenueId, an
        // empty id and the three listed ids get no map, and every other id gets one.
        val mapsConfig = MapsModuleConfig(
            mapsModuleDto.baseConfig,
            mapsModuleDto.analytics,
            MapsModuleInteractorImpl(),
            false,
            RemoteConfigRepository.isAnonymousGatedRideWaitTimesEnabled(),
            defaultMapId,
            defaultMapVersion,
            venuesMapIdAndVersion,
            mapsModuleDto.authManager,
            mapsModuleDto.authToken,
            mapsModuleDto.isFastTrackEnabled,
            mapsModuleDto.isAdvancedPoiSortingEnabled,
            mapsModuleDto.trailMapsConfig,
            mapsModuleDto.hideFastTrackWaitTimes,
            mapsModuleDto.mapSearchByTitle,
            isMapEnabledByVenueId = { venueId ->
                venueId.isNotEmpty() && venueId !in setOf("GV", "VRTP", "ALT_BBM")
            }
        )
        // The listener runs when the map page is entered or left. It switches tracker map mode on
        // or off, and the safe call skips this when TrackerModule has no instance. It then logs a
        // matching analytics event.
        return MapsModule.createMapsModule(
            mapsConfig,
            sdkConfig,
            BaseApplication.instance,
            LocationRepository.getInstance().locationLiveData,
            mapPageVisibleListener = { enter ->
                TrackerModule.getInstance()?.setMapModeEnabled(enter)
                if (enter) {
                    BaseApplication.instance.googleAnalytics.mapPageViewed()
                } else {
                    BaseApplication.instance.googleAnalytics.mapPageLeft()
                }
            }
        )
    }

    /**
     * An id counts as venue-level if it contains '-', or contains '_' and is not "ALT_BBM". For
     * example, "A-B" gives true, "A_B" gives true, "ALT_BBM" gives false and "GV" gives false.
     */
    private fun isNonBrandLevelVenueId(brandOrVenueId: String): Boolean {
        return brandOrVenueId.contains('-') ||
                (brandOrVenueId.contains('_') && brandOrVenueId != "ALT_BBM")
    }

    /**
     * Maps each venue id to its map id and map version. An empty list gives an empty map, and a
     * repeated id keeps only the last lookup.
     */
    private fun initVenuesMapIdAndMapVersion(venueIdList: List<String>): Map<String, Pair<String, Int>> {
        val venuesMapIdAndVersion = mutableMapOf<String, Pair<String, Int>>()
        venueIdList.forEach { venueId ->
            val mapId = BaseApplication.instance.getVenueMapId(venueId)
            val mapVersion = BaseApplication.instance.getVenueMapVersion(venueId)
            venuesMapIdAndVersion[venueId] = Pair(mapId, mapVersion)
        }
        return venuesMapIdAndVersion
    }

    /**
     * When remote config has AccessoPay disabled, nothing is set, and any URL or merchant id set
     * earlier stays in place.
     */
    fun setupAccessoPayIfEnabled() {
        if (RemoteConfigRepository.isAccessoPayEnabled()) {
            AccessoPaymentModule.setAccessoPayInitUrl(RemoteConfigRepository.getAccessoPayInitUrl())
            AccessoPaymentModule.setMerchantId(RemoteConfigRepository.getAccessoPayMerchantId())
        }
    }

    /**
     * The module id is read from a string resource. The version table marks every listed te2
     * module as "release", and the about screen text and icon are fixed here.
     */
    fun createInfoDataProvider(
        baseConfig: BaseModuleConfig,
        appBuildNumber: String,
        appName: String?
    ): InfoDataProvider {
        val moduleId = BaseApplication.instance.getString(R.string.module_id)
        val moduleVersions = mutableMapOf(
            "te2:core" to "release",
            "te2:events" to "release",
            "te2:infos" to "release",
            "te2:maps" to "release",
            "te2:messages" to "release",
            "te2:tracker" to "release",
            "te2:te2-sdk-map" to "release"
        )
        val infoModuleConfig = InfoModuleConfig(
            baseConfig,
            moduleId,
            moduleVersions,
            appBuildNumber,
            AboutInfoConfig(
                appName = appName,
                poweredBy = "Powered by Live Branded Map®",
                buildBy = "Built by © Sample Works®",
                appIcon = R.mipmap.ic_launcher
            ),
            true,
            InfoModuleInteractorImpl()
        )
        return InfoDataProvider(infoModuleConfig)
    }
}
