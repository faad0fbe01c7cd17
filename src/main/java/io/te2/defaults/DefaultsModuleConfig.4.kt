package io.te2.defaults

/**
 * Every property is a non-null val with no default value, so each call site must supply all of
 * them, and adding a parameter breaks every existing constructor call. Many neighbouring
 * parameters share a type, such as runs of Boolean or String, so moving one keeps positional calls
 * compiling while their values shift to the wrong property. Nothing here checks any value: strings
 * may be empty, the Int cache ages may be zero or negative, and the lists may be empty or hold
 * duplicates. The lists keep the reference that was passed in, and nothing here copies them. This
 * is a plain class rather than a data class, so two instances with identical values are not equal,
 * toString prints the default identity form, and there is no copy or destructuring.
 */
class DefaultsModuleConfig(
    val isFoodAndBeverageDiscountsEnabled: Boolean,

    val isFoodAndBeverageDiningPlansEnabled: Boolean,

    val isFoodAndBeverageLocationVerificationEnabled: Boolean,

    val isFoodAndBeverageShowSalesTax: Boolean,

    val isFoodAndBeverageShowSubtotal: Boolean,

    val homeFBCardImageUrl: String,

    val entitlementSourceOfRecordId: String,

    val displayRideUpgradeCTA: Boolean,

    val showHomeFBCard: Boolean,

    val isOrderHistoryEnabled: Boolean,

    val isGooglePayEnabled: Boolean,

    val googlePayMerchantId: String,

    val isTakePhotoChoosePhotoEnabled: Boolean,

    val photoPassBaseUrl: String,

    val passportIsland: String,

    val passportMerchantID: String,

    val passportApiDomain: String,

    val cognitoClientID: String,

    val cognitoClientSecret: String,

    val buildNumber: String,

    val isBrandFastTrackEnabled: Boolean,

    val supportsFastTrackVenues: List<String>,

    val showHomeDefaultMessageVenues: List<String>,

    val entitlementsBaseUrl: String,

    val usersBaseUrl: String,

    val isFastTrackTicketValidation: Boolean,

    val isFastTrackTicketBarcodeScanner: Boolean,

    val isIdentityFederatedSignInEnabled: Boolean,

    val isPhoneNumberForUserRequired: Boolean,

    val isHomeparkRequired: Boolean,

    val isDOBRequired: Boolean,

    val isHomeDefaultMessageShown: Boolean,

    val isReserveDiningEnabled: Boolean,

    val foodAndBevStoreBaseURL: String,

    val foodAndBevChangePTWURL: String,

    val diningReservationBaseURL: String,

    val beaconScanningEnabled: Boolean,

    val showVirtualQueueAddTicketsHomeCTA: Boolean,

    val isAccessoPayEnabled: Boolean,

    val isVenueNextEnabled: Boolean,

    val accessoPayInitUrl: String,

    val accessoPayMerchantId: String,

    val accessoPayScheme: String,

    val accessoPayQueueing: String,

    val isRideWaitTimesEnabled: Boolean,

    val hideFastTrackWaitTimes: Boolean,

    val mapSearchByTitle: Boolean,

    val venueWebmapUrl: String,
    val enableWebMapsExperiment: Boolean,
    val showVenueNameInToolbar: Boolean,

    val showTicketShortcutInToolbar: Boolean,

    val isFrenchEnabled: Boolean,

    val sortVenueListByDistance: Boolean,

    val showHomeScreenHours: Boolean,

    val hideBrandLevelIIcon: Boolean,

    val showUserAccountWLSeasonStatsCard: Boolean,

    val preUserSignInFaqLink: String,

    val homeMapHeroImageClickEnabled: Boolean,

    val useNativeWebcams: Boolean,

    val showDranorenTracking: Boolean,

    val showWebMapStickers: Boolean,

    val isForceUpgradeDismissible: Boolean,

    val forceUpgradeMinimumVersion: String,

    val showDarkStatusBarIcons: Boolean,

    val homeFilterLiftTrailsEnabled: Boolean,

    val skiPatrolContactInfo: String,

    val showHomeRideUpgradeCTA: Boolean,

    val showProfileRideUpgradeCTA: Boolean,

    val useHybridQueueing: Boolean,

    val hybridQueueingBaseURL: String,

    val hybridQueueingPurchaseUpgradeAllRidesURL: String,

    val hybridQueueingPurchaseUpgradeURL: String,

    val hybridQueueingPurchaseUpgradeOrReserveURL: String,

    val queueingAllowEntitlementTransfer: Boolean,

    val showWLParkingHomeCard: Boolean,

    val takeoverEnabledVenues: List<String>,

    val brandLevelIds: List<String>,

    val useAdvancedPoiSorting: Boolean,

    val dranoRenSummerMapEnabled: Boolean,

    val showGvSurveyHomeCard: Boolean,

    val gvSurveyHomeCardImageUrl: String,

    val showGvMoneyCardHomeCard: Boolean,

    val showGvMoneyCardProfileCard: Boolean,

    val gvMoneyCardHomeCardImageUrl: String,

    val showGvFastPassHomeCard: Boolean,

    val showGvFastPassProfileCard: Boolean,

    val gvFastPassHomeCardImageUrl: String,

    val showGvColorvisionHomeCard: Boolean,

    val gvColorvisionHomeCardImageUrl: String,

    val showGvTicketsProfileCard: Boolean,

    val showGvColorVisionProfileCard: Boolean,

    val showBuyTicketsProfileCard: Boolean,

    val showTsAndCsProfileCard: Boolean,

    val showPrivacyPolicyProfileCard: Boolean,

    val showCategoryTabs: Boolean,

    val showSeasonPassHomeCard: Boolean,

    val isInfoInsideProfile: Boolean,

    val showHomeChatIcon: Boolean,

    val showWebcams: Boolean,

    val usesWebOAuth: Boolean,

    val showMappy: Boolean,

    val showSkiPatrolCard: Boolean,

    val showEventsHomeCard: Boolean,

    val enableV3Entitlements: Boolean,

    val showSNOAAWaitTimes: Boolean,

    val startMappyCTAIn3D: Boolean,

    val liftsTrailsCacheAge: Int,

    val weatherCacheAge: Int,

    val venueChangePromptActive: Boolean,

    val mappyHomeCTAImageUrl: String,

    val homeScreenCardOrder: List<String>,

    val isHomeEventAndMessageImageLetterboxed: Boolean
)
