package io.te2.defaults

/**
 * Holds the module's settings as fixed values. The internal constructor means only code in this
 * module can create one. No argument is checked, so empty strings, empty lists and zero or
 * negative numbers are stored as given and handed back unchanged. Because this is a data class,
 * equals and hashCode cover every constructor parameter, including those with no getter below. Two
 * configs are equal only if every flag, string and list matches, and lists are compared element by
 * element in order. Every property is declared private so that the functions below are the only
 * way to read it.
 */
data class DefaultsModuleConfig internal constructor(
    private val baseUrl: String,
    private val entitlementsTicketsBaseUrl: String,
    private val appIdForServer: String,
    private val customerId: String,
    private val appServerUserName: String,
    private val appServerPassword: String,
    private val venueIdList: MutableList<String>,
    private val singleVenueId: String,
    private val enableLogger: Boolean,
    private val isMultiVenue: Boolean,
    private val isThemePark: Boolean,
    private val isSkiResort: Boolean,
    private val showTrailsAndWeather: Boolean,
    private val useLegacyAddTicket: Boolean,
    private val isIdentityEnabled: Boolean,
    private val isTakeoverEnabled: Boolean,
    private val isEnhancedHomeEnabled: Boolean,
    private val isDeleteTicketEnabled: Boolean,
    private val isTicketDualityModeEnabled: Boolean,
    private val isIdentityEmailOptInEnabled: Boolean,
    private val isIdentityFacebookSignInEnabled: Boolean,
    private val shouldRetrieveShows: Boolean,
    private val shouldRetrieveEvents: Boolean,
    private val hasPromotedEvents: Boolean,
    private val isIdentityPasswordVerificationEnabled: Boolean,
    private val isTicketModuleEnabled: Boolean,
    private val eventDayLimit: Int,
    private val tokenBaseUrl: String,
    private val identityBaseUrl: String,
    private val identityUserName: String,
    private val identityUserPassword: String,
    private val auth0ClientId: String,
    private val auth0RedirectUri: String,
    private val takeOverUrl: String,
    private val multiVenueUrl: String,
    private val serverContentVersion: String,
    private val isShuttleEnabled: Boolean,
    private val isAnonymousRWTGated: Boolean,
    private val isLocationRWTGated: Boolean,
    private val isFoodAndBeverageEnabled: Boolean,
    private val isUserPreferencesEnabled: Boolean,
    private val versionName: String,
    private val isFoodAndBeverageDiscountsEnabled: Boolean,
    private val isFoodAndBeverageDiningPlansEnabled: Boolean,
    private val isFoodAndBeverageLocationVerificationEnabled: Boolean,
    private val isFoodAndBeverageShowSalesTax: Boolean,
    private val isFoodAndBeverageShowSubtotal: Boolean,
    private val homeFBCardImageUrl: String,
    private val entitlementSourceOfRecordId: String,
    private val displayRideUpgradeCTA: Boolean,
    private val showHomeFBCard: Boolean,
    private val isOrderHistoryEnabled: Boolean,
    private val isGooglePayEnabled: Boolean,
    private val googlePayMerchantId: String,
    private val isTakePhotoChoosePhotoEnabled: Boolean,
    private val photoPassBaseUrl: String,
    private val passportIsland: String,
    private val passportMerchantID: String,
    private val passportApiDomain: String,
    private val cognitoClientID: String,
    private val cognitoClientSecret: String,
    private val buildNumber: String,
    private val isBrandFastTrackEnabled: Boolean,
    private val supportsFastTrackVenues: List<String>,
    private val showHomeDefaultMessageVenues: List<String>,
    private val entitlementsBaseUrl: String,
    private val usersBaseUrl: String,
    private val isFastTrackTicketValidation: Boolean,
    private val isFastTrackTicketBarcodeScanner: Boolean,
    private val isIdentityFederatedSignInEnabled: Boolean,
    private val isPhoneNumberForUserRequired: Boolean,
    private val isHomeparkRequired: Boolean,
    private val isDOBRequired: Boolean,
    private val isHomeDefaultMessageShown: Boolean,
    private val isReserveDiningEnabled: Boolean,
    private val foodAndBevStoreBaseURL: String,
    private val foodAndBevChangePTWURL: String,
    private val diningReservationBaseURL: String,
    private val beaconScanningEnabled: Boolean,
    private val showVirtualQueueAddTicketsHomeCTA: Boolean,
    private val isAccessoPayEnabled: Boolean,
    private val isVenueNextEnabled: Boolean,
    private val accessoPayInitUrl: String,
    private val accessoPayMerchantId: String,
    private val accessoPayScheme: String,
    private val accessoPayQueueing: String,
    private val isRideWaitTimesEnabled: Boolean,
    private val hideFastTrackWaitTimes: Boolean,
    private val mapSearchByTitle: Boolean,
    private val venueWebmapUrl: String,
    private val enableWebMapsExperiment: Boolean,
    private val showVenueNameInToolbar: Boolean,
    private val showTicketShortcutInToolbar: Boolean,
    private val isFrenchEnabled: Boolean,
    private val sortVenueListByDistance: Boolean,
    private val showHomeScreenHours: Boolean,
    private val hideBrandLevelIIcon: Boolean,
    private val showUserAccountWLSeasonStatsCard: Boolean,
    private val preUserSignInFaqLink: String,
    private val homeMapHeroImageClickEnabled: Boolean,
    private val useNativeWebcams: Boolean,
    private val showDranorenTracking: Boolean,
    private val showWebMapStickers: Boolean,
    private val isForceUpgradeDismissible: Boolean,
    private val forceUpgradeMinimumVersion: String,
    private val showDarkStatusBarIcons: Boolean,
    private val homeFilterLiftTrailsEnabled: Boolean,
    private val skiPatrolContactInfo: String,
    private val showHomeRideUpgradeCTA: Boolean,
    private val showProfileRideUpgradeCTA: Boolean,
    private val useHybridQueueing: Boolean,
    private val hybridQueueingBaseURL: String,
    private val hybridQueueingPurchaseUpgradeAllRidesURL: String,
    private val hybridQueueingPurchaseUpgradeURL: String,
    private val hybridQueueingPurchaseUpgradeOrReserveURL: String,
    private val queueingAllowEntitlementTransfer: Boolean,
    private val showWLParkingHomeCard: Boolean,
    private val takeoverEnabledVenues: List<String>,
    private val brandLevelIds: List<String>,
    private val useAdvancedPoiSorting: Boolean,
    private val dranoRenSummerMapEnabled: Boolean,
    private val showGvSurveyHomeCard: Boolean,
    private val gvSurveyHomeCardImageUrl: String,
    private val showGvMoneyCardHomeCard: Boolean,
    private val showGvMoneyCardProfileCard: Boolean,
    private val gvMoneyCardHomeCardImageUrl: String,
    private val showGvFastPassHomeCard: Boolean,
    private val showGvFastPassProfileCard: Boolean,
    private val gvFastPassHomeCardImageUrl: String,
    private val showGvColorvisionHomeCard: Boolean,
    private val gvColorvisionHomeCardImageUrl: String,
    private val showGvTicketsProfileCard: Boolean,
    private val showGvColorVisionProfileCard: Boolean,
    private val showBuyTicketsProfileCard: Boolean,
    private val showTsAndCsProfileCard: Boolean,
    private val showPrivacyPolicyProfileCard: Boolean,
    private val showCategoryTabs: Boolean,
    private val showSeasonPassHomeCard: Boolean,
    private val isInfoInsideProfile: Boolean,
    private val showHomeChatIcon: Boolean,
    private val showWebcams: Boolean,
    private val usesWebOAuth: Boolean,
    private val showMappy: Boolean,
    private val showSkiPatrolCard: Boolean,
    private val showEventsHomeCard: Boolean,
    private val enableV3Entitlements: Boolean,
    private val showSNOAAWaitTimes: Boolean,
    private val startMappyCTAIn3D: Boolean,
    private val liftsTrailsCacheAge: Int,
    private val weatherCacheAge: Int,
    private val venueChangePromptActive: Boolean,
    private val mappyHomeCTAImageUrl: String,
    private val homeScreenCardOrder: List<String>,
    private val isHomeEventAndMessageImageLetterboxed: Boolean,
) {

    // The properties must stay private. A public property would make Kotlin generate its own JVM
    // getter, such as getAppServerUserName() or isMultiVenue(). That generated getter would have
    // the same signature as the explicit function here and fail to compile with a platform
    // declaration clash. A private property with default accessors gets no generated getter, so
    // each name can be used both for the field and for its function.
    fun getAppServerUserName(): String = appServerUserName

    fun getAppServerPassword(): String = appServerPassword

    fun isMultiVenue(): Boolean = isMultiVenue

    fun isSkiResort(): Boolean = isSkiResort

    fun showTrailsAndWeather(): Boolean = showTrailsAndWeather

    fun useLegacyAddTicket(): Boolean = useLegacyAddTicket

    fun isIdentityEnabled(): Boolean = isIdentityEnabled

    fun isTakeoverEnabled(): Boolean = isTakeoverEnabled

    fun isEnhancedHomeEnabled(): Boolean = isEnhancedHomeEnabled

    fun isDeleteTicketEnabled(): Boolean = isDeleteTicketEnabled

    fun isTicketDualityModeEnabled(): Boolean = isTicketDualityModeEnabled

    fun isIdentityEmailOptInEnabled(): Boolean = isIdentityEmailOptInEnabled

    fun isIdentityFacebookSignInEnabled(): Boolean = isIdentityFacebookSignInEnabled

    fun shouldRetrieveShows(): Boolean = shouldRetrieveShows

    fun shouldRetrieveEvents(): Boolean = shouldRetrieveEvents

    fun hasPromotedEvents(): Boolean = hasPromotedEvents

    fun isIdentityPasswordVerificationEnabled(): Boolean = isIdentityPasswordVerificationEnabled

    fun isTicketModuleEnabled(): Boolean = isTicketModuleEnabled

    // Returned exactly as passed in. Nothing here bounds the value, so zero or a negative number
    // reaches callers unchanged.
    fun getEventDayLimit(): Int = eventDayLimit

    fun getTokenBaseUrl(): String = tokenBaseUrl

    fun getIdentityBaseUrl(): String = identityBaseUrl

    fun getIdentityUserName(): String = identityUserName

    fun getIdentityUserPassword(): String = identityUserPassword

    fun getAuth0ClientId(): String = auth0ClientId

    fun getAuth0RedirectUri(): String = auth0RedirectUri

    fun getTakeOverUrl(): String = takeOverUrl

    fun getMultiVenueUrl(): String = multiVenueUrl

    fun getServerContentVersion(): String = serverContentVersion

    fun isShuttleEnabled(): Boolean = isShuttleEnabled

    fun isAnonymousRWTGated(): Boolean = isAnonymousRWTGated

    fun isLocationRWTGated(): Boolean = isLocationRWTGated

    fun isFoodAndBeverageEnabled(): Boolean = isFoodAndBeverageEnabled

    fun isUserPreferencesEnabled(): Boolean = isUserPreferencesEnabled

    fun getVersionName(): String = versionName

    fun isFoodAndBeverageDiscountsEnabled(): Boolean = isFoodAndBeverageDiscountsEnabled

    fun isFoodAndBeverageDiningPlansEnabled(): Boolean = isFoodAndBeverageDiningPlansEnabled

    fun isFoodAndBeverageLocationVerificationEnabled(): Boolean = isFoodAndBeverageLocationVerificationEnabled

    fun isFoodAndBeverageShowSalesTax(): Boolean = isFoodAndBeverageShowSalesTax

    fun isFoodAndBeverageShowSubtotal(): Boolean = isFoodAndBeverageShowSubtotal

    fun getHomeFBCardImageUrl(): String = homeFBCardImageUrl

    fun getEntitlementSourceOfRecordId(): String = entitlementSourceOfRecordId

    fun getDisplayRideUpgradeCTA(): Boolean = displayRideUpgradeCTA

    fun showHomeFBCard(): Boolean = showHomeFBCard

    fun isOrderHistoryEnabled(): Boolean = isOrderHistoryEnabled

    fun isGooglePayEnabled(): Boolean = isGooglePayEnabled

    fun getGooglePayMerchantId(): String = googlePayMerchantId

    fun isTakePhotoChoosePhotoEnabled(): Boolean = isTakePhotoChoosePhotoEnabled

    fun getPhotoPassBaseUrl(): String = photoPassBaseUrl

    fun getPassportIsland(): String = passportIsland

    fun getPassportMerchantID(): String = passportMerchantID

    fun getPassportApiDomain(): String = passportApiDomain

    fun getCognitoClientID(): String = cognitoClientID

    fun getCognitoClientSecret(): String = cognitoClientSecret

    fun getBuildNumber(): String = buildNumber

    fun isBrandFastTrackEnabled(): Boolean = isBrandFastTrackEnabled

    // Returns the same list reference the constructor received; this class makes no copy. Element
    // order and any duplicates are whatever the creator supplied. The declared type is read-only,
    // but a caller can still see later changes if the creator keeps a mutable handle to that list.
    fun getSupportsFastTrackVenues(): List<String> = supportsFastTrackVenues

    // Same reference passed through as supplied, with the same ordering and duplicate behaviour as
    // getSupportsFastTrackVenues.
    fun getShowHomeDefaultMessageVenues(): List<String> = showHomeDefaultMessageVenues

    fun getEntitlementsBaseUrl(): String = entitlementsBaseUrl

    fun getUsersBaseUrl(): String = usersBaseUrl

    fun isFastTrackTicketValidation(): Boolean = isFastTrackTicketValidation

    fun isFastTrackTicketBarcodeScanner(): Boolean = isFastTrackTicketBarcodeScanner

    fun isIdentityFederatedSignInEnabled(): Boolean = isIdentityFederatedSignInEnabled

    fun isPhoneNumberForUserRequired(): Boolean = isPhoneNumberForUserRequired

    fun isHomeparkRequired(): Boolean = isHomeparkRequired

    fun isDOBRequired(): Boolean = isDOBRequired

    fun isHomeDefaultMessageShown(): Boolean = isHomeDefaultMessageShown

    fun isReserveDiningEnabled(): Boolean = isReserveDiningEnabled

    fun getFoodAndBevStoreBaseURL(): String = foodAndBevStoreBaseURL

    fun getFoodAndBevChangePTWURL(): String = foodAndBevChangePTWURL

    fun getDiningReservationBaseURL(): String = diningReservationBaseURL

    fun isBeaconScanningEnabled(): Boolean = beaconScanningEnabled

    fun showVirtualQueueAddTicketsHomeCTA(): Boolean = showVirtualQueueAddTicketsHomeCTA

    fun isAccessoPayEnabled(): Boolean = isAccessoPayEnabled

    fun isVenueNextEnabled(): Boolean = isVenueNextEnabled

    fun getAccessoPayInitUrl(): String = accessoPayInitUrl

    fun getAccessoPayMerchantId(): String = accessoPayMerchantId

    fun getAccessoPayScheme(): String = accessoPayScheme

    fun getAccessoPayQueueing(): String = accessoPayQueueing

    fun isRideWaitTimesEnabled(): Boolean = isRideWaitTimesEnabled

    fun hideFastTrackWaitTimes(): Boolean = hideFastTrackWaitTimes

    fun mapSearchByTitle(): Boolean = mapSearchByTitle

    fun getVenueWebmapUrl(): String = venueWebmapUrl

    fun getEnableWebMapsExperiment(): Boolean = enableWebMapsExperiment

    fun getShowVenueNameInToolbar(): Boolean = showVenueNameInToolbar

    fun getShowTicketShortcutInToolbar(): Boolean = showTicketShortcutInToolbar

    fun isFrenchEnabled(): Boolean = isFrenchEnabled

    fun sortVenueListByDistance(): Boolean = sortVenueListByDistance

    fun showHomeScreenHours(): Boolean = showHomeScreenHours

    fun hideBrandLevelIIcon(): Boolean = hideBrandLevelIIcon

    fun showUserAccountWLSeasonStatsCard(): Boolean = showUserAccountWLSeasonStatsCard

    fun getPreUserSignInFaqLink(): String = preUserSignInFaqLink

    fun getHomeMapHeroImageClickEnabled(): Boolean = homeMapHeroImageClickEnabled

    fun useNativeWebcams(): Boolean = useNativeWebcams

    fun showDranorenTracking(): Boolean = showDranorenTracking

    fun showWebMapStickers(): Boolean = showWebMapStickers

    fun isForceUpgradeDismissible(): Boolean = isForceUpgradeDismissible

    fun getForceUpgradeMinimumVersion(): String = forceUpgradeMinimumVersion

    fun showDarkStatusBarIcons(): Boolean = showDarkStatusBarIcons

    fun getHomeFilterLiftTrailsEnabled(): Boolean = homeFilterLiftTrailsEnabled

    fun getSkiPatrolContactInfo(): String = skiPatrolContactInfo

    fun getShowHomeRideUpgradeCTA(): Boolean = showHomeRideUpgradeCTA

    fun getShowProfileRideUpgradeCTA(): Boolean = showProfileRideUpgradeCTA

    fun getUseHybridQueueing(): Boolean = useHybridQueueing

    fun getHybridQueueingBaseURL(): String = hybridQueueingBaseURL

    fun getHybridQueueingPurchaseUpgradeAllRidesURL(): String = hybridQueueingPurchaseUpgradeAllRidesURL

    fun getHybridQueueingPurchaseUpgradeURL(): String = hybridQueueingPurchaseUpgradeURL

    fun getHybridQueueingPurchaseUpgradeOrReserveURL(): String = hybridQueueingPurchaseUpgradeOrReserveURL

    fun getQueueingAllowEntitlementTransfer(): Boolean = queueingAllowEntitlementTransfer

    fun getShowWLParkingHomeCard(): Boolean = showWLParkingHomeCard

    // The stored list is returned as is, with no copy and no de-duplication. An empty list is
    // returned as an empty list, never null, because the type is non-null.
    fun getTakeoverEnabledVenues(): List<String> = takeoverEnabledVenues

    // Passed through as supplied; order and duplicates are kept as given.
    fun getBrandLevelIds(): List<String> = brandLevelIds

    fun useAdvancedPoiSorting(): Boolean = useAdvancedPoiSorting

    fun getDranoRenSummerMapEnabled(): Boolean = dranoRenSummerMapEnabled

    fun getShowGvSurveyHomeCard(): Boolean = showGvSurveyHomeCard

    fun getGvSurveyHomeCardImageUrl(): String = gvSurveyHomeCardImageUrl

    fun getShowGvMoneyCardHomeCard(): Boolean = showGvMoneyCardHomeCard

    fun getShowGvMoneyCardProfileCard(): Boolean = showGvMoneyCardProfileCard

    fun getGvMoneyCardHomeCardImageUrl(): String = gvMoneyCardHomeCardImageUrl

    fun getShowGvFastPassHomeCard(): Boolean = showGvFastPassHomeCard

    fun getShowGvFastPassProfileCard(): Boolean = showGvFastPassProfileCard

    fun getGvFastPassHomeCardImageUrl(): String = gvFastPassHomeCardImageUrl

    fun getShowGvColorvisionHomeCard(): Boolean = showGvColorvisionHomeCard

    fun getGvColorvisionHomeCardImageUrl(): String = gvColorvisionHomeCardImageUrl

    fun getShowGvTicketsProfileCard(): Boolean = showGvTicketsProfileCard

    fun getShowGvColorVisionProfileCard(): Boolean = showGvColorVisionProfileCard

    fun getShowBuyTicketsProfileCard(): Boolean = showBuyTicketsProfileCard

    fun getShowTsAndCsProfileCard(): Boolean = showTsAndCsProfileCard

    fun getShowPrivacyPolicyProfileCard(): Boolean = showPrivacyPolicyProfileCard

    fun getShowCategoryTabs(): Boolean = showCategoryTabs

    fun getShowSeasonPassHomeCard(): Boolean = showSeasonPassHomeCard

    fun getIsInfoInsideProfile(): Boolean = isInfoInsideProfile

    fun getShowHomeChatIcon(): Boolean = showHomeChatIcon

    fun getShowWebcams(): Boolean = showWebcams

    fun getUsesWebOAuth(): Boolean = usesWebOAuth

    fun getShowMappy(): Boolean = showMappy

    fun getShowSkiPatrolCard(): Boolean = showSkiPatrolCard

    fun getShowEventsHomeCard(): Boolean = showEventsHomeCard

    fun getEnableV3Entitlements(): Boolean = enableV3Entitlements

    fun getShowSNOAAWaitTimes(): Boolean = showSNOAAWaitTimes

    fun getStartMappyCTAIn3D(): Boolean = startMappyCTAIn3D

    // Returned without bounds checks, so zero or a negative value passes through.
    fun getLiftsTrailsCacheAge(): Int = liftsTrailsCacheAge

    // Same as getLiftsTrailsCacheAge: no range is enforced here.
    fun getWeatherCacheAge(): Int = weatherCacheAge

    fun getVenueChangePromptActive(): Boolean = venueChangePromptActive

    fun getMappyHomeCTAImageUrl(): String = mappyHomeCTAImageUrl

    // Returns the list exactly as supplied, so element order is the creator's order. Because
    // equals compares lists by position, two configs whose card lists differ only in order are not
    // equal.
    fun getHomeScreenCardOrder(): List<String> = homeScreenCardOrder

    fun isHomeEventAndMessageImageLetterboxed(): Boolean = isHomeEventAndMessageImageLetterboxed
}
