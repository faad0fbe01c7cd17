/*
 * Turns app-link URLs into typed DeepLink destinations. A URL is checked against the base address,
 * parsed into a Uri and handed to a private instance. That instance's fields, computed once at
 * construction, split the path into an optional venue prefix, a venue id, a category segment and a
 * feature segment, and collect the query parameters. create() then maps category and feature
 * through the enum lookups to a DeepLink subtype. The companion attaches the parsed venue id to
 * the result and re-parses webview links that point back at the base address, while its builders
 * assemble paths from the same enum ids.
 */
package com.renvodex.te2.core.deeplinking

import android.net.Uri
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import timber.log.Timber

/**
 * Instances exist only inside the companion, one per parsed Uri. The property initializers below
 * run top to bottom and each reads the ones above it, so moving a declaration above one it depends
 * on would make it read an uninitialized value.
 */
class DeepLinkFactory private constructor(uri: Uri) {

    /* Generic */
    companion object {
        private const val TAG = "DeepLink"
        /**
         * Filled by getMissingParamMessage with the DeepLink subclass's simple name and the query
         * key, e.g. "EventLink error: no eventId found".
         */
        private const val ERROR_MESSAGE = "%s error: no %s found"

        /**
         * Both the entry check and the webview re-parse test compare against this prefix ignoring
         * case.
         */
        private const val deepLinkBaseUrl = "https://applink.venueguide.example"

        private fun getMissingParamMessage(type: Class<*>, param: String) =
                String.format(ERROR_MESSAGE, type.simpleName, param)

        /**
         * Same as [createDeepLinkFromUrlStringOrThrow], but records the failure and returns
         * [DeepLink.UNSUPPORTED] instead of throwing.
         */
        fun createDeepLinkFromUrlString(url: String): DeepLink {
            // Any exception from parsing, including the IllegalArgumentException from the prefix
            // check, is logged, passed with TAG to the Crashlytics extension and turned into
            // UNSUPPORTED, so callers of this variant get a result instead of an exception.
            return try {
                createDeepLinkFromUrlStringOrThrow(url)
            } catch (e: Exception) {
                Timber.e(e)
                FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
                DeepLink.UNSUPPORTED
            }
        }

        fun createDeepLinkFromUrlStringOrThrow(url: String): DeepLink {
            // Rejects foreign URLs before parsing; only this check throws by design, while an
            // unknown path inside the base address yields UNSUPPORTED instead.
            require(url.startsWith(deepLinkBaseUrl, ignoreCase = true)) {
                "url must start with $deepLinkBaseUrl"
            }

            val deepLink = Uri.parse(url)
            val deepLinkFactory = DeepLinkFactory(deepLink)
            val linkToEvaluate = deepLinkFactory.create()

            // A webview link whose own url query parameter starts with the base address is parsed
            // again as a deep link. The outer link's venue id is not carried over; the inner parse
            // sets its own.
            return if (linkToEvaluate is DeepLink.WebLink && linkToEvaluate.url.startsWith(deepLinkBaseUrl, ignoreCase = true)) {
                createDeepLinkFromUrlStringOrThrow(linkToEvaluate.url)
            } else {
                // venueId is a var on the sealed base class, so for object subtypes it is written
                // onto the single shared instance and keeps whatever the most recent parse
                // assigned.
                linkToEvaluate.apply { venueId = deepLinkFactory.venueId }
            }
        }

        /**
         * Builds brand/brand/brand_home. With no venue segment, positionModifier is 0, the
         * category is "brand" and the feature is "brand". getBrandFeatureById finds no match for
         * "brand", returns UNSUPPORTED, and create() maps that to BrandLevelHome just as it would
         * BRAND_HOME.
         */
        fun createBrandLevelHomeDeepLink() = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/${FeatureCategories.BRAND.id}/${FeatureCategories.BRAND.id}/${BrandFeature.BRAND_HOME.id}")

        /**
         * These builders route through the full parser, so the venue id is only recognised when it
         * is in the configured venue id or list. For venue/abc/map/ride_list with abc configured,
         * venueId is abc and the result is MapsRideList. If abc is not configured, the category
         * read becomes "abc" and the result is UNSUPPORTED.
         */
        fun createRideListDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.MAP.id}/${MapFeature.MAP_RIDE_LIST.id}")

        /**
         * The extra dining_list segment after poi is read by the POI branch in create(), which
         * checks the segment at positionModifier + 2.
         */
        fun createDiningListDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.MAP.id}/${MapFeature.POI.id}/${MapFeature.DINING_LIST.id}")

        fun createActivitiesListDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.MAP.id}/${MapFeature.ACITIVITIES_LIST.id}")

        fun createEventsAndShowsDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.EVENTS_SHOWS.id}/${EventsAndShowFeature.EVENTS_MAIN_SCREEN.id}")

        fun createStoreDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.STORE.id}/${StoreFeature.STORE.id}")

        fun createInfoDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.INFO.id}/${InfoFeature.INFO.id}")

        fun createTrailMapDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.TRAIL_MAP.id}/${TrailMapFeature.TRAIL_MAP.id}")

        fun createEmergencySkiPatrolDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.EMERGENCY_SKI_PATROL.id}/${EmergencySkiPatrolFeature.EMERGENCY_SKI_PATROL.id}")

        fun createWLParkingDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.WL_PARKING.id}/${WLParkingLinkFeature.WLPARKING_LINK.id}")

        fun createMappyDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.MAPPY.id}/${MappyFeature.MAPPY.id}")

        fun createWebcamsDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.WEBCAMS.id}/${WebcamsFeature.WEBCAMS.id}")

        fun createExternalLinkDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.EXTERNAL_LINK.id}/${ExternalLinkFeature.EXTERNAL_LINK.id}")

        fun createWebViewWebCamLinkDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.EXTERNAL_WEBCAM_LINK.id}/${ExternalWebCamLinkFeature.EXTERNAL_WEBCAM_LINK.id}")

        fun createMapPageDeepLink(venueId: String) = createDeepLinkFromUrlStringOrThrow("$deepLinkBaseUrl/venue/$venueId/${FeatureCategories.MAP_PAGE.id}/${MapPageFeature.MAP_PAGE.id}")

        /* Parsers*/
        private fun getFeatureCategoryById(id: String?) = FeatureCategories.values().firstOrNull { it.id == id }
                ?: FeatureCategories.UNSUPPORTED

        /**
         * Each parser does a linear scan of its enum's ids and falls back to that enum's catch-all
         * entry. A null id matches nothing and lands on the fallback; an empty id matches the
         * entry whose id is empty.
         */
        private fun getBrandFeatureById(id: String?) = BrandFeature.values().firstOrNull { it.id == id }
                ?: BrandFeature.UNSUPPORTED

        private fun getMeFeatureById(id: String?) = MeFeature.values().firstOrNull { it.id == id }
                ?: MeFeature.UNSUPPORTED

        private fun getEventsAndShowsFeatureByFeatureId(id: String?) = EventsAndShowFeature.values().firstOrNull { it.id == id }
                ?: EventsAndShowFeature.UNSUPPORTED

        private fun getFastTrackFeatureByFeatureId(id: String?) = FastTrackFeature.values().firstOrNull { it.id == id }
                ?: FastTrackFeature.UNSUPPORTED

        /**
         * Unlike the other parsers, the map fallback is DEFAULT rather than UNSUPPORTED, so an
         * unknown map feature still opens the graphical map.
         */
        private fun getMapFeatureByFeatureId(id: String?) = MapFeature.values().firstOrNull { it.id == id }
                ?: MapFeature.DEFAULT

        private fun getStoreFeatureByFeatureId(id: String?) = StoreFeature.values().firstOrNull { it.id == id }
                ?: StoreFeature.UNSUPPORTED

        private fun getInfoFeatureByFeatureId(id: String?) = InfoFeature.values().firstOrNull { it.id == id }
                ?: InfoFeature.UNSUPPORTED

        private fun getTrailMapFeatureByFeatureId(id: String?) = TrailMapFeature.values().firstOrNull { it.id == id }
                ?: TrailMapFeature.UNSUPPORTED

        private fun getEmergencySkiPatrolFeatureByFeatureId(id: String?) = EmergencySkiPatrolFeature.values().firstOrNull { it.id == id }
                ?: EmergencySkiPatrolFeature.UNSUPPORTED

        private fun getWebcamsFeatureByFeatureId(id: String?) = WebcamsFeature.values().firstOrNull { it.id == id }
                ?: WebcamsFeature.UNSUPPORTED

        private fun getExternalLinkFeatureByFeatureId(id: String?) = ExternalLinkFeature.values().firstOrNull { it.id == id }
                ?: ExternalLinkFeature.UNSUPPORTED

        private fun getWLParkingLinkFeatureByFeatureId(id: String?) = WLParkingLinkFeature.values().firstOrNull { it.id == id }
                ?: WLParkingLinkFeature.UNSUPPORTED

        private fun getMapLinkFeatureByFeatureId(id: String?) = MappyFeature.values().firstOrNull { it.id == id }
                ?: MappyFeature.UNSUPPORTED

        private fun getExternalWebCamLinkFeatureByFeatureId(id: String?) = ExternalWebCamLinkFeature.values().firstOrNull { it.id == id }
                ?: ExternalWebCamLinkFeature.UNSUPPORTED

        private fun getMapPageFeatureByFeatureId(id: String?) = MapPageFeature.values().firstOrNull { it.id == id }
                ?: MapPageFeature.UNSUPPORTED

        private fun getProductFeatureByFeatureId(id: String?) = ProductFeature.values().firstOrNull { it.id == id }
                ?: ProductFeature.UNSUPPORTED

        private fun getCommerceFeatureByFeatureId(id: String?) = CommerceFeature.values().firstOrNull { it.id == id }
                ?: CommerceFeature.UNSUPPORTED
    }

    /* Link configurations */
    private val pathSegments: List<String> = uri.pathSegments
    /**
     * Read at construction from the shared module config, so that config has to be set before any
     * deep link is parsed.
     */
    private val venueIdList = CoreModule.baseModuleConfig.venueIdList

    /**
     * Venue detection only looks at the first two segments, and only when there are at least two.
     * A one-segment path such as webview with query parameters leaves the window empty, so the
     * category is read from index 0.
     */
    private val toIndex = if (pathSegments.size < 2) 0 else 2

    /* Link parameters */
    private val possibleVenueIds = pathSegments.subList(0, toIndex).toList()

    /**
     * The literal venue segment is only recognised inside that two-segment window.
     */
    private val containsVenueIdPrefix = possibleVenueIds.contains("venue")
    /**
     * A segment counts as a venue id only if it equals the configured venue id or appears in the
     * configured list. An unlisted id is not skipped and is read as the category instead.
     */
    private val containsVenueId = possibleVenueIds.contains(CoreModule.baseModuleConfig.venueId) ||
            venueIdList.any { possibleVenueIds.contains(it) }

    private val venuePrefixModifier = if (containsVenueIdPrefix) 1 else 0
    private val venuePositionModifier = if (containsVenueId) 1 else 0
    /**
     * Number of leading segments to skip before the category: 0, 1 or 2. For
     * venue/abc/events/details, where abc is configured, both flags are set, so the skip is 2, the
     * category is events and the feature is details.
     */
    private val positionModifier = venuePrefixModifier + venuePositionModifier

    /**
     * Takes the segment right after the optional venue prefix, meaning index 1 with the prefix and
     * index 0 without it, and stays null when no configured id was matched.
     */
    val venueId = if (venuePositionModifier == 0) null else pathSegments.getOrNull(venuePrefixModifier)
    /**
     * Null when the path has too few segments; create() then returns UNSUPPORTED.
     */
    private val featureCategory = pathSegments.getOrNull(positionModifier)
    private val feature = pathSegments.getOrNull(positionModifier+1)
    /**
     * Each query key maps to its first value, as returned by getQueryParameter. A key present
     * without a value is stored as an empty string rather than being left out, so presence checks
     * in create() still see it.
     */
    private val parameters = hashMapOf<String, String>().apply {
        uri.queryParameterNames.forEach { this[it] = uri.getQueryParameter(it) ?: "" }
    }

    private fun create(): DeepLink {
        // Every when below is an expression over an enum, so adding an enum entry without a
        // matching branch stops compilation instead of silently falling through.
        return if (featureCategory == null) return DeepLink.UNSUPPORTED else when (getFeatureCategoryById(featureCategory)) {
            FeatureCategories.BRAND -> {
                when (getBrandFeatureById(feature)) {
                    // A missing or unknown brand feature still resolves to the brand home screen
                    // instead of failing.
                    BrandFeature.BRAND_HOME, BrandFeature.UNSUPPORTED -> DeepLink.BrandLevelHome
                    BrandFeature.BRAND_ME -> DeepLink.PreferencesLink
                }
            }
            FeatureCategories.ME -> when (getMeFeatureById(feature)) {
                MeFeature.PREFERENCES -> DeepLink.PreferencesLink
                MeFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.EVENTS_SHOWS -> when(getEventsAndShowsFeatureByFeatureId(feature)) {
                EventsAndShowFeature.EVENTS_MAIN_SCREEN -> DeepLink.EventsAndShow
                // A details link without eventId is logged and degraded to UNSUPPORTED, and the
                // same pattern recurs for the other required parameters below.
                EventsAndShowFeature.EVENT -> parameters["eventId"]?.let { DeepLink.EventLink(it) }
                        ?: run {
                            Log.e(TAG, getMissingParamMessage(DeepLink.EventLink::class.java, "eventId"))
                            DeepLink.UNSUPPORTED
                        }
                EventsAndShowFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.FAST_TRACK -> when (getFastTrackFeatureByFeatureId(feature)) {
                FastTrackFeature.FASTTRACK_MARKETING -> parameters["rideId"]?.let { DeepLink.FastTrackMarketing(it) }
                        ?: run {
                            Log.e(TAG, getMissingParamMessage(DeepLink.FastTrackMarketing::class.java, "rideId"))
                            DeepLink.UNSUPPORTED
                        }
                FastTrackFeature.FASTTRACK_QSMART -> parameters["rideId"]?.let { DeepLink.FastTrackQSmart(it) }
                        ?: run {
                            Log.e(TAG, getMissingParamMessage(DeepLink.FastTrackQSmart::class.java, "rideId"))
                            DeepLink.UNSUPPORTED
                        }
                FastTrackFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.MAP -> {
                when (getMapFeatureByFeatureId(feature)) {
                    // A poi feature followed by dining_list means the dining list, for example
                    // map/poi/dining_list, which is what createDiningListDeepLink builds.
                    // Otherwise poiId is required.
                    MapFeature.POI -> if (pathSegments.getOrNull(positionModifier + 2) == MapFeature.DINING_LIST.id) DeepLink.DiningList else {
                        parameters["poiId"]?.let{ DeepLink.PoiLink(it) } ?: run {
                            Log.e(TAG, getMissingParamMessage(DeepLink.PoiLink::class.java, "poiId"))
                            DeepLink.UNSUPPORTED
                        }
                    }
                    MapFeature.DINING_LIST -> DeepLink.DiningList
                    MapFeature.ACITIVITIES_LIST -> DeepLink.ActivitiesList
                    MapFeature.MAP_RIDE_LIST -> DeepLink.MapsRideList
                    // The raw feature segment, or null, is passed through as the map category, and
                    // the same happens for the DEFAULT fallback.
                    MapFeature.GRAPHICAL_MAP -> DeepLink.MapsGraphicalMap(feature)
                    MapFeature.DEFAULT -> DeepLink.MapsGraphicalMap(feature)
                }
            }
            FeatureCategories.STORE -> when(getStoreFeatureByFeatureId(feature)) {
                StoreFeature.STORE -> DeepLink.Store
                StoreFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.TRAIL_MAP -> when(getTrailMapFeatureByFeatureId(feature)) {
                TrailMapFeature.TRAIL_MAP -> DeepLink.TrailMap
                TrailMapFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.EMERGENCY_SKI_PATROL -> when (getEmergencySkiPatrolFeatureByFeatureId(feature)) {
                EmergencySkiPatrolFeature.EMERGENCY_SKI_PATROL -> DeepLink.EmergencySkiPatrol
                EmergencySkiPatrolFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.WEBCAMS -> when (getWebcamsFeatureByFeatureId(feature)) {
                WebcamsFeature.WEBCAMS -> DeepLink.Webcams
                WebcamsFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.EXTERNAL_LINK -> when (getExternalLinkFeatureByFeatureId(feature)) {
                ExternalLinkFeature.EXTERNAL_LINK -> DeepLink.ExternalLink
                ExternalLinkFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.WL_PARKING -> when (getWLParkingLinkFeatureByFeatureId(feature)) {
                WLParkingLinkFeature.WLPARKING_LINK -> DeepLink.WLParkingLink
                WLParkingLinkFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.MAPPY -> {
                // is2d defaults to true when the key is absent. When present, only the exact
                // lowercase string "true" gives true, so "TRUE" or an empty value give false.
                val is2dPram = if(parameters.containsKey("is2d")){
                    parameters["is2d"] == "true"
                } else true
                when (getMapLinkFeatureByFeatureId(feature)) {
                    MappyFeature.MAPPY -> DeepLink.MappyLink(is2dPram)
                    MappyFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
                }
            }
            FeatureCategories.INFO -> when (getInfoFeatureByFeatureId(feature)) {
                InfoFeature.INFO -> DeepLink.Info
                InfoFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.EXTERNAL_WEBCAM_LINK -> when (getExternalWebCamLinkFeatureByFeatureId(feature)) {
                ExternalWebCamLinkFeature.EXTERNAL_WEBCAM_LINK -> DeepLink.ExternalWebCamLink
                ExternalWebCamLinkFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.MAP_PAGE -> when (getMapPageFeatureByFeatureId(feature)) {
                MapPageFeature.MAP_PAGE -> DeepLink.MapPage
                MapPageFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            // The webview category ignores the feature segment entirely and needs only the url
            // parameter, while the title is optional.
            FeatureCategories.WEBVIEW -> parameters["url"]?.let {
                DeepLink.WebLink(parameters["title"], it)
            } ?: run {
                Log.e(TAG, getMissingParamMessage(DeepLink.WebLink::class.java, "url"))
                DeepLink.UNSUPPORTED
            }
            FeatureCategories.PRODUCT -> when (getProductFeatureByFeatureId(feature)) {
                ProductFeature.PRODUCT -> {
                    // The three values come from the productId, experienceId and experienceName
                    // query keys, and all three are needed.
                    val productId = parameters["productId"]
                    val experienceId = parameters["experienceId"]
                    val experienceTitle = parameters["experienceName"]
                    if (productId != null && experienceId != null && experienceTitle != null) {
                        DeepLink.ProductLink(productId, experienceId, experienceTitle)
                    } else {
                        // Each missing value is logged on its own before UNSUPPORTED is returned,
                        // so one bad link can produce up to three log lines.
                        if (productId == null) {
                            Timber.tag(TAG).e(getMissingParamMessage(DeepLink.ProductLink::class.java, "productId"))
                        }
                        if (experienceId == null) {
                            Timber.tag(TAG).e(getMissingParamMessage(DeepLink.ProductLink::class.java, "experienceId"))
                        }
                        if (experienceTitle == null) {
                            Timber.tag(TAG).e(getMissingParamMessage(DeepLink.ProductLink::class.java, "experienceTitle"))
                        }
                        DeepLink.UNSUPPORTED
                    }
                }
                ProductFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            FeatureCategories.COMMERCE -> when (getCommerceFeatureByFeatureId(feature)) {
                // Only the text after the last dot of placeId is kept, e.g. "a.b.42" becomes "42".
                // A value with no dot is kept whole.
                CommerceFeature.MENUS -> parameters["placeId"]?.let{ DeepLink.CommerceLink(it.substringAfterLast('.')) } ?: run {
                    Log.e(TAG, getMissingParamMessage(DeepLink.CommerceLink::class.java, "placeId"))
                    DeepLink.UNSUPPORTED
                }
                CommerceFeature.UNSUPPORTED -> DeepLink.UNSUPPORTED
            }
            // Unlike webview, a missing url does not yield UNSUPPORTED; an AppLink is built with
            // an empty url.
            FeatureCategories.EXTERNAL_APP -> DeepLink.AppLink(parameters["url"] ?: "")
            // These two categories ignore the feature segment and the parameters.
            FeatureCategories.FOOD_AND_BEV -> DeepLink.FBWeb
            FeatureCategories.LIFTS_TRAILS_AND_ACTIVITIES -> DeepLink.LiftsTrailsAndActivities
            FeatureCategories.UNSUPPORTED -> DeepLink.UNSUPPORTED
        }
    }

    /* Deep link models created as a result of deep link evaluation */
    sealed class DeepLink {

        /**
         * Returned for unknown categories, missing required parameters and any failure caught by
         * createDeepLinkFromUrlString.
         */
        object UNSUPPORTED : DeepLink()

        /**
         * Set only by createDeepLinkFromUrlStringOrThrow after create(). Since most subtypes are
         * objects, this value is shared across all results of the same object type.
         */
        var venueId: String? = null
        object MapsRideList : DeepLink()
        object DiningList : DeepLink()
        object ActivitiesList : DeepLink()
        object PreferencesLink : DeepLink()
        object EventsAndShow : DeepLink()
        data class FastTrackMarketing(val rideId: String) : DeepLink()
        data class FastTrackQSmart(val rideId: String) : DeepLink()
        /**
         * category holds the raw feature segment, which is null when the path ends at the map
         * category.
         */
        data class MapsGraphicalMap(val category: String?) : DeepLink()
        data class PoiLink(val poiId: String) : DeepLink()
        data class EventLink(val eventId: String) : DeepLink()
        data class CommerceLink(val placeId: String) : DeepLink()
        data class ProductLink(val productId: String, val experienceId: String, val experienceTitle: String) : DeepLink()
        object Store : DeepLink()
        object EmergencySkiPatrol : DeepLink()
        object Webcams : DeepLink()
        object ExternalLink : DeepLink()
        object TrailMap : DeepLink()
        object WLParkingLink : DeepLink()
        object VenueNext : DeepLink()

        data class MappyLink(val is2d: Boolean) : DeepLink()
        data class WebLink(val title: String?, val url: String) : DeepLink()
        data class AppLink(val url: String) : DeepLink()

        object BrandLevelHome : DeepLink()
        object Info : DeepLink()
        object ExternalWebCamLink : DeepLink()
        object MapPage : DeepLink()
        object LiftsTrailsAndActivities : DeepLink()
        object FBWeb : DeepLink()

    }

    /* Feature Categories */
    private enum class FeatureCategories(val id: String) {
        /**
         * Each id is matched exactly, case included, against the category path segment. The ids
         * must stay distinct, because the lookup takes the first match.
         */
        BRAND("brand"),
        COMMERCE("commerce"),
        EMERGENCY_SKI_PATROL("emergency_ski_patrol"),
        MAPPY("mappy"),
        EVENTS_SHOWS("events"),
        EXTERNAL_APP("externalapp"),
        EXTERNAL_LINK("external_link"),
        /**
         * The same id string is used by ExternalWebCamLinkFeature, so a matching link repeats it
         * as both category and feature, as createWebViewWebCamLinkDeepLink does.
         */
        EXTERNAL_WEBCAM_LINK("snow-cams"),
        FAST_TRACK("fasttrack"),
        FOOD_AND_BEV("fb"),
        INFO("info"),
        MAP("map"),
        MAP_PAGE("map_page"),
        ME("me"),
        /**
         * The URL segment is products, plural, followed by the details feature.
         */
        PRODUCT("products"),
        STORE("store"),
        TRAIL_MAP("trail_map"),
        WEBVIEW("webview"),
        WEBCAMS("webcams"),
        WL_PARKING("wl_parking"),
        LIFTS_TRAILS_AND_ACTIVITIES("liftstrailsactivities"),
        /**
         * The empty id lets an empty segment resolve here directly, and it is also the fallback
         * for null or unknown ids.
         */
        UNSUPPORTED("")
    }

    /* Features by category */
    private enum class BrandFeature(val id: String) {
        BRAND_HOME("brand_home"),
        /**
         * The id me under brand opens the same preferences link as the me category's preferences
         * feature.
         */
        BRAND_ME("me"),
        UNSUPPORTED("")
    }

    private enum class MapFeature(val id: String) {
        POI("poi"),
        GRAPHICAL_MAP("graphical_map"),
        MAP_RIDE_LIST("ride_list"),
        DINING_LIST("dining_list"),
        ACITIVITIES_LIST("activities_list"),
        /**
         * Also the fallback for unknown or missing map features, see getMapFeatureByFeatureId.
         */
        DEFAULT("")
    }

    private enum class MapPageFeature(val id: String) {
        MAP_PAGE("map_page"),
        UNSUPPORTED("")
    }

    private enum class EventsAndShowFeature(val id: String) {
        EVENTS_MAIN_SCREEN("events_home"),
        /**
         * The id details also appears in ProductFeature. Ids only need to be unique within one
         * enum, because each category looks in its own enum.
         */
        EVENT("details"),
        UNSUPPORTED("")
    }

    private enum class FastTrackFeature(val id: String) {
        FASTTRACK_MARKETING("marketing"),
        FASTTRACK_QSMART("qsmart"),
        UNSUPPORTED("")
    }

    private enum class MeFeature(val id: String) {
        PREFERENCES("preferences"),
        UNSUPPORTED("")
    }

    private enum class StoreFeature(val id: String) {
        STORE("store"),
        UNSUPPORTED("")
    }

    private enum class InfoFeature(val id: String) {
        INFO("info"),
        UNSUPPORTED("")
    }

    private enum class EmergencySkiPatrolFeature(val id: String) {
        /**
         * Single-screen categories such as this one repeat the category id as the feature id, so
         * their links read category/category, for example
         * emergency_ski_patrol/emergency_ski_patrol.
         */
        EMERGENCY_SKI_PATROL("emergency_ski_patrol"),
        UNSUPPORTED("")
    }

    private enum class TrailMapFeature(val id: String) {
        TRAIL_MAP("trail_map"),
        UNSUPPORTED("")
    }

    private enum class WLParkingLinkFeature(val id: String) {
        WLPARKING_LINK("wl_parking"),
        UNSUPPORTED("")
    }

    private enum class WebcamsFeature(val id: String) {
        WEBCAMS("webcams"),
        UNSUPPORTED("")
    }

    private enum class ExternalLinkFeature(val id: String) {
        EXTERNAL_LINK("external_link"),
        UNSUPPORTED("")
    }

    private enum class ExternalWebCamLinkFeature(val id: String) {
        EXTERNAL_WEBCAM_LINK("snow-cams"),
        UNSUPPORTED("")
    }

    private enum class ProductFeature(val id: String) {
        PRODUCT("details"),
        UNSUPPORTED("")
    }

    private enum class CommerceFeature(val id: String) {
        /**
         * Only menus is routed, and it needs a placeId parameter.
         */
        MENUS("menus"),
        UNSUPPORTED("")
    }

    private enum class MappyFeature(val id: String) {
        /**
         * The is2d query parameter, not the feature, decides the MappyLink mode.
         */
        MAPPY("mappy"),
        UNSUPPORTED("")
    }
}
