package io.te2.defaults

// This file shows part of the DefaultsModuleConfig class: its stored settings and the toString() that
// lists them. The other parts of the class declare, among others, the members listed below, which this part uses:
//   val brandLevelIds: List<String>
//   val enableV3Entitlements: Boolean
//   val gvColorvisionHomeCardImageUrl: String
//   val gvFastPassHomeCardImageUrl: String
//   val gvMoneyCardHomeCardImageUrl: String
//   val gvSurveyHomeCardImageUrl: String
//   val homeScreenCardOrder: List<String>
//   val hybridQueueingBaseURL: String
//   val hybridQueueingPurchaseUpgradeAllRidesURL: String
//   val hybridQueueingPurchaseUpgradeOrReserveURL: String
//   val hybridQueueingPurchaseUpgradeURL: String
//   val isHomeEventAndMessageImageLetterboxed: Boolean
//   val isInfoInsideProfile: Boolean
//   val liftsTrailsCacheAge: Int
//   val mappyHomeCTAImageUrl: String
//   val queueingAllowEntitlementTransfer: Boolean
//   val showBuyTicketsProfileCard: Boolean
//   val showCategoryTabs: Boolean
//   val showEventsHomeCard: Boolean
//   val showGvColorVisionProfileCard: Boolean
//   val showGvColorvisionHomeCard: Boolean
//   val showGvFastPassHomeCard: Boolean
//   val showGvFastPassProfileCard: Boolean
data class DefaultsModuleConfig(
    private val baseUrl: String,
    private val entitlementsTicketsBaseUrl: String,
    private val appIdForServer: String,
    private val customerId: String,
    private val appServerUserName: String,
    private val appServerPassword: String,
    private val venueIdList: List<String>,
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
    private val useHybridQueueing: Boolean
) {

  // Replaces the toString() that Kotlin would generate for this data class, so fields are not
  // picked up automatically: a new constructor parameter or member shows up here only once it is
  // added by hand. The constructor parameters come first, in declaration order, followed by
  // members declared elsewhere in the class, such as hybridQueueingBaseURL and
  // homeScreenCardOrder. The generated version would print only primary-constructor properties, so
  // this output lists more fields than equals(), hashCode() and copy() use. Those three still
  // cover only the constructor parameters. Every entry ends in ", " except the last one, which
  // runs straight into ")". An entry added after isHomeEventAndMessageImageLetterboxed therefore
  // needs that separator put on the line before it. String values are inserted without quotes, so
  // an empty string shows as "singleVenueId=, ". Lists use their own toString(), so a venueIdList
  // holding "a" and "b" shows as "venueIdList=[a, b], ".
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
