package io.te2.defaults

/**
 * @param enableLogger enable loggers
 * @param isMultiVenue is this app a multi-venue app
 * @param isThemePark is this app a theme park app
 * @param isSkiResort is this app a ski resort app
 * @param showTrailsAndWeather show trails and weather in the app
 * @param isDeleteTicketEnabled enables delete ticket function
 */

class DefaultsModuleConfig(
    private val baseUrl: String,
    private val entitlementsTicketsBaseUrl: String,
    private val appIdForServer: String,
    private val customerId: String,
    private val appServerUserName: String,
    private val appServerPassword: String,
    private val venueIdList : List<String>,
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
    private val takeOverUrl : String,
    private val multiVenueUrl : String,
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
    private val foodAndBevChangePTWURL : String,
    private val diningReservationBaseURL : String,
    private val beaconScanningEnabled : Boolean,
    private val showVirtualQueueAddTicketsHomeCTA : Boolean,
    private val isAccessoPayEnabled: Boolean,
    private val isVenueNextEnabled: Boolean,
    private val accessoPayInitUrl: String,
    private val accessoPayMerchantId: String,
    private val accessoPayScheme: String,
    private val accessoPayQueueing: String,
    private val isRideWaitTimesEnabled: Boolean,
    private val hideFastTrackWaitTimes: Boolean,
    private val mapSearchByTitle: Boolean,
    private val venueWebmapUrl : String,
    private val enableWebMapsExperiment : Boolean,
    private val showVenueNameInToolbar : Boolean,
    private val showTicketShortcutInToolbar : Boolean,
    private val isFrenchEnabled : Boolean,
    private val sortVenueListByDistance : Boolean,
    private val showHomeScreenHours : Boolean,
    private val hideBrandLevelIIcon : Boolean,
    private val showUserAccountWLSeasonStatsCard : Boolean,
    private val preUserSignInFaqLink : String,
    private val homeMapHeroImageClickEnabled : Boolean,
    private val useNativeWebcams : Boolean,
    private val showDranorenTracking : Boolean,
    private val showWebMapStickers : Boolean,
    private val isForceUpgradeDismissible : Boolean,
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
    // Every value here is a private val fixed at construction and reachable only through these
    // functions, so a config instance never changes once built. No getter validates or defaults
    // anything: an empty or malformed URL or id comes back exactly as it was passed in.
    fun getBaseUrl(): String {
        return baseUrl
    }

    fun getEntitlementsTicketsBaseUrl(): String {
        return entitlementsTicketsBaseUrl
    }

    // Returns the value passed as appIdForServer. The getter drops the "ForServer" part, so search
    // for both names when tracing where this id is set.
    fun getAppId(): String {
        return appIdForServer
    }

    fun getCustomerId(): String {
        return customerId
    }

    fun getAppServerUserName(): String {
        return appServerUserName
    }

    // Returned as the same plain String given to the constructor. Nothing in this class masks,
    // wraps or clears it.
    fun getAppServerPassword(): String {
        return appServerPassword
    }

    // Returns the list instance passed to the constructor, not a copy. The declared type is the
    // read-only List, but if the caller passed a MutableList and later changes it, readers of this
    // getter see the change.
    fun getVenueids(): List<String>{
        return venueIdList
    }

    fun getEnableLogger(): Boolean {
        return enableLogger
    }

    fun isMultiVenue(): Boolean {
        return isMultiVenue
    }

    fun isThemePark(): Boolean {
        return isThemePark
    }

    fun isSkiResort(): Boolean {
        return isSkiResort
    }

    fun showTrailsAndWeather(): Boolean {
        return showTrailsAndWeather
    }

    fun useLegacyAddTicket(): Boolean {
        return useLegacyAddTicket
    }

    fun isIdentityEnabled(): Boolean {
        return isIdentityEnabled
    }

    fun isTakeoverEnabled(): Boolean {
        return isTakeoverEnabled
    }

    fun isEnhancedHomeEnabled(): Boolean {
        return isEnhancedHomeEnabled
    }

    fun isDeleteTicketEnabled(): Boolean {
        return isDeleteTicketEnabled
    }

    fun isTicketDualityModeEnabled(): Boolean {
        return isTicketDualityModeEnabled
    }

    fun isIdentityEmailOptInEnabled(): Boolean {
        return isIdentityEmailOptInEnabled
    }

    fun isIdentityFacebookSignInEnabled(): Boolean {
        return isIdentityFacebookSignInEnabled
    }

    fun shouldRetrieveShows(): Boolean {
        return shouldRetrieveShows
    }

    fun shouldRetrieveEvents(): Boolean {
        return shouldRetrieveEvents
    }

    fun hasPromotedEvents(): Boolean {
        return hasPromotedEvents
    }

    fun isIdentityPasswordVerificationEnabled(): Boolean {
        return isIdentityPasswordVerificationEnabled
    }

    fun isTicketModuleEnabled(): Boolean {
        return isTicketModuleEnabled
    }

    // No range check is done here. Zero or a negative value passes through unchanged, so any code
    // that uses this as a day window has to handle those cases itself.
    fun getEventDayLimit(): Int {
        return eventDayLimit
    }

    fun getTokenBaseUrl(): String {
        return tokenBaseUrl
    }

    fun getIdentityBaseUrl(): String {
        return identityBaseUrl
    }

    fun getIdentityUserName(): String {
        return identityUserName
    }

    // Like getAppServerPassword, this hands back the constructor String unchanged, with no masking
    // or clearing.
    fun getIdentityUserPassword(): String {
        return identityUserPassword
    }

    fun getAuth0ClientId(): String {
        return auth0ClientId
    }

    fun getAuth0RedirectUri(): String {
        return auth0RedirectUri
    }

    fun getTakeOverUrl(): String {
        return takeOverUrl
    }

    fun getMultiVenueUrl(): String {
        return multiVenueUrl
    }

    fun getServerContentVersion(): String {
        return serverContentVersion
    }

    fun isShuttleEnabled(): Boolean{
        return isShuttleEnabled
    }

    fun isAnonymousRWTGated(): Boolean{
        return isAnonymousRWTGated
    }

    fun isLocationRWTGated(): Boolean{
        return isLocationRWTGated
    }

    fun isFoodAndBeverageEnabled(): Boolean{
        return isFoodAndBeverageEnabled
    }

    fun isFoodAndBeverageDiscountsEnabled(): Boolean {
        return isFoodAndBeverageDiscountsEnabled
    }

    fun isFoodAndBeverageDiningPlansEnabled(): Boolean {
        return isFoodAndBeverageDiningPlansEnabled
    }

    fun isFoodAndBeverageLocationVerificationEnabled(): Boolean {
        return isFoodAndBeverageLocationVerificationEnabled
    }

    fun isFoodAndBeverageShowSalesTax(): Boolean {
        return isFoodAndBeverageShowSalesTax
    }

    fun isFoodAndBeverageShowSubtotal(): Boolean {
        return isFoodAndBeverageShowSubtotal
    }

    fun getHomeFBCardImageUrl(): String {
        return homeFBCardImageUrl
    }

    // Declared as String? although the backing parameter is a non-null String, so this function
    // never returns null. Callers still see the nullable type and must handle null or assert
    // non-null to use the result.
    fun getEntitlementSourceOfRecordId(): String? {
        return entitlementSourceOfRecordId
    }

    // Backed by the displayRideUpgradeCTA parameter. The getter adds an "Enabled" suffix, so the
    // constructor argument name and this function name differ.
    fun isDisplayRideUpgradeCTAEnabled(): Boolean {
        return displayRideUpgradeCTA
    }

    // Backed by showHomeFBCard. The word order differs from this function's name (FBHome here,
    // HomeFB in the parameter), which matters when searching for either.
    fun showFBHomeCard(): Boolean {
        return showHomeFBCard
    }

    fun isOrderHistoryEnabled(): Boolean {
        return isOrderHistoryEnabled
    }

    fun isGooglePayEnabled(): Boolean {
        return isGooglePayEnabled
    }

    fun getGooglePayMerchantId(): String {
        return googlePayMerchantId
    }

    // Uses a get prefix on a Boolean, unlike the is... getters above. It returns
    // isTakePhotoChoosePhotoEnabled unchanged.
    fun getIsTakePhotoChoosePhotoEnabled(): Boolean{
        return isTakePhotoChoosePhotoEnabled
    }

    fun getPhotoPassBaseUrl(): String{
        return photoPassBaseUrl
    }

    fun getPassportIsland(): String{
        return passportIsland
    }

    fun getPassportMerchantID(): String{
        return passportMerchantID
    }

    fun getPassportApiDomain(): String{
        return passportApiDomain
    }

    fun getCognitoClientID(): String {
        return cognitoClientID
    }

    // Like the other credential getters, the secret is returned as the plain String passed in,
    // with nothing in this class hiding or clearing it.
    fun getCognitoClientSecret(): String {
        return cognitoClientSecret
    }

    fun getBuildNumber(): String {
        return buildNumber
    }

}
