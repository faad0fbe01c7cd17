/*
 * Bundles the defaults module's settings into one immutable data class and writes two of its
 * members by hand instead of letting Kotlin generate them. The generated equals, copy and
 * componentN functions still cover every constructor property. The hand-written hashCode and
 * toString each walk those same properties in constructor order. Because hashCode folds in exactly
 * the properties that equals compares, configs that are equal always produce the same hash, so
 * instances can act as keys in hash-based maps and sets. A property added to the constructor has
 * to be added to both overrides by hand, or it is left out of the hash and out of the printed
 * form.
 */
package io.te2.defaults

/**
 * The settings that the app hands to the defaults module: server addresses, identifiers,
 * credentials, per-venue lists, limits and feature switches. Every value but singleVenueId has a
 * default, and an unset string comes out empty, never null; showTrailsAndWeather is the only flag
 * that defaults to true. Nothing here checks the values: empty strings, empty lists, duplicate
 * venue ids and zero or negative values for eventDayLimit, liftsTrailsCacheAge and
 * weatherCacheAge are stored as given. The lists keep the reference that was passed in.
 *
 * @param enableLogger enable loggers
 * @param isMultiVenue is this app a multi-venue app
 * @param isThemePark is this app a theme park app
 * @param isSkiResort is this app a ski resort app
 * @param showTrailsAndWeather show trails and weather in the app
 * @param isDeleteTicketEnabled enables delete ticket function
 */
data class DefaultsModuleConfig(
    val baseUrl: String = "",

    val entitlementsTicketsBaseUrl: String = "",

    val appIdForServer: String = "",

    val customerId: String = "",

    val appServerUserName: String = "",

    val appServerPassword: String = "",

    val venueIdList: List<String> = emptyList(),

    val singleVenueId: String,

    /**
     * Whether or not the logging should be enabled in the application.
     */
    val enableLogger: Boolean = false,

    /**
     * Whether-or-not the app supports multiple venues.
     */
    val isMultiVenue: Boolean = false,

    /**
     * Whether or not the venue is a theme park.
     */
    val isThemePark: Boolean = false,

    /**
     * Whether the current venue is a ski resort.
     */
    val isSkiResort: Boolean = false,

    /**
     * A feature flag which determines whether trails and weather are shown in the app.
     */
    val showTrailsAndWeather: Boolean = true,

    /**
     * Whether the app uses the legacy flow to add a ticket.
     */
    val useLegacyAddTicket: Boolean = false,

    /**
     * Whether identity is enabled in the application.
     */
    val isIdentityEnabled: Boolean = false,

    /**
     * Whether or not the takeover modal is enabled.
     */
    val isTakeoverEnabled: Boolean = false,

    /**
     * Enable various enhancements to the homescreen.
     */
    val isEnhancedHomeEnabled: Boolean = false,

    val isDeleteTicketEnabled: Boolean = false,

    /**
     * A toggle for ticket duality mode for the ticket entity and some UI components.
     */
    val isTicketDualityModeEnabled: Boolean = false,

    /**
     * Whether or not the opt-in checkbox and content is shown on the sign-up screen.
     */
    val isIdentityEmailOptInEnabled: Boolean = false,

    /**
     * Whether we'll show the Facebook sign/create/link features in the app.
     */
    val isIdentityFacebookSignInEnabled: Boolean = false,

    /**
     * Whether shows are retrieved.
     */
    val shouldRetrieveShows: Boolean = false,

    /**
     * Whether events are retrieved.
     */
    val shouldRetrieveEvents: Boolean = false,

    /**
     * Whether events and shows are promoted.
     */
    val hasPromotedEvents: Boolean = false,

    /**
     * Whether or not the user can verify their password or not.
     */
    val isIdentityPasswordVerificationEnabled: Boolean = false,

    /**
     * Control whether we'll load tickets into the app and display them.
     */
    val isTicketModuleEnabled: Boolean = false,

    /**
     * Defines how many calendar-date separated event days are included in the home
     * screen items list.
     */
    val eventDayLimit: Int = 0,

    val tokenBaseUrl: String = "",

    val identityBaseUrl: String = "",

    val identityUserName: String = "",

    val identityUserPassword: String = "",

    val auth0ClientId: String = "",

    val auth0RedirectUri: String = "",

    val takeOverUrl: String = "",

    val multiVenueUrl: String = "",

    val serverContentVersion: String = "",

    val isShuttleEnabled: Boolean = false,

    // If Anonymous User core function gated
    val isAnonymousRWTGated: Boolean = false,

    // If Location core function gated
    val isLocationRWTGated: Boolean = false,

    val isFoodAndBeverageEnabled: Boolean = false,

    val isUserPreferencesEnabled: Boolean = false,

    val versionName: String = "",

    val isFoodAndBeverageDiscountsEnabled: Boolean = false,

    val isFoodAndBeverageDiningPlansEnabled: Boolean = false,

    val isFoodAndBeverageLocationVerificationEnabled: Boolean = false,

    val isFoodAndBeverageShowSalesTax: Boolean = false,

    val isFoodAndBeverageShowSubtotal: Boolean = false,

    val homeFBCardImageUrl: String = "",

    val entitlementSourceOfRecordId: String = "",

    val displayRideUpgradeCTA: Boolean = false,

    val showHomeFBCard: Boolean = false,

    val isOrderHistoryEnabled: Boolean = false,

    /**
     * A feature-toggle on whether GooglePay is supported.
     */
    val isGooglePayEnabled: Boolean = false,

    val googlePayMerchantId: String = "",

    val isTakePhotoChoosePhotoEnabled: Boolean = false,

    val photoPassBaseUrl: String = "",

    val passportIsland: String = "",

    val passportMerchantID: String = "",

    val passportApiDomain: String = "",

    val cognitoClientID: String = "",

    val cognitoClientSecret: String = "",

    val buildNumber: String = "",

    /**
     * A toggle to enable or disable FastTrack brand-wide.
     */
    val isBrandFastTrackEnabled: Boolean = false,

    /**
     * A list of venue IDs which have Fast Track enabled.
     */
    val supportsFastTrackVenues: List<String> = emptyList(),

    val showHomeDefaultMessageVenues: List<String> = emptyList(),

    val entitlementsBaseUrl: String = "",

    val usersBaseUrl: String = "",

    /**
     * Whether Fast Track ticket validation is enabled.
     */
    val isFastTrackTicketValidation: Boolean = false,

    /**
     * Whether the Fast Track ticket barcode scanner is enabled.
     */
    val isFastTrackTicketBarcodeScanner: Boolean = false,

    /**
     * A setting which controls whether or not Identity SignIn displays federated sign-in
     * options.
     */
    val isIdentityFederatedSignInEnabled: Boolean = false,

    val isPhoneNumberForUserRequired: Boolean = false,

    val isHomeparkRequired: Boolean = false,

    val isDOBRequired: Boolean = false,

    val isHomeDefaultMessageShown: Boolean = false,

    val isReserveDiningEnabled: Boolean = false,

    val foodAndBevStoreBaseURL: String = "",

    val foodAndBevChangePTWURL: String = "",

    val diningReservationBaseURL: String = "",

    val beaconScanningEnabled: Boolean = false,

    val showVirtualQueueAddTicketsHomeCTA: Boolean = false,

    val isAccessoPayEnabled: Boolean = false,

    val isVenueNextEnabled: Boolean = false,

    val accessoPayInitUrl: String = "",

    val accessoPayMerchantId: String = "",

    val accessoPayScheme: String = "",

    val accessoPayQueueing: String = "",

    val isRideWaitTimesEnabled: Boolean = false,

    val hideFastTrackWaitTimes: Boolean = false,

    val mapSearchByTitle: Boolean = false,

    val venueWebmapUrl: String = "",

    val enableWebMapsExperiment: Boolean = false,

    val showVenueNameInToolbar: Boolean = false,

    val showTicketShortcutInToolbar: Boolean = false,

    val isFrenchEnabled: Boolean = false,

    val sortVenueListByDistance: Boolean = false,

    val showHomeScreenHours: Boolean = false,

    val hideBrandLevelIIcon: Boolean = false,

    val showUserAccountWLSeasonStatsCard: Boolean = false,

    // FAQ link used before the user signs in
    val preUserSignInFaqLink: String = "",

    val homeMapHeroImageClickEnabled: Boolean = false,

    val useNativeWebcams: Boolean = false,

    val showDranorenTracking: Boolean = false,

    val showWebMapStickers: Boolean = false,

    val isForceUpgradeDismissible: Boolean = false,

    val forceUpgradeMinimumVersion: String = "",

    val showDarkStatusBarIcons: Boolean = false,

    val homeFilterLiftTrailsEnabled: Boolean = false,

    val skiPatrolContactInfo: String = "",

    val showHomeRideUpgradeCTA: Boolean = false,

    val showProfileRideUpgradeCTA: Boolean = false,

    val useHybridQueueing: Boolean = false,

    val hybridQueueingBaseURL: String = "",

    val hybridQueueingPurchaseUpgradeAllRidesURL: String = "",

    val hybridQueueingPurchaseUpgradeURL: String = "",

    val hybridQueueingPurchaseUpgradeOrReserveURL: String = "",

    val queueingAllowEntitlementTransfer: Boolean = false,

    val showWLParkingHomeCard: Boolean = false,

    /**
     * The list of venues which support Takeover.
     */
    val takeoverEnabledVenues: List<String> = emptyList(),

    /**
     * List of the brand's levels.
     */
    val brandLevelIds: List<String> = emptyList(),

    /**
     * Whether or not to use advanced point-of-interest sorting.
     */
    val useAdvancedPoiSorting: Boolean = false,

    val dranoRenSummerMapEnabled: Boolean = false,

    val showGvSurveyHomeCard: Boolean = false,

    val gvSurveyHomeCardImageUrl: String = "",

    val showGvMoneyCardHomeCard: Boolean = false,

    val showGvMoneyCardProfileCard: Boolean = false,

    val gvMoneyCardHomeCardImageUrl: String = "",

    val showGvFastPassHomeCard: Boolean = false,

    val showGvFastPassProfileCard: Boolean = false,

    val gvFastPassHomeCardImageUrl: String = "",

    val showGvColorvisionHomeCard: Boolean = false,

    val gvColorvisionHomeCardImageUrl: String = "",

    val showGvTicketsProfileCard: Boolean = false,

    val showGvColorVisionProfileCard: Boolean = false,

    val showBuyTicketsProfileCard: Boolean = false,

    val showTsAndCsProfileCard: Boolean = false,

    val showPrivacyPolicyProfileCard: Boolean = false,

    val showCategoryTabs: Boolean = false,

    val showSeasonPassHomeCard: Boolean = false,

    val isInfoInsideProfile: Boolean = false,

    val showHomeChatIcon: Boolean = false,

    val showWebcams: Boolean = false,

    /**
     * Whether or not this venue uses the web OAuth flow.
     */
    val usesWebOAuth: Boolean = false,

    val showMappy: Boolean = false,

    val showSkiPatrolCard: Boolean = false,

    val showEventsHomeCard: Boolean = false,

    val enableV3Entitlements: Boolean = false,

    val showSNOAAWaitTimes: Boolean = false,

    val startMappyCTAIn3D: Boolean = false,

    /**
     * Maximum cache age for lifts and trails data.
     */
    val liftsTrailsCacheAge: Int = 0,

    /**
     * Maximum cache age for weather data.
     */
    val weatherCacheAge: Int = 0,

    val venueChangePromptActive: Boolean = false,

    val mappyHomeCTAImageUrl: String = "",

    val homeScreenCardOrder: List<String> = emptyList(),

    /**
     * Whether the images displayed on the home screen's events and messages
     * are letterboxed.
     */
    val isHomeEventAndMessageImageLetterboxed: Boolean = false
) {

    // Combines every property's hash with the running formula result = 31 * result + h, in
    // constructor order, and recomputes the whole value on each call without caching it. The
    // multiplier makes each property's weight depend on its position, so two configs that merely
    // swap the values of two flags will usually hash differently. Each property type is non-null,
    // so every hashCode call is made directly, with no null branch.
    override fun hashCode(): Int {
        // Seeding with the first property's own hash gives the same result as starting from 0,
        // because 31 * 0 + h is just h. For example, baseUrl = "a" sets result to 97, which is the
        // hash of "a".
        var result = baseUrl.hashCode()
        // Each step multiplies the running value by 31 before adding, so properties nearer the top
        // end up multiplied by higher powers of 31. Continuing the example,
        // entitlementsTicketsBaseUrl = "b" (hash 98) gives 31 * 97 + 98 = 3105.
        result = 31 * result + entitlementsTicketsBaseUrl.hashCode()
        result = 31 * result + appIdForServer.hashCode()
        result = 31 * result + customerId.hashCode()
        result = 31 * result + appServerUserName.hashCode()
        result = 31 * result + appServerPassword.hashCode()
        // A List hash follows the java.util.List rule: start at 1, then for each element set h =
        // 31 * h + elementHash. An empty list gives 1, and ["x"] gives 31 * 1 + 120 = 151. The
        // list's order and its duplicates both change the value, just as they change list
        // equality, and the work grows with the number of elements.
        result = 31 * result + venueIdList.hashCode()
        // singleVenueId is the one constructor parameter without a default, so every instance
        // carries a caller-supplied value here. Its type is non-null, so this call needs no guard.
        result = 31 * result + singleVenueId.hashCode()
        // Boolean.hashCode returns 1231 for true and 1237 for false, so each flag adds one of
        // these two constants. Starting from a running value r, this line yields 31r + 1231 when
        // enableLogger is true and 31r + 1237 when it is false, a difference of 6 at this step.
        result = 31 * result + enableLogger.hashCode()
        result = 31 * result + isMultiVenue.hashCode()
        result = 31 * result + isThemePark.hashCode()
        // Nothing ties isMultiVenue, isThemePark and isSkiResort together. A config with both
        // isThemePark and isSkiResort set to true is built, compared and hashed like any other
        // combination of flags.
        result = 31 * result + isSkiResort.hashCode()
        // showTrailsAndWeather defaults to true, so an untouched config adds 1231 at this step,
        // while every other default-valued flag adds 1237.
        result = 31 * result + showTrailsAndWeather.hashCode()
        result = 31 * result + useLegacyAddTicket.hashCode()
        result = 31 * result + isIdentityEnabled.hashCode()
        result = 31 * result + isTakeoverEnabled.hashCode()
        result = 31 * result + isEnhancedHomeEnabled.hashCode()
        result = 31 * result + isDeleteTicketEnabled.hashCode()
        result = 31 * result + isTicketDualityModeEnabled.hashCode()
        result = 31 * result + isIdentityEmailOptInEnabled.hashCode()
        result = 31 * result + isIdentityFacebookSignInEnabled.hashCode()
        result = 31 * result + shouldRetrieveShows.hashCode()
        result = 31 * result + shouldRetrieveEvents.hashCode()
        result = 31 * result + hasPromotedEvents.hashCode()
        result = 31 * result + isIdentityPasswordVerificationEnabled.hashCode()
        result = 31 * result + isTicketModuleEnabled.hashCode()
        // Int.hashCode is the value itself, so eventDayLimit enters the sum unchanged. For
        // example, 3 adds 3 and -3 adds -3, and 0 leaves only the 31 * result term.
        result = 31 * result + eventDayLimit.hashCode()
        result = 31 * result + tokenBaseUrl.hashCode()
        result = 31 * result + identityBaseUrl.hashCode()
        result = 31 * result + identityUserName.hashCode()
        result = 31 * result + identityUserPassword.hashCode()
        result = 31 * result + auth0ClientId.hashCode()
        result = 31 * result + auth0RedirectUri.hashCode()
        result = 31 * result + takeOverUrl.hashCode()
        result = 31 * result + multiVenueUrl.hashCode()
        result = 31 * result + serverContentVersion.hashCode()
        result = 31 * result + isShuttleEnabled.hashCode()
        result = 31 * result + isAnonymousRWTGated.hashCode()
        result = 31 * result + isLocationRWTGated.hashCode()
        result = 31 * result + isFoodAndBeverageEnabled.hashCode()
        result = 31 * result + isUserPreferencesEnabled.hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + isFoodAndBeverageDiscountsEnabled.hashCode()
        result = 31 * result + isFoodAndBeverageDiningPlansEnabled.hashCode()
        result = 31 * result + isFoodAndBeverageLocationVerificationEnabled.hashCode()
        result = 31 * result + isFoodAndBeverageShowSalesTax.hashCode()
        result = 31 * result + isFoodAndBeverageShowSubtotal.hashCode()
        result = 31 * result + homeFBCardImageUrl.hashCode()
        result = 31 * result + entitlementSourceOfRecordId.hashCode()
        result = 31 * result + displayRideUpgradeCTA.hashCode()
        result = 31 * result + showHomeFBCard.hashCode()
        result = 31 * result + isOrderHistoryEnabled.hashCode()
        result = 31 * result + isGooglePayEnabled.hashCode()
        result = 31 * result + googlePayMerchantId.hashCode()
        result = 31 * result + isTakePhotoChoosePhotoEnabled.hashCode()
        result = 31 * result + photoPassBaseUrl.hashCode()
        result = 31 * result + passportIsland.hashCode()
        result = 31 * result + passportMerchantID.hashCode()
        result = 31 * result + passportApiDomain.hashCode()
        result = 31 * result + cognitoClientID.hashCode()
        result = 31 * result + cognitoClientSecret.hashCode()
        result = 31 * result + buildNumber.hashCode()
        result = 31 * result + isBrandFastTrackEnabled.hashCode()
        // Hashing supportsFastTrackVenues depends on the order of its entries, matching the
        // generated equals. ["v1", "v2"] and ["v2", "v1"] count as different configs, and so do
        // ["v1"] and ["v1", "v1"]. Code that treats these lists as sets must sort them or remove
        // duplicates before building the config if it wants such configs to count as equal.
        result = 31 * result + supportsFastTrackVenues.hashCode()
        result = 31 * result + showHomeDefaultMessageVenues.hashCode()
        result = 31 * result + entitlementsBaseUrl.hashCode()
        result = 31 * result + usersBaseUrl.hashCode()
        result = 31 * result + isFastTrackTicketValidation.hashCode()
        result = 31 * result + isFastTrackTicketBarcodeScanner.hashCode()
        result = 31 * result + isIdentityFederatedSignInEnabled.hashCode()
        result = 31 * result + isPhoneNumberForUserRequired.hashCode()
        result = 31 * result + isHomeparkRequired.hashCode()
        result = 31 * result + isDOBRequired.hashCode()
        result = 31 * result + isHomeDefaultMessageShown.hashCode()
        result = 31 * result + isReserveDiningEnabled.hashCode()
        result = 31 * result + foodAndBevStoreBaseURL.hashCode()
        result = 31 * result + foodAndBevChangePTWURL.hashCode()
        result = 31 * result + diningReservationBaseURL.hashCode()
        result = 31 * result + beaconScanningEnabled.hashCode()
        result = 31 * result + showVirtualQueueAddTicketsHomeCTA.hashCode()
        result = 31 * result + isAccessoPayEnabled.hashCode()
        result = 31 * result + isVenueNextEnabled.hashCode()
        result = 31 * result + accessoPayInitUrl.hashCode()
        result = 31 * result + accessoPayMerchantId.hashCode()
        result = 31 * result + accessoPayScheme.hashCode()
        result = 31 * result + accessoPayQueueing.hashCode()
        result = 31 * result + isRideWaitTimesEnabled.hashCode()
        result = 31 * result + hideFastTrackWaitTimes.hashCode()
        result = 31 * result + mapSearchByTitle.hashCode()
        result = 31 * result + venueWebmapUrl.hashCode()
        result = 31 * result + enableWebMapsExperiment.hashCode()
        result = 31 * result + showVenueNameInToolbar.hashCode()
        result = 31 * result + showTicketShortcutInToolbar.hashCode()
        result = 31 * result + isFrenchEnabled.hashCode()
        result = 31 * result + sortVenueListByDistance.hashCode()
        result = 31 * result + showHomeScreenHours.hashCode()
        result = 31 * result + hideBrandLevelIIcon.hashCode()
        result = 31 * result + showUserAccountWLSeasonStatsCard.hashCode()
        result = 31 * result + preUserSignInFaqLink.hashCode()
        result = 31 * result + homeMapHeroImageClickEnabled.hashCode()
        result = 31 * result + useNativeWebcams.hashCode()
        result = 31 * result + showDranorenTracking.hashCode()
        result = 31 * result + showWebMapStickers.hashCode()
        result = 31 * result + isForceUpgradeDismissible.hashCode()
        // forceUpgradeMinimumVersion is a String, so equality and hashing compare its text, not a
        // parsed version. For example, "2.0" and "2.00" make two configs unequal even if they mean
        // the same release.
        result = 31 * result + forceUpgradeMinimumVersion.hashCode()
        result = 31 * result + showDarkStatusBarIcons.hashCode()
        result = 31 * result + homeFilterLiftTrailsEnabled.hashCode()
        result = 31 * result + skiPatrolContactInfo.hashCode()
        result = 31 * result + showHomeRideUpgradeCTA.hashCode()
        result = 31 * result + showProfileRideUpgradeCTA.hashCode()
        result = 31 * result + useHybridQueueing.hashCode()
        result = 31 * result + hybridQueueingBaseURL.hashCode()
        result = 31 * result + hybridQueueingPurchaseUpgradeAllRidesURL.hashCode()
        result = 31 * result + hybridQueueingPurchaseUpgradeURL.hashCode()
        result = 31 * result + hybridQueueingPurchaseUpgradeOrReserveURL.hashCode()
        result = 31 * result + queueingAllowEntitlementTransfer.hashCode()
        result = 31 * result + showWLParkingHomeCard.hashCode()
        result = 31 * result + takeoverEnabledVenues.hashCode()
        result = 31 * result + brandLevelIds.hashCode()
        result = 31 * result + useAdvancedPoiSorting.hashCode()
        result = 31 * result + dranoRenSummerMapEnabled.hashCode()
        result = 31 * result + showGvSurveyHomeCard.hashCode()
        result = 31 * result + gvSurveyHomeCardImageUrl.hashCode()
        result = 31 * result + showGvMoneyCardHomeCard.hashCode()
        result = 31 * result + showGvMoneyCardProfileCard.hashCode()
        result = 31 * result + gvMoneyCardHomeCardImageUrl.hashCode()
        result = 31 * result + showGvFastPassHomeCard.hashCode()
        result = 31 * result + showGvFastPassProfileCard.hashCode()
        result = 31 * result + gvFastPassHomeCardImageUrl.hashCode()
        result = 31 * result + showGvColorvisionHomeCard.hashCode()
        result = 31 * result + gvColorvisionHomeCardImageUrl.hashCode()
        result = 31 * result + showGvTicketsProfileCard.hashCode()
        result = 31 * result + showGvColorVisionProfileCard.hashCode()
        result = 31 * result + showBuyTicketsProfileCard.hashCode()
        result = 31 * result + showTsAndCsProfileCard.hashCode()
        result = 31 * result + showPrivacyPolicyProfileCard.hashCode()
        result = 31 * result + showCategoryTabs.hashCode()
        result = 31 * result + showSeasonPassHomeCard.hashCode()
        result = 31 * result + isInfoInsideProfile.hashCode()
        result = 31 * result + showHomeChatIcon.hashCode()
        result = 31 * result + showWebcams.hashCode()
        result = 31 * result + usesWebOAuth.hashCode()
        result = 31 * result + showMappy.hashCode()
        result = 31 * result + showSkiPatrolCard.hashCode()
        result = 31 * result + showEventsHomeCard.hashCode()
        result = 31 * result + enableV3Entitlements.hashCode()
        result = 31 * result + showSNOAAWaitTimes.hashCode()
        result = 31 * result + startMappyCTAIn3D.hashCode()
        // The two cache ages are hashed by value, like eventDayLimit. A liftsTrailsCacheAge of 300
        // adds 300 at this step. Zero or negative ages are stored as given and hashed the same
        // way.
        result = 31 * result + liftsTrailsCacheAge.hashCode()
        result = 31 * result + weatherCacheAge.hashCode()
        result = 31 * result + venueChangePromptActive.hashCode()
        result = 31 * result + mappyHomeCTAImageUrl.hashCode()
        // homeScreenCardOrder is read again on every call, like the other lists. If the caller
        // still holds a mutable list that was passed in and changes it, both equals and hashCode
        // change too. A config stored in a HashMap or HashSet then sits in the wrong bucket and
        // can no longer be found, so keep the lists unchanged while an instance is in such a
        // collection.
        result = 31 * result + homeScreenCardOrder.hashCode()
        // Any new constructor property also belongs in this chain. Where it is inserted only
        // changes the numbers produced, not whether equal configs hash alike.
        result = 31 * result + isHomeEventAndMessageImageLetterboxed.hashCode()
        // Int arithmetic wraps on overflow without an error. After only a few steps, 31 * result
        // passes Int.MAX_VALUE, so the final hash can be any Int, including a negative one.
        // Hash-based collections accept negative hashes.
        return result
    }

    // Builds one line of name=value pairs in constructor order, with ", " between pairs and the
    // whole wrapped in "DefaultsModuleConfig(" and ")". The last pair has no trailing separator.
    // Strings are inserted without quotes, so an empty value shows as "baseUrl=, ". Lists print
    // through their own toString, for example [a, b], or [] when empty. Booleans and Ints print as
    // plain literals. The output depends only on the property values, so equal configs produce
    // identical strings, and a copy that changes one property differs only in that one pair.
    override fun toString(): String = "DefaultsModuleConfig(" +
        "baseUrl=$baseUrl, " +
        "entitlementsTicketsBaseUrl=$entitlementsTicketsBaseUrl, " +
        "appIdForServer=$appIdForServer, " +
        "customerId=$customerId, " +
        "appServerUserName=$appServerUserName, " +
        "appServerPassword=$appServerPassword, " +
        "venueIdList=$venueIdList, " +
        "singleVenueId=$singleVenueId, " +
        "enableLogger=$enableLogger, " +
        "isMultiVenue=$isMultiVenue, " +
        "isThemePark=$isThemePark, " +
        "isSkiResort=$isSkiResort, " +
        "showTrailsAndWeather=$showTrailsAndWeather, " +
        "useLegacyAddTicket=$useLegacyAddTicket, " +
        "isIdentityEnabled=$isIdentityEnabled, " +
        "isTakeoverEnabled=$isTakeoverEnabled, " +
        "isEnhancedHomeEnabled=$isEnhancedHomeEnabled, " +
        "isDeleteTicketEnabled=$isDeleteTicketEnabled, " +
        "isTicketDualityModeEnabled=$isTicketDualityModeEnabled, " +
        "isIdentityEmailOptInEnabled=$isIdentityEmailOptInEnabled, " +
        "isIdentityFacebookSignInEnabled=$isIdentityFacebookSignInEnabled, " +
        "shouldRetrieveShows=$shouldRetrieveShows, " +
        "shouldRetrieveEvents=$shouldRetrieveEvents, " +
        "hasPromotedEvents=$hasPromotedEvents, " +
        "isIdentityPasswordVerificationEnabled=$isIdentityPasswordVerificationEnabled, " +
        "isTicketModuleEnabled=$isTicketModuleEnabled, " +
        "eventDayLimit=$eventDayLimit, " +
        "tokenBaseUrl=$tokenBaseUrl, " +
        "identityBaseUrl=$identityBaseUrl, " +
        "identityUserName=$identityUserName, " +
        "identityUserPassword=$identityUserPassword, " +
        "auth0ClientId=$auth0ClientId, " +
        "auth0RedirectUri=$auth0RedirectUri, " +
        "takeOverUrl=$takeOverUrl, " +
        "multiVenueUrl=$multiVenueUrl, " +
        "serverContentVersion=$serverContentVersion, " +
        "isShuttleEnabled=$isShuttleEnabled, " +
        "isAnonymousRWTGated=$isAnonymousRWTGated, " +
        "isLocationRWTGated=$isLocationRWTGated, " +
        "isFoodAndBeverageEnabled=$isFoodAndBeverageEnabled, " +
        "isUserPreferencesEnabled=$isUserPreferencesEnabled, " +
        "versionName=$versionName, " +
        "isFoodAndBeverageDiscountsEnabled=$isFoodAndBeverageDiscountsEnabled, " +
        "isFoodAndBeverageDiningPlansEnabled=$isFoodAndBeverageDiningPlansEnabled, " +
        "isFoodAndBeverageLocationVerificationEnabled=$isFoodAndBeverageLocationVerificationEnabled, " +
        "isFoodAndBeverageShowSalesTax=$isFoodAndBeverageShowSalesTax, " +
        "isFoodAndBeverageShowSubtotal=$isFoodAndBeverageShowSubtotal, " +
        "homeFBCardImageUrl=$homeFBCardImageUrl, " +
        "entitlementSourceOfRecordId=$entitlementSourceOfRecordId, " +
        "displayRideUpgradeCTA=$displayRideUpgradeCTA, " +
        "showHomeFBCard=$showHomeFBCard, " +
        "isOrderHistoryEnabled=$isOrderHistoryEnabled, " +
        "isGooglePayEnabled=$isGooglePayEnabled, " +
        "googlePayMerchantId=$googlePayMerchantId, " +
        "isTakePhotoChoosePhotoEnabled=$isTakePhotoChoosePhotoEnabled, " +
        "photoPassBaseUrl=$photoPassBaseUrl, " +
        "passportIsland=$passportIsland, " +
        "passportMerchantID=$passportMerchantID, " +
        "passportApiDomain=$passportApiDomain, " +
        "cognitoClientID=$cognitoClientID, " +
        "cognitoClientSecret=$cognitoClientSecret, " +
        "buildNumber=$buildNumber, " +
        "isBrandFastTrackEnabled=$isBrandFastTrackEnabled, " +
        "supportsFastTrackVenues=$supportsFastTrackVenues, " +
        "showHomeDefaultMessageVenues=$showHomeDefaultMessageVenues, " +
        "entitlementsBaseUrl=$entitlementsBaseUrl, " +
        "usersBaseUrl=$usersBaseUrl, " +
        "isFastTrackTicketValidation=$isFastTrackTicketValidation, " +
        "isFastTrackTicketBarcodeScanner=$isFastTrackTicketBarcodeScanner, " +
        "isIdentityFederatedSignInEnabled=$isIdentityFederatedSignInEnabled, " +
        "isPhoneNumberForUserRequired=$isPhoneNumberForUserRequired, " +
        "isHomeparkRequired=$isHomeparkRequired, " +
        "isDOBRequired=$isDOBRequired, " +
        "isHomeDefaultMessageShown=$isHomeDefaultMessageShown, " +
        "isReserveDiningEnabled=$isReserveDiningEnabled, " +
        "foodAndBevStoreBaseURL=$foodAndBevStoreBaseURL, " +
        "foodAndBevChangePTWURL=$foodAndBevChangePTWURL, " +
        "diningReservationBaseURL=$diningReservationBaseURL, " +
        "beaconScanningEnabled=$beaconScanningEnabled, " +
        "showVirtualQueueAddTicketsHomeCTA=$showVirtualQueueAddTicketsHomeCTA, " +
        "isAccessoPayEnabled=$isAccessoPayEnabled, " +
        "isVenueNextEnabled=$isVenueNextEnabled, " +
        "accessoPayInitUrl=$accessoPayInitUrl, " +
        "accessoPayMerchantId=$accessoPayMerchantId, " +
        "accessoPayScheme=$accessoPayScheme, " +
        "accessoPayQueueing=$accessoPayQueueing, " +
        "isRideWaitTimesEnabled=$isRideWaitTimesEnabled, " +
        "hideFastTrackWaitTimes=$hideFastTrackWaitTimes, " +
        "mapSearchByTitle=$mapSearchByTitle, " +
        "venueWebmapUrl=$venueWebmapUrl, " +
        "enableWebMapsExperiment=$enableWebMapsExperiment, " +
        "showVenueNameInToolbar=$showVenueNameInToolbar, " +
        "showTicketShortcutInToolbar=$showTicketShortcutInToolbar, " +
        "isFrenchEnabled=$isFrenchEnabled, " +
        "sortVenueListByDistance=$sortVenueListByDistance, " +
        "showHomeScreenHours=$showHomeScreenHours, " +
        "hideBrandLevelIIcon=$hideBrandLevelIIcon, " +
        "showUserAccountWLSeasonStatsCard=$showUserAccountWLSeasonStatsCard, " +
        "preUserSignInFaqLink=$preUserSignInFaqLink, " +
        "homeMapHeroImageClickEnabled=$homeMapHeroImageClickEnabled, " +
        "useNativeWebcams=$useNativeWebcams, " +
        "showDranorenTracking=$showDranorenTracking, " +
        "showWebMapStickers=$showWebMapStickers, " +
        "isForceUpgradeDismissible=$isForceUpgradeDismissible, " +
        "forceUpgradeMinimumVersion=$forceUpgradeMinimumVersion, " +
        "showDarkStatusBarIcons=$showDarkStatusBarIcons, " +
        "homeFilterLiftTrailsEnabled=$homeFilterLiftTrailsEnabled, " +
        "skiPatrolContactInfo=$skiPatrolContactInfo, " +
        "showHomeRideUpgradeCTA=$showHomeRideUpgradeCTA, " +
        "showProfileRideUpgradeCTA=$showProfileRideUpgradeCTA, " +
        "useHybridQueueing=$useHybridQueueing, " +
        "hybridQueueingBaseURL=$hybridQueueingBaseURL, " +
        "hybridQueueingPurchaseUpgradeAllRidesURL=$hybridQueueingPurchaseUpgradeAllRidesURL, " +
        "hybridQueueingPurchaseUpgradeURL=$hybridQueueingPurchaseUpgradeURL, " +
        "hybridQueueingPurchaseUpgradeOrReserveURL=$hybridQueueingPurchaseUpgradeOrReserveURL, " +
        "queueingAllowEntitlementTransfer=$queueingAllowEntitlementTransfer, " +
        "showWLParkingHomeCard=$showWLParkingHomeCard, " +
        "takeoverEnabledVenues=$takeoverEnabledVenues, " +
        "brandLevelIds=$brandLevelIds, " +
        "useAdvancedPoiSorting=$useAdvancedPoiSorting, " +
        "dranoRenSummerMapEnabled=$dranoRenSummerMapEnabled, " +
        "showGvSurveyHomeCard=$showGvSurveyHomeCard, " +
        "gvSurveyHomeCardImageUrl=$gvSurveyHomeCardImageUrl, " +
        "showGvMoneyCardHomeCard=$showGvMoneyCardHomeCard, " +
        "showGvMoneyCardProfileCard=$showGvMoneyCardProfileCard, " +
        "gvMoneyCardHomeCardImageUrl=$gvMoneyCardHomeCardImageUrl, " +
        "showGvFastPassHomeCard=$showGvFastPassHomeCard, " +
        "showGvFastPassProfileCard=$showGvFastPassProfileCard, " +
        "gvFastPassHomeCardImageUrl=$gvFastPassHomeCardImageUrl, " +
        "showGvColorvisionHomeCard=$showGvColorvisionHomeCard, " +
        "gvColorvisionHomeCardImageUrl=$gvColorvisionHomeCardImageUrl, " +
        "showGvTicketsProfileCard=$showGvTicketsProfileCard, " +
        "showGvColorVisionProfileCard=$showGvColorVisionProfileCard, " +
        "showBuyTicketsProfileCard=$showBuyTicketsProfileCard, " +
        "showTsAndCsProfileCard=$showTsAndCsProfileCard, " +
        "showPrivacyPolicyProfileCard=$showPrivacyPolicyProfileCard, " +
        "showCategoryTabs=$showCategoryTabs, " +
        "showSeasonPassHomeCard=$showSeasonPassHomeCard, " +
        "isInfoInsideProfile=$isInfoInsideProfile, " +
        "showHomeChatIcon=$showHomeChatIcon, " +
        "showWebcams=$showWebcams, " +
        "usesWebOAuth=$usesWebOAuth, " +
        "showMappy=$showMappy, " +
        "showSkiPatrolCard=$showSkiPatrolCard, " +
        "showEventsHomeCard=$showEventsHomeCard, " +
        "enableV3Entitlements=$enableV3Entitlements, " +
        "showSNOAAWaitTimes=$showSNOAAWaitTimes, " +
        "startMappyCTAIn3D=$startMappyCTAIn3D, " +
        "liftsTrailsCacheAge=$liftsTrailsCacheAge, " +
        "weatherCacheAge=$weatherCacheAge, " +
        "venueChangePromptActive=$venueChangePromptActive, " +
        "mappyHomeCTAImageUrl=$mappyHomeCTAImageUrl, " +
        "homeScreenCardOrder=$homeScreenCardOrder, " +
        "isHomeEventAndMessageImageLetterboxed=$isHomeEventAndMessageImageLetterboxed" +
        ")"
}
