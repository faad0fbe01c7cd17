/*
 * Serves feature flags, URLs, numbers and lists from Firebase Remote Config, scoped to the current
 * venue, with local defaults behind them. Each venue's settings sit in one JSON string whose key
 * is built from the environment and the venue id. getRemoteConfig merges that string with the
 * matching entry in localDefaults, and the typed readers pick one field from the result. init must
 * run first: it stores the fallback values, sets the flag that getFirebaseRemoteConfig checks, and
 * launches the background setup. Reads wait until defaults are in place, either by blocking the
 * thread or by suspending on firebaseRemoteConfigDeferred.
 */
package io.te2.refapp.remoteConfig

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import dev.b3nedikt.restring.Restring
import io.te2.defaults.BaseApplication
import io.te2.defaults.DefaultsModuleConfig
import io.te2.defaults.takeover.model.TakeoverRemoteConfig
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * As a Kotlin object, all state below is shared by the whole process, so a call to
 * setCurrentVenueId changes the venue that every later read uses, on every thread.
 */
object RemoteConfigRepository {
    const val TAG = "RemoteConfigRepository"
    /**
     * Keyed by the formatted config key, e.g. "PROD_park_1", with JSON object text as each value.
     * getRemoteConfig merges it with the remote string, and getLocalBoolean and getLocalInt read
     * it directly. An entry that is not valid JSON makes the JSONObject constructor throw wherever
     * it is parsed.
     */
    var localDefaults: Map<String, String> = mapOf()
    var testMode = false

    /**
     * Shared by blockTillDefaultsApplied and suspendTillDefaultsApplied. It becomes true after the
     * first wait returns, and from then on neither helper waits again.
     */
    internal var defaultsHaveBeenSet = false
    /**
     * These constants name fields inside a venue's JSON blob, not top-level Firebase keys. The
     * exceptions are the nav tile, brand data and string resource keys, which are also read at top
     * level through getTopLevelRemoteString or the string resource manager.
     */
    private const val KEY_USE_HYBRID_QUEUEING = "UseHybridQueueing"
    private const val KEY_HYBRID_QUEUEING_BASE_URL = "HybridQueueingBaseURL"
    private const val KEY_HYBRID_QUEUEING_PURCHASE_UPGRADE_ALL_RIDES_URL =
        "HybridQueueingPurchaseUpgradeAllRidesURL"
    private const val KEY_HYBRID_QUEUEING_PURCHASE_UPGRADE_URL =
        "HybridQueueingPurchaseUpgradeURL"
    private const val KEY_HYBRID_QUEUEING_PURCHASE_UPGRADE_OR_RESERVE_URL =
        "HybridQueueingPurchaseUpgradeOrReserveURL"
    private const val KEY_QUEUEING_ALLOW_ENTITLEMENT_TRANSFER =
        "QueueingAllowEntitlementTransfer"
    private const val KEY_USE_ADVANCED_POI_SORTING = "UserAdvancedPoiSorting"
    private const val KEY_HIDE_FAST_TRACK_WAIT_TIMES = "HideFastTrackWaitTimes"
    private const val KEY_MAP_SEARCH_BY_TITLE = "MapSearchByTitle"
    private const val KEY_VENUE_WEBMAP_URL = "VenueWebmapUrl"
    private const val KEY_ENABLE_WEBMAPS_EXPERIMENT = "EnabledWebMapsExperiment"

    private const val KEY_GOOGLE_PAY_ENABLED = "GooglePay"
    private const val KEY_IS_INFO_INSIDE_PROFILE = "IsInfoInsideProfile"
    private const val KEY_IS_LETTERBOX_EVENTS = "HomeMessageCellLetterboxed"

    private const val KEY_SHOW_FOOD_AND_BEV_DISCOUNTS = "ShowFoodAndBevDiscounts"
    private const val KEY_HOME_FILTER_LIFT_TRAILS_ENABLED = "HomeFilterLiftTrailsEnabled"
    private const val KEY_SHOW_FOOD_AND_BEV_DINING_PLANS = "ShowFoodAndBevDiningPlans"
    private const val KEY_SHOW_FOOD_AND_BEV_LOCATION_VERIFICATION =
        "FoodAndBeverageLocationVerification"
    private const val KEY_SHOW_FOOD_AND_BEV = "ShowFoodAndBev"
    private const val KEY_SHOW_RESERVE_DINING = "ShowReserveDining"
    private const val KEY_FOOD_AND_BEV_USER_SIGNIN_REQUIRED =
        "FoodAndBevUserSignInRequired"
    private const val MAPPY_SEASON_STATS_INTERVAL = "MappySeasonStatsInterval"
    private const val KEY_SHOW_FAST_TRACK_TICKET_VALIDATION = "ShowFastTrackTicketValidation"
    private const val KEY_SHOW_FAST_TRACK_TICKET_BARCODE_SCANNER =
        "ShowFastTrackTicketBarcodeScanner"
    private const val KEY_ENTITLEMENT_SOURCE_OF_RECORD_ID = "EntitlementSourceOfRecordId"
    private const val KEY_USER_PREFERENCES = "ShowUserPreferences"
    private const val KEY_SHOW_SNOAA_WAIT_TIMES = "ShowSNOAAWaitTimes"
    private const val KEY_SUPPORTS_FAST_TRACK = "SupportsFastTrack"
    private const val KEY_DISPLAY_RIDE_UPGRADE_CTA = "DisplayRideUpgradeCTA"
    private const val VENUE_PARK_LOGO_URL = "VenueParkLogoURL"
    private const val KEY_DINING_RESERVATION_BASE_URL = "DiningReservationBaseURL"
    private const val KEY_USE_NATIVE_WEBCAMS = "UseNativeWebcams"

    /** Remote Config used to serve changes to UI strings */
    private const val KEY_STRING_RESOURCE_FROM_FIREBASE = "string_resources"

    /** Remote Config controls which feature module must be used */
    private const val KEY_SHOW_TICKETS = "ShowTickets"
    private const val KEY_IS_TAKEOVER_SUPPORTED = "IsTakeoverSupported"
    private const val KEY_SHOW_EVENT_CATEGORY_TABS = "showCategoryTabs"
    private const val KEY_ANONYMOUS_GATED_RIDE_WAIT_TIMES = "AnonymousGatedWaitTimes"
    private const val KEY_LOCATION_GATED_RIDE_WAIT_TIMES = "LocationGatedWaitTimes"
    private const val KEY_TAKEOVER = "Takeover"
    private const val KEY_VENUENEXT = "VenueNext"
    private const val KEY_ACCESSOPAY = "AccessoPay"
    private const val KEY_ORDER_HISTORY = "OrderHistory"
    private const val KEY_GOOGLEPAY_MERCHANT_ID = "GooglePayMerchantId"
    private const val KEY_SHOW_FOOD_AND_BEV_SALES_TAX = "ShowFoodAndBevSalesTax"
    private const val KEY_SHOW_FOOD_AND_BEV_SUBTOTAL = "ShowFoodAndBevSubtotal"
    private const val KEY_REQUIRE_DOB_FOR_USER = "RequireDOB"
    private const val KEY_REQUIRE_PHONE_NUMBER_FOR_USER = "RequirePhoneNumberForUser"
    private const val KEY_SHOW_DEFAULT_HOME_MESSAGE = "ShowDefaultHomeMessage"
    /**
     * Holds the same string as KEY_SHOW_DEFAULT_HOME_MESSAGE, so both constants address one JSON
     * field, and a write through either one replaces the other.
     */
    private const val KEY_VENUES_SHOW_DEFAULT_HOME_MESSAGE = "ShowDefaultHomeMessage"
    private const val KEY_SHOW_HOME_FB_CARD = "ShowHomeFBCard"
    private const val KEY_FORCE_UPGRADE_DISMISSABLE = "UpgradeVersionDismissable"
    private const val KEY_FORCE_UPGRADE_MINIMUM_VERSION = "MinimumUpgradeVersion"
    private const val KEY_SHOW_WEBMAP_STICKERS = "showWebMapStickers"
    private const val KEY_SHOW_HOME_RIDE_UPGRADE_CTA = "ShowHomeRideUpgradeCTA"
    private const val KEY_SHOW_PROFILE_RIDE_UPGRADE_CTA = "ShowProfileRideUpgradeCTA"
    private const val KEY_SHOW_DRANOREN_TRACKING = "ShowDranorenTracking"

    private const val KEY_REMOVE_MAPPY_PIN_TIMEOUT = "RemoveMappyUserPinTimeoutInMinutes"
    private const val KEY_GREY_MAPPY_PIN_TIMEOUT = "GreyoutMappyUserPinTimeoutInMinutes"

    private const val KEY_FOOD_AND_BEV_STORE_BASE_URL = "FoodAndBevStoreBaseURL"
    private const val KEY_FOOD_AND_BEV_CHANGE_PTW_URL = "FoodAndBevChangePTWBaseURL"

    private const val KEY_ACCESSOPAY_INIT_URL = "AccessoPayUrl"
    private const val KEY_ACCESSOPAY_MERCHANT_ID = "AccessoPayMerchantId"

    private const val KEY_PRE_SIGN_IN_FAQ_LINK = "SignInFaqUrl"
    private const val KEY_MULTI_VENUE_TAKEOVER_LIST = "TakeoverEnabledVenues"

    private const val KEY_REMOTE_HOME_NAV_TILE_CONFIG = "HomeNavTiles"

    private const val KEY_REMOTE_BRAND_DATA = "BrandData"
    private const val KEY_REMOTE_BRAND_WEB_MAP = "BrandWebMap"

    private const val KEY_TAKEOVER_OVERRIDE_VENUES_WITH_BRAND_THEME =
        "TakeoverOverrideVenuesWithBrandTheme"

    /**
     * Replaced by getFoodAndBevStoreBaseURL with the device language code, so a stored
     * "x/{{lang}}/menu" becomes "x/en/menu" on an English device.
     */
    const val LANG_PARAM = "{{lang}}"
    /**
     * getRemoteURL substitutes this placeholder. Outside PROD it becomes the lowercase environment
     * key; in PROD the placeholder and its following dot are removed.
     */
    private const val PARAMETER_URL_ENVIRONMENT = "{{env}}"

    private const val KEY_FOOD_AND_BEV_HOME_CARD_IMAGE_URL = "HomeFoodAndBevImageURL"
    private const val KEY_REMOTE_IMAGE_CTA_SINGLE_APP = "ImageCTABlockHomeCard"
    private const val KEY_REMOTE_IMAGE_CTA_MULTI_APP = "ImageCTABlockBrandCard"

    private const val KEY_SHOW_HOME_CHAT_ICON = "ShowChatIcon"
    private const val KEY_SHOW_WEBCAMS_ON_HOME_SCREEN = "ShowWebcams"
    private const val KEY_SHOW_MAPPY_HOME_CARD = "ShowMappy"
    private const val KEY_SHOW_WL_PARKING_HOME_CARD = "ShowWLParkingHomeCard"
    private const val KEY_SHOW_SKI_PATROL_CARD = "ShowSkiPatrolHomeCard"
    private const val KEY_SHOW_EVENTS_HOME_CARD = "ShowEventsHomeCard"

    private const val KEY_HOME_HERO_IMAGE_CLICK_ENABLED = "HomeHeroImageClickEnabled"

    private const val KEY_START_MAPPY_CTA_3D = "StartMappyCTAIn3D"

    private const val KEY_MAPPY_CTA_IMAGE_URL = "MappyHomeCTAImageURL"
    private const val KEY_SHOW_SEASON_PASS_HOME_CARD = "ShowSeasonPassHomeCard"
    private const val SKI_PATROL_CONTACT_INFO = "SkiPatrolContactInfo"
    private const val KEY_HOME_CARD_ORDER_LIST = "HomeScreenCardListOrder"
    private const val KEY_LIFTS_TRAILS_CACHE_TIME = "LiftsTrailsCacheAgeInMinutes"
    private const val KEY_WEATHER_CACHE_TIME = "WeatherCacheAgeInMinutes"
    private const val KEY_SHOW_BUY_TICKETS_TOOL_PROFILE = "ShowBuyTicketsProfile"
    private const val KEY_SHOW_TS_AND_CS_TOOL_PROFILE = "ShowTermsandConditionsProfile"
    private const val KEY_SHOW_PRIVACY_POLICY_PROFILE = "ShowPrivacyPolicyProfile"
    private const val KEY_SHOW_GV_COLOR_VISION_PROFILE = "ShowGVColorvision"
    private const val KEY_SHOW_GV_TICKETS_PROFILE = "ShowGVTicketsProfile"
    private const val KEY_WEAR_LYNX_SUMMER_MAP_ENABLED = "DranoRenSummerMapEnabled"
    private const val KEY_SHOW_GV_MONEY_CARD_PROFILE = "ShowGVMoneyCardProfile"
    private const val KEY_SHOW_GV_MONEY_CARD_HOME_CARD = "ShowGVMoneyCardHomeCard"
    private const val KEY_GV_MONEY_CARD_HOME_CARD_IMAGE_URL = "GVMoneyHomeCardImage"
    private const val KEY_SHOW_GV_FAST_PASS_HOME_CARD = "ShowGVFastPassHomeCard"
    private const val KEY_SHOW_GV_FAST_PASS_PROFILE = "ShowGVFastPassProfile"
    private const val KEY_GV_FAST_PASS_HOME_CARD_IMAGE_URL = "GVFastPassHomeCardImage"
    private const val KEY_SHOW_GV_COLOR_VISION_HOME_CARD = "ShowGVColorvisionHomeCard"
    private const val KEY_GV_COLOR_VISION_HOME_CARD_IMAGE_URL = "GVColorvisionHomeCardImage"
    private const val KEY_SHOW_GV_SURVEY_HOME_CARD = "ShowGVSurveyHomeCard"
    private const val KEY_GV_SURVEY_HOME_CARD_IMAGE_URL = "GVSurveyHomeCardImage"
    private const val KEY_SHOW_PARK_HOURS = "ShowParkHours"
    private const val KEY_VENUE_CHANGE_PROMPT = "ShowMultiVenueChangeVenuePrompt"
    private const val KEY_SHOW_WEATHER_CONDITIONS = "ShowWeatherConditions"
    private const val KEY_SHOW_SKI_LIFT_STATUS = "ShowSkiLiftStatus"
    private const val HOME_HERO_IMAGE_URL = "HomeHeroImageURL"
    private const val KEY_HOME_HERO_VIDEO_URL = "HomeHeroVideoURL"
    private const val KEY_MAP_PRESELECT_CATEGORY_AND_POI = "MapPreselectCategoryAndZoomToPOI"
    private const val KEY_HOME_HERO_CAROUSEL = "HomeHeroCarousel"

    private const val KEY_TRAIL_MAP_CONFIG = "TrailMapConfig"
    /**
     * Fallback venue that setCurrentVenueId uses when it is given an empty id. It is lateinit, so
     * init has to run before that fallback can be read.
     */
    private lateinit var singleVenueId: String
    /**
     * The current venue id, kept as given, possibly with dashes. Every read passes it through
     * getFormattedConfigKey, so "park-1" is looked up as "PROD_park_1".
     */
    internal lateinit var venueId: String
    private lateinit var multiVenueVRTPParkPrefix: String
    /**
     * key becomes the prefix of every venue config key, and its lowercase form replaces {{env}} in
     * URLs.
     */
    internal enum class Te2Environment(val key: String) {
        PROD("PROD"),
        QA("QA"),
        STAGE("STAGE")
    }
    /**
     * Fixed at PROD, so every config key starts with "PROD_" and getRemoteURL takes the branch
     * that strips "{{env}}." from URLs.
     */
    internal val environment = Te2Environment.PROD

    private var isMultiVenueApp: Boolean = false
    /**
     * Walked by isEnabledInAnyVenue, one config lookup per id. It is lateinit until init assigns
     * it.
     */
    internal lateinit var venueIdList: List<String>
    /**
     * Fallback values returned by the matching string getters when the venue JSON read fails.
     */
    private var _entitlementSourceOfRecordId = ""
    internal var _skiPatrolContactInfo = ""
    private var _trailMapConfig = ""
    private var _homeHeroImageURL = ""
    private var _homeHeroVideoURL = ""
    private var _mappySeasonStatsInterval = ""
    private var _homeHeroCarousel = ""
    private var _venueParkLogoURL = ""
    /**
     * Assigned in init. Getters pass these as arguments, and Kotlin evaluates arguments before the
     * reader's try block runs, so calling one of those getters before init throws
     * UninitializedPropertyAccessException instead of returning a fallback.
     */
    private lateinit var homeFBCardImageUrlDefault: String
    private lateinit var foodAndBevStoreBaseURLDefaults: String
    private lateinit var diningReservationBaseURLDefaults: String
    private lateinit var foodAndBevChangePTWURLDefaults: String
    private lateinit var accessoPayInitUrlDefault: String
    private lateinit var accessoPayMerchantIdDefault: String
    private lateinit var googlePayMerchantIdDefault: String
    private lateinit var preSignInPageFaqLinkDefault: String
    /**
     * Created in init and used only by getRemoteConfig to combine the remote JSON with the local
     * JSON.
     */
    private lateinit var remoteConfigUtil: RemoteConfigUtil

    /**
     * Each Boolean getter below reads one field of the current venue's merged JSON through
     * getRemoteBoolean. A missing field falls back to localDefaults, and any other failure gives
     * false.
     */
    fun isGooglePayEnabled() = getRemoteBoolean(KEY_GOOGLE_PAY_ENABLED)

    fun isFoodAndBeverageEnabled() = getRemoteBoolean(KEY_SHOW_FOOD_AND_BEV)

    fun isReserveDiningEnabled() = getRemoteBoolean(KEY_SHOW_RESERVE_DINING)

    fun isFoodAndBevUserSignInRequired() = getRemoteBoolean(
        KEY_FOOD_AND_BEV_USER_SIGNIN_REQUIRED
    )

    fun isFastTrackTicketValidation() =
        getRemoteBoolean(KEY_SHOW_FAST_TRACK_TICKET_VALIDATION)

    fun isFastTrackTicketBarcodeScanner() =
        getRemoteBoolean(KEY_SHOW_FAST_TRACK_TICKET_BARCODE_SCANNER)

    /**
     * The string getters pass their own fallback. getRemoteString returns that fallback on any
     * failure, including a field missing from the merged JSON.
     */
    fun getEntitlementSourceOfRecordId() = getRemoteString(
        KEY_ENTITLEMENT_SOURCE_OF_RECORD_ID,
        _entitlementSourceOfRecordId
    )

    fun isFoodAndBeverageDiscountsEnabled() = getRemoteBoolean(KEY_SHOW_FOOD_AND_BEV_DISCOUNTS)
    fun isFoodAndBeverageDiningPlansEnabled() =
        getRemoteBoolean(KEY_SHOW_FOOD_AND_BEV_DINING_PLANS)

    fun isFoodAndBeverageLocationVerificationEnabled() = getRemoteBoolean(
        KEY_SHOW_FOOD_AND_BEV_LOCATION_VERIFICATION
    )

    fun getHomeFBCardImageUrl() = getRemoteString(
        KEY_FOOD_AND_BEV_HOME_CARD_IMAGE_URL,
        homeFBCardImageUrlDefault
    )

    fun isUserPreferencesEnabled() = getRemoteBoolean(KEY_USER_PREFERENCES)

    fun isTicketingEnabled() = getRemoteBoolean(KEY_SHOW_TICKETS)

    fun isAnonymousGatedRideWaitTimesEnabled() = getRemoteBoolean(KEY_ANONYMOUS_GATED_RIDE_WAIT_TIMES)

    fun isLocationGatedRideWaitTimesEnabled() = getRemoteBoolean(KEY_LOCATION_GATED_RIDE_WAIT_TIMES)

    fun isTakeoverEnabled() = getRemoteBoolean(KEY_TAKEOVER)

    fun isAccessoPayEnabled() = getRemoteBoolean(KEY_ACCESSOPAY)

    fun isVenueNextEnabled() = getRemoteBoolean(KEY_VENUENEXT)

    fun isOrderHistoryEnabled() = getRemoteBoolean(KEY_ORDER_HISTORY)

    fun isFastTrackEnabled() = getRemoteBoolean(KEY_SUPPORTS_FAST_TRACK)

    fun getShowSeasonPassHomeCard() = getRemoteBoolean(KEY_SHOW_SEASON_PASS_HOME_CARD)

    fun getDisplayRideUpgradeCTA() = getRemoteBoolean(KEY_DISPLAY_RIDE_UPGRADE_CTA)

    fun isHomeDefaultMessageShown() = getRemoteBoolean(KEY_VENUES_SHOW_DEFAULT_HOME_MESSAGE)

    fun isFoodAndBeverageShowSalesTax() = getRemoteBoolean(KEY_SHOW_FOOD_AND_BEV_SALES_TAX)

    fun isFoodAndBeverageShowSubtotal() = getRemoteBoolean(KEY_SHOW_FOOD_AND_BEV_SUBTOTAL)

    fun isPhoneNumberForUserRequired() = getRemoteBoolean(KEY_REQUIRE_PHONE_NUMBER_FOR_USER)

    fun isDOBRequired() = getRemoteBoolean(KEY_REQUIRE_DOB_FOR_USER)

    fun getShowHomeFBCard() = getRemoteBoolean(KEY_SHOW_HOME_FB_CARD)

    fun getUseNativeWebcams() = getRemoteBoolean(KEY_USE_NATIVE_WEBCAMS)

    fun getShowDranorenTracking() = getRemoteBoolean(KEY_SHOW_DRANOREN_TRACKING)

    fun getShowWebMapStickers() = getRemoteBoolean(KEY_SHOW_WEBMAP_STICKERS)

    fun getSkiPatrolContactInfo() = getRemoteString(SKI_PATROL_CONTACT_INFO, _skiPatrolContactInfo)

    fun getTrailMapConfig() = getRemoteString(KEY_TRAIL_MAP_CONFIG, _trailMapConfig)

    fun getHomeHeroImageURL() = getRemoteString(HOME_HERO_IMAGE_URL, _homeHeroImageURL)

    fun getHomeHeroVideoURL() = getRemoteString(KEY_HOME_HERO_VIDEO_URL, _homeHeroVideoURL)

    fun getMappySeasonStatsInterval() = getRemoteString(MAPPY_SEASON_STATS_INTERVAL, _mappySeasonStatsInterval)

    fun getHomeHeroCarousel() = getRemoteString(KEY_HOME_HERO_CAROUSEL, _homeHeroCarousel)

    fun getVenueParkLogoURL() = getRemoteString(VENUE_PARK_LOGO_URL, _venueParkLogoURL)

    /**
     * getRemoteInt returns 0 when the value cannot be read, so callers that treat these as minute
     * counts get a zero timeout on failure.
     */
    fun getGreyoutMappyUserPinTimeoutInMinutes() = getRemoteInt(KEY_GREY_MAPPY_PIN_TIMEOUT)

    fun getRemoveMappyUserPinTimeoutInMinutes() = getRemoteInt(KEY_REMOVE_MAPPY_PIN_TIMEOUT)

    fun getShowHomeRideUpgradeCTA() = getRemoteBoolean(KEY_SHOW_HOME_RIDE_UPGRADE_CTA)

    fun getShowProfileRideUpgradeCTA() = getRemoteBoolean(KEY_SHOW_PROFILE_RIDE_UPGRADE_CTA)

    fun getUseHybridQueueing() = getRemoteBoolean(KEY_USE_HYBRID_QUEUEING)

    /**
     * The empty-string fallback here means a missing or unreadable field comes back as "" instead
     * of throwing.
     */
    fun getHybridQueueingBaseURL() = getRemoteString(KEY_HYBRID_QUEUEING_BASE_URL, "")

    fun getHybridQueueingPurchaseUpgradeAllRidesURL() = getRemoteString(KEY_HYBRID_QUEUEING_PURCHASE_UPGRADE_ALL_RIDES_URL, "")

    fun getHybridQueueingPurchaseUpgradeURL() = getRemoteString(KEY_HYBRID_QUEUEING_PURCHASE_UPGRADE_URL, "")

    fun getHybridQueueingPurchaseUpgradeOrReserveURL() = getRemoteString(KEY_HYBRID_QUEUEING_PURCHASE_UPGRADE_OR_RESERVE_URL, "")

    fun getQueueingAllowEntitlementTransfer() = getRemoteBoolean(KEY_QUEUEING_ALLOW_ENTITLEMENT_TRANSFER)

    fun getUseAdvancedPoiSorting() = getRemoteBoolean(KEY_USE_ADVANCED_POI_SORTING)

    fun getHideFastTrackWaitTimes() = getRemoteBoolean(KEY_HIDE_FAST_TRACK_WAIT_TIMES)

    fun getMapSearchByTitle() = getRemoteBoolean(KEY_MAP_SEARCH_BY_TITLE)

    fun getVenueWebmapUrl() = getRemoteString(KEY_VENUE_WEBMAP_URL, "")

    fun getEnableWebmapsExperiment() = getRemoteBoolean(KEY_ENABLE_WEBMAPS_EXPERIMENT)

    fun getMapPreselectCategoryAndZoomToPOI() = getRemoteString(KEY_MAP_PRESELECT_CATEGORY_AND_POI, "")

    fun getDranoRenSummerMapEnabled() = getRemoteBoolean(KEY_WEAR_LYNX_SUMMER_MAP_ENABLED)

    fun getShowGVMoneyCardHomeCard() = getRemoteBoolean(KEY_SHOW_GV_MONEY_CARD_HOME_CARD)

    fun getShowGVMoneyCardProfileCard() = getRemoteBoolean(KEY_SHOW_GV_MONEY_CARD_PROFILE)

    fun getGvMoneyCardHomeCardImageUrl() = getRemoteString(KEY_GV_MONEY_CARD_HOME_CARD_IMAGE_URL, "")

    fun getShowGVFastPassHomeCard() = getRemoteBoolean(KEY_SHOW_GV_FAST_PASS_HOME_CARD)

    fun getShowGVFastPassProfileCard() = getRemoteBoolean(KEY_SHOW_GV_FAST_PASS_PROFILE)

    fun getShowGVTicketsProfileCard() = getRemoteBoolean(KEY_SHOW_GV_TICKETS_PROFILE)

    fun getGvFastPassHomeCardImageUrl() = getRemoteString(KEY_GV_FAST_PASS_HOME_CARD_IMAGE_URL, "")

    fun getShowGVColorvisionHomeCard() = getRemoteBoolean(KEY_SHOW_GV_COLOR_VISION_HOME_CARD)

    fun getGvColorvisionHomeCardImageUrl() = getRemoteString(KEY_GV_COLOR_VISION_HOME_CARD_IMAGE_URL, "")

    fun getShowGVSurveyHomeCard() = getRemoteBoolean(KEY_SHOW_GV_SURVEY_HOME_CARD)

    fun getGvSurveyHomeCardImageUrl() = getRemoteString(KEY_GV_SURVEY_HOME_CARD_IMAGE_URL, "")

    fun getShowGVColorVisionProfileCard() = getRemoteBoolean(KEY_SHOW_GV_COLOR_VISION_PROFILE)

    fun getShowByTicketsTool() = getRemoteBoolean(KEY_SHOW_BUY_TICKETS_TOOL_PROFILE)

    fun getShowTcsAndCsProfile() = getRemoteBoolean(KEY_SHOW_TS_AND_CS_TOOL_PROFILE)

    fun getShowPrivacyPolicyProfile() = getRemoteBoolean(KEY_SHOW_PRIVACY_POLICY_PROFILE)

    fun isHomeHeroImageClickEnabled() =
        getRemoteBoolean(KEY_HOME_HERO_IMAGE_CLICK_ENABLED)

    fun isHomeFilterLiftTrailsEnabled() =
        getRemoteBoolean(KEY_HOME_FILTER_LIFT_TRAILS_ENABLED)

    fun getShowWLParkingHomeCard() = getRemoteBoolean(KEY_SHOW_WL_PARKING_HOME_CARD)

    /**
     * After the environment substitution in getRemoteURL, any {{lang}} is replaced with
     * Locale.getDefault().language, taken at call time, so a later locale change affects the next
     * call.
     */
    fun getFoodAndBevStoreBaseURL(): String {
        val url = getRemoteURL(KEY_FOOD_AND_BEV_STORE_BASE_URL, foodAndBevStoreBaseURLDefaults)
        if (url.contains(LANG_PARAM)) {
            val lang = Locale.getDefault().language
            return url.replace(LANG_PARAM, lang)
        }
        return url
    }

    /**
     * Goes through getRemoteURL, so {{env}} is handled here but {{lang}} is left untouched.
     */
    fun getFoodAndBevChangePTWURL() = getRemoteURL(KEY_FOOD_AND_BEV_CHANGE_PTW_URL, foodAndBevChangePTWURLDefaults)

    fun getDiningReservationBaseURL() = getRemoteURL(KEY_DINING_RESERVATION_BASE_URL, diningReservationBaseURLDefaults)

    fun getAccessoPayInitUrl() = getRemoteString(KEY_ACCESSOPAY_INIT_URL, accessoPayInitUrlDefault)

    fun getAccessoPayMerchantId() = getRemoteString(KEY_ACCESSOPAY_MERCHANT_ID, accessoPayMerchantIdDefault)

    fun getGooglePayMerchantId() = getRemoteString(KEY_GOOGLEPAY_MERCHANT_ID, googlePayMerchantIdDefault)

    fun getPreUserSignInFaq() = getRemoteString(KEY_PRE_SIGN_IN_FAQ_LINK, preSignInPageFaqLinkDefault)

    /**
     * The stored field must be a JSON array of strings, e.g. ["a","b"]. Anything else returns the
     * empty list passed here.
     */
    fun getTakeoverEnabledVenues() = getRemoteList(KEY_MULTI_VENUE_TAKEOVER_LIST, emptyList())
    fun isTakeoverSupported() = getRemoteBoolean(KEY_IS_TAKEOVER_SUPPORTED)

    /**
     * Cached default nav tile JSON, tagged with the language it was loaded for. Assigned in
     * createDefaultsJsonObjectPair and reloaded by getRemoteHomeNavTileConfig when the language
     * changes.
     */
    private lateinit var homeDefaultNavTileConfig: LanguageSensitiveString
    /**
     * Same caching rule as homeDefaultNavTileConfig, applied to the brand data default.
     */
    private lateinit var brandDataDefaultConfig: LanguageSensitiveString
    /**
     * Overwritten by both image CTA getters with the default they last loaded, with "" when the
     * loader returned null.
     */
    private var homeDefaultImageCTABlockConfig: String? = null

    fun getShowEventCategoryTab() = getRemoteBoolean(KEY_SHOW_EVENT_CATEGORY_TABS)

    fun getShowHomeScreenHours() = getRemoteBoolean(KEY_SHOW_PARK_HOURS)

    fun getShowWeatherConditions() = getRemoteBoolean(KEY_SHOW_WEATHER_CONDITIONS)

    fun getShowSkiLiftStatus() = getRemoteBoolean(KEY_SHOW_SKI_LIFT_STATUS)

    fun isTakeoverOverrideVenuesWithBrandTheme() = getRemoteBoolean(KEY_TAKEOVER_OVERRIDE_VENUES_WITH_BRAND_THEME)

    /** Flag to indicate that new string resources were obtained by Remote Config during the current
     * app instance's lifetime */
    fun getStringResourcesChangedSinceStartup() =
        remoteStringResourceManager.getStringResourcesChangedSinceStartup()

    fun isInfoInsideProfile() = getRemoteBoolean(KEY_IS_INFO_INSIDE_PROFILE)

    fun getShowHomeChatIcon() = getRemoteBoolean(KEY_SHOW_HOME_CHAT_ICON)

    fun getShowWebcamsOnHomePage() = getRemoteBoolean(KEY_SHOW_WEBCAMS_ON_HOME_SCREEN)

    fun getShowMappyOnHomeScreen() = getRemoteBoolean(KEY_SHOW_MAPPY_HOME_CARD)

    fun getShowSkiPatrolCard() = getRemoteBoolean(KEY_SHOW_SKI_PATROL_CARD)

    fun getShowEventsHomeCard() = getRemoteBoolean(KEY_SHOW_EVENTS_HOME_CARD)

    fun getShowSNOAAWaitTimes() = getRemoteBoolean(KEY_SHOW_SNOAA_WAIT_TIMES)

    fun getStartMappyCTAIn3D() = getRemoteBoolean(KEY_START_MAPPY_CTA_3D)

    fun getMappyHomeCTAImageUrl() = getRemoteString(KEY_MAPPY_CTA_IMAGE_URL, "")

    fun getHomeScreenCardOrder() = getRemoteList(KEY_HOME_CARD_ORDER_LIST, emptyList())

    fun isHomeEventAndMessageImageLetterboxed() = getRemoteBoolean(KEY_IS_LETTERBOX_EVENTS)

    fun getVenueChangePromptActive() = getRemoteBoolean(KEY_VENUE_CHANGE_PROMPT)

    fun getLiftsTrailsCacheAge() = getRemoteInt(KEY_LIFTS_TRAILS_CACHE_TIME)

    fun getWeatherCacheAge() = getRemoteInt(KEY_WEATHER_CACHE_TIME)

    /**
     * The cached default is reloaded only when the device language differs from the one it was
     * loaded for. That reload force-unwraps context, so a null context at that point throws
     * NullPointerException. The value is read as a top-level Firebase key, and the localized
     * default is returned when Firebase holds an empty string.
     */
    suspend fun getRemoteHomeNavTileConfig(context: Context?) : String {
        suspendTillDefaultsApplied()
        val currentLang = Locale.getDefault().language
        if(currentLang != homeDefaultNavTileConfig.languageCode) {
            homeDefaultNavTileConfig = getHomeDefaultNavTileConfig(context)
        }
        return getTopLevelRemoteString(KEY_REMOTE_HOME_NAV_TILE_CONFIG, homeDefaultNavTileConfig.localizedString)
    }

    /**
     * Follows the same language-check and top-level read as getRemoteHomeNavTileConfig, using the
     * brand data default in place of the nav tile one.
     */
    suspend fun getRemoteBrandDataConfig(context: Context?): String {
        suspendTillDefaultsApplied()

        val currentLang = Locale.getDefault().language
        if (currentLang != brandDataDefaultConfig.languageCode) {
            brandDataDefaultConfig = getDefaultBrandDataConfig(context)
        }
        return getTopLevelRemoteString(
            KEY_REMOTE_BRAND_DATA, brandDataDefaultConfig.localizedString
        )
    }

    /**
     * Loads the default on every call, with no language cache, and reads the single-app key from
     * the current venue's JSON. That read falls back to the loaded default, or to "" when the
     * default is null.
     */
    suspend fun getRemoteImageCTABlockHomeCardConfig(context: Context?): String {
        suspendTillDefaultsApplied()
        val defaultConfig = getDefaultImageCTABlockConfig(context)
        homeDefaultImageCTABlockConfig = defaultConfig ?: ""
        return getRemoteString(KEY_REMOTE_IMAGE_CTA_SINGLE_APP, defaultConfig ?: "")
    }

    /**
     * Identical to the home-card variant except for the multi-app key. Both variants share one
     * default loader and one cached field.
     */
    suspend fun getRemoteImageCTABlockBrandCardConfig(context: Context?): String {
        suspendTillDefaultsApplied()
        val defaultConfig = getDefaultImageCTABlockConfig(context)
        homeDefaultImageCTABlockConfig = defaultConfig ?: ""
        return getRemoteString(KEY_REMOTE_IMAGE_CTA_MULTI_APP, defaultConfig ?: "")
    }

    fun getRemoteBrandWebMapConfig() : String = getRemoteString(KEY_REMOTE_BRAND_WEB_MAP, "")

    /**
     * Installs the Firebase string map for the current default locale only. Strings for other
     * locales are left as they were, and an empty map changes nothing.
     */
    fun updateUiStringsToMatchFirebaseStrings() {
        val stringResourcesMap = remoteStringResourceManager.getStringResourcesMap()
        if(stringResourcesMap.isNotEmpty()) {
            Restring.putStrings(Locale.getDefault(), stringResourcesMap)
        } else {
            Timber.d("stringResourceFromFirebase is empty")
        }
    }

    fun isForceUpgradeDismissible() = getRemoteBoolean(KEY_FORCE_UPGRADE_DISMISSABLE)

    fun getForceUpgradeMinimumVersion() = getRemoteString(KEY_FORCE_UPGRADE_MINIMUM_VERSION, "")

    /**
     * The lambda reads the string resources key only when the manager invokes it, so creating this
     * field during object setup does not trip the init check in getFirebaseRemoteConfig.
     */
    private val remoteStringResourceManager = RemoteStringResourceManager {
        getFirebaseRemoteConfig().getString(KEY_STRING_RESOURCE_FROM_FIREBASE)
    }

    /**
     * Volatile, so a write made in init on one thread is seen by readers on other threads.
     */
    @Volatile
    private var initFunctionCalled = false

    /** Whether init has run, so that the venue-scoped reads may be made. */
    fun hasBeenInitialized() = initFunctionCalled

    /**
     * Guards every Firebase read made through this object. Before init it throws
     * IllegalStateException, which the typed readers catch and turn into their fallback.
     */
    fun getFirebaseRemoteConfig(): FirebaseRemoteConfig {
        if (!initFunctionCalled) {
            throw IllegalStateException("Please call Init First to set defaults")
        }
        return FirebaseRemoteConfig.getInstance()
    }

    /**
     * A one-off job that can be used to wait for the remote config fetch to finish
     * with configuration data having been received
     */
    internal val firebaseRemoteConfigDeferred: CompletableDeferred<Unit> = CompletableDeferred()

    /**
     * Ensure that this function is called before any other using functions in this repository
     * are called to avoid java.lang.IllegalStateException
     */
    fun init(
        defaultsModuleConfig: DefaultsModuleConfig,
        context: Context?
    ): Job {
        // Set before the fields below are assigned, so hasBeenInitialized can report true while
        // init is still running.
        initFunctionCalled = true
        // All three ids start from singleVenueId, and setCurrentVenueId can later move venueId to
        // another venue.
        venueId = defaultsModuleConfig.singleVenueId
        singleVenueId = defaultsModuleConfig.singleVenueId
        multiVenueVRTPParkPrefix = defaultsModuleConfig.singleVenueId
        foodAndBevStoreBaseURLDefaults = defaultsModuleConfig.foodAndBevStoreBaseURL
        foodAndBevChangePTWURLDefaults = defaultsModuleConfig.foodAndBevChangePTWURL
        diningReservationBaseURLDefaults = defaultsModuleConfig.diningReservationBaseURL
        accessoPayInitUrlDefault = defaultsModuleConfig.accessoPayInitUrl
        accessoPayMerchantIdDefault = defaultsModuleConfig.accessoPayMerchantId
        googlePayMerchantIdDefault = defaultsModuleConfig.googlePayMerchantId
        preSignInPageFaqLinkDefault = defaultsModuleConfig.preUserSignInFaqLink
        homeFBCardImageUrlDefault = defaultsModuleConfig.homeFBCardImageUrl
        isMultiVenueApp = defaultsModuleConfig.isMultiVenue
        venueIdList = defaultsModuleConfig.venueIdList
        remoteConfigUtil = RemoteConfigUtil()
        // Setup runs in GlobalScope, outside any lifecycle. The returned Job is the only handle a
        // caller has to wait for it or cancel it.
        return GlobalScope.launch {
            initializeRemoteConfig(context, defaultsModuleConfig)
        }
    }

    @Suppress("LongParameterList", "LongMethod")
    internal suspend fun createDefaultsJsonObjectPair(
        venueId: String,
        defaultsModuleConfig: DefaultsModuleConfig,
        context: Context?
    ): Pair<String, String> {
        // With a null context both defaults become an empty string tagged with the current
        // language, which also stops the language-change reload in the getters from running.
        val defaultConfigStringResource: LanguageSensitiveString =
            context?.let { getHomeDefaultNavTileConfig(it) }
                ?: LanguageSensitiveString(Locale.getDefault().language, "")

        // These assignments are a side effect the nav tile and brand data getters depend on, since
        // those lateinit fields are set only here or in those getters.
        homeDefaultNavTileConfig = defaultConfigStringResource

        val defaultBrandDataConfig = context?.let { getDefaultBrandDataConfig(it) }
            ?: LanguageSensitiveString(Locale.getDefault().language, "")


        brandDataDefaultConfig = defaultBrandDataConfig

        // Builds one venue's default JSON from the module config. The returned text is meant to be
        // stored under the venue's formatted key.
        val configJson = JSONObject()
        configJson.put(KEY_SHOW_FAST_TRACK_TICKET_VALIDATION, defaultsModuleConfig.isFastTrackTicketValidation)
        configJson.put(KEY_SHOW_FAST_TRACK_TICKET_BARCODE_SCANNER, defaultsModuleConfig.isFastTrackTicketBarcodeScanner)
        configJson.put(KEY_SHOW_FOOD_AND_BEV, defaultsModuleConfig.isFoodAndBeverageEnabled)
        configJson.put(KEY_SHOW_RESERVE_DINING, defaultsModuleConfig.isReserveDiningEnabled)
        configJson.put(KEY_SHOW_FOOD_AND_BEV_DISCOUNTS, defaultsModuleConfig.isFoodAndBeverageDiscountsEnabled)
        configJson.put(KEY_SHOW_FOOD_AND_BEV_DINING_PLANS, defaultsModuleConfig.isFoodAndBeverageDiningPlansEnabled)
        configJson.put(KEY_SHOW_FOOD_AND_BEV_LOCATION_VERIFICATION, defaultsModuleConfig.isFoodAndBeverageLocationVerificationEnabled)
        configJson.put(KEY_FOOD_AND_BEV_HOME_CARD_IMAGE_URL, defaultsModuleConfig.homeFBCardImageUrl)
        configJson.put(KEY_ENTITLEMENT_SOURCE_OF_RECORD_ID, defaultsModuleConfig.entitlementSourceOfRecordId)
        configJson.put(KEY_USER_PREFERENCES, defaultsModuleConfig.isUserPreferencesEnabled)
        configJson.put(KEY_SHOW_TICKETS, defaultsModuleConfig.isTicketModuleEnabled)
        configJson.put(KEY_ANONYMOUS_GATED_RIDE_WAIT_TIMES, defaultsModuleConfig.isAnonymousRWTGated)
        configJson.put(KEY_LOCATION_GATED_RIDE_WAIT_TIMES, defaultsModuleConfig.isLocationRWTGated)
        // Both takeover keys are seeded from the same isTakeoverEnabled value. After that, remote
        // config can change them separately.
        configJson.put(KEY_TAKEOVER, defaultsModuleConfig.isTakeoverEnabled)
        configJson.put(KEY_IS_TAKEOVER_SUPPORTED, defaultsModuleConfig.isTakeoverEnabled)
        configJson.put(KEY_ACCESSOPAY, defaultsModuleConfig.isAccessoPayEnabled)
        configJson.put(KEY_VENUENEXT, defaultsModuleConfig.isVenueNextEnabled)
        configJson.put(KEY_ACCESSOPAY_INIT_URL, defaultsModuleConfig.accessoPayInitUrl)
        configJson.put(KEY_ACCESSOPAY_MERCHANT_ID, defaultsModuleConfig.accessoPayMerchantId)
        configJson.put(KEY_ORDER_HISTORY, defaultsModuleConfig.isOrderHistoryEnabled)
        configJson.put(KEY_GOOGLE_PAY_ENABLED, defaultsModuleConfig.isGooglePayEnabled)
        configJson.put(KEY_SHOW_FOOD_AND_BEV_SALES_TAX, defaultsModuleConfig.isFoodAndBeverageShowSalesTax)
        configJson.put(KEY_SHOW_FOOD_AND_BEV_SUBTOTAL, defaultsModuleConfig.isFoodAndBeverageShowSubtotal)
        configJson.put(KEY_DISPLAY_RIDE_UPGRADE_CTA, defaultsModuleConfig.displayRideUpgradeCTA)
        configJson.put(KEY_REQUIRE_PHONE_NUMBER_FOR_USER, defaultsModuleConfig.isPhoneNumberForUserRequired)
        configJson.put(KEY_REQUIRE_DOB_FOR_USER, defaultsModuleConfig.isDOBRequired)
        configJson.put(KEY_SHOW_DEFAULT_HOME_MESSAGE, defaultsModuleConfig.isHomeDefaultMessageShown)
        configJson.put(KEY_PRE_SIGN_IN_FAQ_LINK, defaultsModuleConfig.preUserSignInFaqLink)
        configJson.put(KEY_SHOW_DRANOREN_TRACKING, defaultsModuleConfig.showDranorenTracking)
        configJson.put(KEY_SHOW_WEBMAP_STICKERS, defaultsModuleConfig.showWebMapStickers)
        configJson.put(KEY_SHOW_HOME_FB_CARD, defaultsModuleConfig.showHomeFBCard)

        configJson.put(KEY_HIDE_FAST_TRACK_WAIT_TIMES, defaultsModuleConfig.hideFastTrackWaitTimes)
        configJson.put(KEY_MAP_SEARCH_BY_TITLE, defaultsModuleConfig.mapSearchByTitle)
        configJson.put(KEY_ENABLE_WEBMAPS_EXPERIMENT, defaultsModuleConfig.enableWebMapsExperiment)
        configJson.put(KEY_VENUE_WEBMAP_URL, defaultsModuleConfig.venueWebmapUrl)
        configJson.put(KEY_HOME_HERO_IMAGE_CLICK_ENABLED, defaultsModuleConfig.homeMapHeroImageClickEnabled)
        configJson.put(KEY_HOME_FILTER_LIFT_TRAILS_ENABLED, defaultsModuleConfig.homeFilterLiftTrailsEnabled)
        configJson.put(KEY_SHOW_WL_PARKING_HOME_CARD, defaultsModuleConfig.showWLParkingHomeCard)
        configJson.put(KEY_SHOW_SEASON_PASS_HOME_CARD, defaultsModuleConfig.showSeasonPassHomeCard)

        // An empty venue list means the brand-wide flag applies. Otherwise the flag is true only
        // for listed venues, compared with dashes turned into underscores. For example, the list
        // ["park-1"] with venueId "park_1" gives true, while "park_2" gives false.
        if (defaultsModuleConfig.supportsFastTrackVenues.isEmpty()) {
            configJson.put(KEY_SUPPORTS_FAST_TRACK, defaultsModuleConfig.isBrandFastTrackEnabled)
        } else {
            // The defaults are built for the venue id with its dashes as underscores (initializeRemoteConfig).
            configJson.put(KEY_SUPPORTS_FAST_TRACK, defaultsModuleConfig.supportsFastTrackVenues.any { it.replace("-", "_") == venueId })
        }

        // Uses the same per-venue rule as fast track. Because this key is the same string as
        // KEY_SHOW_DEFAULT_HOME_MESSAGE, this value replaces the one written earlier.
        if (defaultsModuleConfig.showHomeDefaultMessageVenues.isEmpty()) {
            configJson.put(KEY_VENUES_SHOW_DEFAULT_HOME_MESSAGE, defaultsModuleConfig.isHomeDefaultMessageShown)
        } else {
            configJson.put(KEY_VENUES_SHOW_DEFAULT_HOME_MESSAGE, defaultsModuleConfig.showHomeDefaultMessageVenues.any { it.replace("-", "_") == venueId })
        }

        configJson.put(KEY_DINING_RESERVATION_BASE_URL, defaultsModuleConfig.diningReservationBaseURL)

        configJson.put(KEY_FORCE_UPGRADE_DISMISSABLE, defaultsModuleConfig.isForceUpgradeDismissible)
        configJson.put(KEY_FORCE_UPGRADE_MINIMUM_VERSION, defaultsModuleConfig.forceUpgradeMinimumVersion)
        configJson.put(KEY_USE_NATIVE_WEBCAMS, defaultsModuleConfig.useNativeWebcams)

        configJson.put(KEY_FOOD_AND_BEV_STORE_BASE_URL, defaultsModuleConfig.foodAndBevStoreBaseURL)
        configJson.put(KEY_FOOD_AND_BEV_CHANGE_PTW_URL, defaultsModuleConfig.foodAndBevChangePTWURL)

        configJson.put(SKI_PATROL_CONTACT_INFO, defaultsModuleConfig.skiPatrolContactInfo)

        configJson.put(KEY_SHOW_HOME_RIDE_UPGRADE_CTA, defaultsModuleConfig.showHomeRideUpgradeCTA)
        configJson.put(KEY_SHOW_PROFILE_RIDE_UPGRADE_CTA, defaultsModuleConfig.showProfileRideUpgradeCTA)
        configJson.put(KEY_USE_HYBRID_QUEUEING, defaultsModuleConfig.useHybridQueueing)
        configJson.put(KEY_HYBRID_QUEUEING_BASE_URL, defaultsModuleConfig.hybridQueueingBaseURL)
        configJson.put(KEY_HYBRID_QUEUEING_PURCHASE_UPGRADE_ALL_RIDES_URL, defaultsModuleConfig.hybridQueueingPurchaseUpgradeAllRidesURL)
        configJson.put(KEY_HYBRID_QUEUEING_PURCHASE_UPGRADE_URL, defaultsModuleConfig.hybridQueueingPurchaseUpgradeURL)
        configJson.put(KEY_HYBRID_QUEUEING_PURCHASE_UPGRADE_OR_RESERVE_URL, defaultsModuleConfig.hybridQueueingPurchaseUpgradeOrReserveURL)
        configJson.put(KEY_QUEUEING_ALLOW_ENTITLEMENT_TRANSFER, defaultsModuleConfig.queueingAllowEntitlementTransfer)
        // The nav tile and brand data defaults are also written into the venue JSON, although
        // their getters read the top-level keys.
        configJson.put(KEY_REMOTE_HOME_NAV_TILE_CONFIG, defaultConfigStringResource)
        configJson.put(KEY_REMOTE_BRAND_DATA, defaultBrandDataConfig)
        configJson.put(KEY_MULTI_VENUE_TAKEOVER_LIST, defaultsModuleConfig.takeoverEnabledVenues)

        configJson.put(KEY_USE_ADVANCED_POI_SORTING, defaultsModuleConfig.useAdvancedPoiSorting)

        configJson.put(KEY_SHOW_GV_MONEY_CARD_HOME_CARD, defaultsModuleConfig.showGvMoneyCardHomeCard)
        configJson.put(KEY_SHOW_GV_MONEY_CARD_PROFILE, defaultsModuleConfig.showGvMoneyCardProfileCard)
        configJson.put(KEY_GV_MONEY_CARD_HOME_CARD_IMAGE_URL, defaultsModuleConfig.gvMoneyCardHomeCardImageUrl)
        configJson.put(KEY_SHOW_GV_FAST_PASS_HOME_CARD, defaultsModuleConfig.showGvFastPassHomeCard)
        configJson.put(KEY_SHOW_GV_FAST_PASS_PROFILE, defaultsModuleConfig.showGvFastPassProfileCard)
        configJson.put(KEY_GV_FAST_PASS_HOME_CARD_IMAGE_URL, defaultsModuleConfig.gvFastPassHomeCardImageUrl)
        configJson.put(KEY_SHOW_GV_COLOR_VISION_HOME_CARD, defaultsModuleConfig.showGvColorvisionHomeCard)
        configJson.put(KEY_GV_COLOR_VISION_HOME_CARD_IMAGE_URL, defaultsModuleConfig.gvColorvisionHomeCardImageUrl)
        configJson.put(KEY_SHOW_GV_SURVEY_HOME_CARD, defaultsModuleConfig.showGvSurveyHomeCard)
        configJson.put(KEY_GV_SURVEY_HOME_CARD_IMAGE_URL, defaultsModuleConfig.gvSurveyHomeCardImageUrl)

        configJson.put(KEY_WEAR_LYNX_SUMMER_MAP_ENABLED, defaultsModuleConfig.dranoRenSummerMapEnabled)

        configJson.put(KEY_SHOW_GV_TICKETS_PROFILE, defaultsModuleConfig.showGvTicketsProfileCard)
        configJson.put(KEY_SHOW_GV_COLOR_VISION_PROFILE, defaultsModuleConfig.showGvColorVisionProfileCard)
        configJson.put(KEY_SHOW_BUY_TICKETS_TOOL_PROFILE, defaultsModuleConfig.showBuyTicketsProfileCard)
        configJson.put(KEY_SHOW_TS_AND_CS_TOOL_PROFILE, defaultsModuleConfig.showTsAndCsProfileCard)
        configJson.put(KEY_SHOW_PRIVACY_POLICY_PROFILE, defaultsModuleConfig.showPrivacyPolicyProfileCard)

        configJson.put(KEY_SHOW_EVENT_CATEGORY_TABS, defaultsModuleConfig.showCategoryTabs)

        configJson.put(KEY_SHOW_PARK_HOURS, defaultsModuleConfig.showHomeScreenHours)
        // Weather conditions and ski lift status are both seeded from showTrailsAndWeather and can
        // only diverge through remote values.
        configJson.put(KEY_SHOW_WEATHER_CONDITIONS, defaultsModuleConfig.showTrailsAndWeather)
        configJson.put(KEY_SHOW_SKI_LIFT_STATUS, defaultsModuleConfig.showTrailsAndWeather)
        configJson.put(KEY_IS_INFO_INSIDE_PROFILE, defaultsModuleConfig.isInfoInsideProfile)
        configJson.put(KEY_SHOW_HOME_CHAT_ICON, defaultsModuleConfig.showHomeChatIcon)
        configJson.put(KEY_SHOW_WEBCAMS_ON_HOME_SCREEN, defaultsModuleConfig.showWebcams)
        configJson.put(KEY_SHOW_SKI_PATROL_CARD, defaultsModuleConfig.showSkiPatrolCard)
        configJson.put(KEY_SHOW_EVENTS_HOME_CARD, defaultsModuleConfig.showEventsHomeCard)
        configJson.put(KEY_VENUE_CHANGE_PROMPT, defaultsModuleConfig.venueChangePromptActive)
        configJson.put(KEY_SHOW_SNOAA_WAIT_TIMES, defaultsModuleConfig.showSNOAAWaitTimes)
        configJson.put(KEY_START_MAPPY_CTA_3D, defaultsModuleConfig.startMappyCTAIn3D)
        configJson.put(KEY_MAPPY_CTA_IMAGE_URL, defaultsModuleConfig.mappyHomeCTAImageUrl)
        configJson.put(KEY_HOME_CARD_ORDER_LIST, defaultsModuleConfig.homeScreenCardOrder)
        configJson.put(KEY_IS_LETTERBOX_EVENTS, defaultsModuleConfig.isHomeEventAndMessageImageLetterboxed)
        configJson.put(KEY_LIFTS_TRAILS_CACHE_TIME, defaultsModuleConfig.liftsTrailsCacheAge)
        configJson.put(KEY_WEATHER_CACHE_TIME, defaultsModuleConfig.weatherCacheAge)

        // The first element echoes the venueId argument, so the caller decides which key the JSON
        // is stored under.
        return Pair(venueId, configJson.toString())
    }

    /**
     * Returns true if fast track is on for at least one venue in venueIdList, and false for an
     * empty list.
     */
    fun isFastTrackEnabledInAnyVenue(): Boolean {
        return isEnabledInAnyVenue()
    }

    /**
     * Calls FirebaseRemoteConfig directly, so it does not check init. Fetch or activation failures
     * are logged and swallowed, and the caller cannot tell whether new values arrived.
     */
    suspend fun fetchAndActivateDataFromFirebaseRemoteConfig() {
        try {
            with(FirebaseRemoteConfig.getInstance()) {
                fetchAndActivate().await()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun isEnabledInAnyVenue(): Boolean {
        // Once the accumulator is true, || skips the try block, so the remaining venues are not
        // read. Each venue whose lookup fails, for example a missing or non-Boolean field, counts
        // as false and does not stop the walk.
        return venueIdList.fold(false) { isEnabled, it ->
            isEnabled || try {
                blockTillDefaultsApplied()
                getRemoteConfig(getFormattedConfigKey(it))[KEY_SUPPORTS_FAST_TRACK] as Boolean
            } catch (e: Exception) {
                Timber.d(e)
                false
            }
        }
    }

    /**
     * A missing field throws JSONException, which falls back to the local defaults. A field of
     * another type, such as the string "true", fails the cast with ClassCastException and returns
     * false without consulting the local defaults.
     */
    private fun getRemoteBoolean(key: String): Boolean {
        return try {
            blockTillDefaultsApplied()
            getRemoteConfig(getFormattedConfigKey(venueId))[key] as Boolean
        } catch (e: JSONException) {
            Timber.d(e)
            getLocalBoolean(key)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Dashes become underscores and the environment key is prefixed, so "park-1" becomes
     * "PROD_park_1".
     */
    private fun getFormattedConfigKey(venueId: String): String {
        val formattedVenueName = venueId.replace("-", "_")
        return environment.key + "_" + formattedVenueName
    }

    /**
     * Reads the current venue's localDefaults entry directly. JSONObject.getBoolean also accepts
     * the strings "true" and "false", so this path is more lenient than the remote cast. No entry
     * or no field gives false.
     */
    private fun getLocalBoolean(key: String): Boolean {
        val remoteConfigKey = getFormattedConfigKey(venueId)
        val localJson = localDefaults[remoteConfigKey]?.let { JSONObject(it) }
        localJson?.let {
            try {
                return localJson.getBoolean(key)
            } catch (e: JSONException) {
                Timber.w(e)
            }
        }
        return false
    }

    /**
     * The cast succeeds only for values that org.json parsed as Int. A stored 30.0 is a Double, so
     * it returns 0, while a missing field falls back to getLocalInt.
     */
    private fun getRemoteInt(key: String): Int {
        return try {
            blockTillDefaultsApplied()
            getRemoteConfig(getFormattedConfigKey(venueId))[key] as Int
        } catch (e: JSONException) {
            Timber.d(e)
            getLocalInt(key)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * getInt coerces numbers and numeric strings, so a local "15" or 15.0 gives 15. Any failure
     * gives 0.
     */
    private fun getLocalInt(key: String): Int {
        val remoteConfigKey = getFormattedConfigKey(venueId)
        val localJson = localDefaults[remoteConfigKey]?.let { JSONObject(it) }
        localJson?.let {
            try {
                return localJson.getInt(key)
            } catch (e: Exception) {
                Timber.w(e)
            }
        }
        return 0
    }

    /**
     * Firebase returns an empty string for an unknown key, so an absent venue becomes an empty
     * JSON object. The remote and local objects are then handed to remoteConfigUtil, and its
     * result is the JSON every typed reader indexes. Malformed remote or local text throws
     * JSONException to the caller.
     */
    fun getRemoteConfig(remoteConfigKey: String): JSONObject {
        // get values from firebase remote config
        val rawRemoteConfigString = getFirebaseRemoteConfig().getString(remoteConfigKey)
        val remoteConfigJson = if (rawRemoteConfigString.isEmpty()) {
            JSONObject()
        } else {
            JSONObject(rawRemoteConfigString)
        }
        // get the local defaults for the same key
        val localJson = localDefaults[remoteConfigKey]?.let { JSONObject(it) }

        return remoteConfigUtil.getRemoteConfigJson(remoteConfigJson, localJson)
    }

    /**
     * JSONObject.getString turns non-string values into text, so a Boolean true comes back as
     * "true". Only a missing field, or an error before the read, reaches the fallback.
     */
    private fun getRemoteString(key: String, defaultValue: String): String {
        return try {
            blockTillDefaultsApplied()
            getRemoteConfig(getFormattedConfigKey(venueId)).getString(key)
        } catch (e: Exception) {
            Timber.w(e, "getRemoteString key = $key")
            defaultValue
        }
    }

    /**
     * Reads a Firebase key directly instead of a field in the venue JSON, and treats an empty
     * result as absent.
     */
    private suspend fun getTopLevelRemoteString(key: String, toReturnIfEmpty: String): String {
        suspendTillDefaultsApplied()
        return getFirebaseRemoteConfig().let {
            val remoteString = it.getString(key)
            remoteString.ifEmpty { toReturnIfEmpty }
        }
    }



    /**
     * The field's text is parsed by Gson as a list of strings. A missing field, malformed JSON or
     * a non-array value returns defaultValue.
     */
    private fun getRemoteList(key: String, defaultValue: List<String>): List<String> {
        return try {
            blockTillDefaultsApplied()
            getRemoteConfig(getFormattedConfigKey(venueId)).getString(key).let {
                val list : List<String>
                val gson = GsonBuilder().create()
                val itemType = object : TypeToken<List<String>>() {}.type
                list = gson.fromJson(it, itemType)
                list
            }
        } catch (e: Exception) {
            Timber.w(e, "getRemoteString key = $key")
            defaultValue
        }
    }

    @Deprecated("Use suspendTillDefaultsApplied() instead")
    private fun blockTillDefaultsApplied() {
        if (!defaultsHaveBeenSet) {
            runBlocking(Dispatchers.Default) {
                io.te2.refapp.remoteConfig.blockTillDefaultsApplied()
            }
            defaultsHaveBeenSet = true
        }
    }

    private suspend fun suspendTillDefaultsApplied() {
        // Suspends until firebaseRemoteConfigDeferred completes. If it is never completed, every
        // suspending getter waits forever.
        if (!defaultsHaveBeenSet) {
            firebaseRemoteConfigDeferred.await()
            defaultsHaveBeenSet = true
        }
    }

    private fun getRemoteURL(key: String, baseURLDefaults: String): String {
        // Unlike the other readers, this does not wait for defaults and does not catch exceptions,
        // so a failed getRemoteConfig or a field missing from the merged JSON throws JSONException
        // to the caller.
        var url = getRemoteConfig(getFormattedConfigKey(venueId)).getString(key)
        if (url.isEmpty()) {
            url = baseURLDefaults
        }

        // Outside PROD, "{{env}}.host/x" becomes "qa.host/x" for QA. In PROD the whole "{{env}}."
        // segment is removed, giving "host/x". In PROD a placeholder with no following dot is left
        // in place.
        if (url.contains(PARAMETER_URL_ENVIRONMENT)) {
            url = if (environment != Te2Environment.PROD) {
                val replaceValue = environment.key.lowercase(Locale.getDefault())
                url.replace(PARAMETER_URL_ENVIRONMENT, replaceValue)
            } else {
                url.replace("$PARAMETER_URL_ENVIRONMENT.", "")
            }
        }
        return url
    }

    /**
     * An empty id falls back to the venue given at init. The new id is used by every later read on
     * any thread.
     */
    fun setCurrentVenueId(venueId: String){
        RemoteConfigRepository.venueId = venueId.ifEmpty { singleVenueId }
    }

    /**
     * Runs the loader on Dispatchers.IO. The !! throws NullPointerException when context is null,
     * which is why callers must pass a context whenever a reload can happen.
     */
    private suspend fun getHomeDefaultNavTileConfig(context: Context?): LanguageSensitiveString = withContext(Dispatchers.IO) {
        io.te2.refapp.remoteConfig.getHomeDefaultNavTileConfig(context!!)
    }

    private suspend fun getDefaultImageCTABlockConfig(context: Context?): String? = withContext(Dispatchers.IO) {
        io.te2.refapp.remoteConfig.getDefaultImageCTABlockConfig(context!!)
    }

    private suspend fun getDefaultBrandDataConfig(context: Context?): LanguageSensitiveString = withContext(Dispatchers.IO) {
        io.te2.refapp.remoteConfig.getDefaultBrandDataConfig(context!!)
    }

    /**
     * Combines three reads for the current venue with the server app id from the application's
     * module config, captured at the time of the call.
     */
    fun getTakeOverRemoteConfig(): TakeoverRemoteConfig {
        return TakeoverRemoteConfig(isTakeoverSupported(),
            isTakeoverOverrideVenuesWithBrandTheme(),
            getTakeoverEnabledVenues(),
            BaseApplication.instance.defaultsModuleConfig.appIdForServer,
            venueId
        )
    }


    /**
     * Pairs a text with the language it was loaded for, so the getters can tell when the device
     * language has changed.
     */
    data class LanguageSensitiveString (
       val languageCode: String,
       val localizedString: String
    )

    /**
     * Every parameter has a default, so Kotlin generates a no-argument constructor, and Gson
     * leaves fields absent from the JSON as empty strings. SerializedName maps the snake_case JSON
     * names.
     */
    data class HomeRemoteNavTile (
        val label: String = "",
        @SerializedName("background_color") val backgroundColor: String = "",
        @SerializedName("img_src") val imageUrl: String = "",
        @SerializedName("action") val actionUrl: String = "",
        @SerializedName("web_view_link") val externalWebViewLink: String = ""
    )

    /**
     * Maps the remote CTA JSON fields to clearer property names, and missing fields stay as empty
     * strings.
     */
    data class ImageCTABlock(
        @SerializedName("ctaImage") val imageUrl: String = "",
        @SerializedName("ctaUrl") val deepLink: String = "",
        @SerializedName("ctaUnavailableText") val unavailableText: String = ""
    )

    /**
     * Maps the JSON ids stored under the map preselect key, which
     * getMapPreselectCategoryAndZoomToPOI returns as raw text.
     */
    data class PreselectCategoryAndPoiConfig(
        @SerializedName("preselectedCategoryID") val categoryId: String = "",
        @SerializedName("zoomedCenteredPOIID") val poiId: String = ""
    )

    /**
     * ctaUrl and ctaUnavailableText have no defaults, so building this type in Kotlin code
     * requires both values, while showBrandWebMapIcon defaults to false.
     */
    data class BrandWebMapConfig(
        @SerializedName("showBrandWebMapIcon") val showBrandWebMapIcon: Boolean = false,
        @SerializedName("ctaUrl") val ctaUrl: String,
        @SerializedName("ctaUnavailableText") val ctaUnavailableText: String
    )
}
