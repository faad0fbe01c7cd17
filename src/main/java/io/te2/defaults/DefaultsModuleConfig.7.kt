package io.te2.defaults

data class DefaultsModuleConfig(
    val baseUrl: String,

    val entitlementsTicketsBaseUrl: String,

    val appIdForServer: String,

    val customerId: String,

    val appServerUserName: String,

    val appServerPassword: String,

    private val venueIdList: List<String>,

    val singleVenueId: String,

    /**
     * Whether or not the logging should be enabled in the application.
     */
    val enableLogger: Boolean,

    /**
     * Whether-or-not the app supports multiple venues.
     */
    val isMultiVenue: Boolean,

    /**
     * Whether or not the venue is a theme park.
     */
    val isThemePark: Boolean,

    /**
     * Whether the current venue is a ski resort.
     */
    val isSkiResort: Boolean,

    /**
     * A feature flag which determines whether trails and weather are shown in the app.
     */
    val showTrailsAndWeather: Boolean,

    /**
     * Whether the app uses the legacy flow to add a ticket.
     */
    val useLegacyAddTicket: Boolean,

    /**
     * Whether identity is enabled in the application.
     */
    val isIdentityEnabled: Boolean,

    /**
     * Whether or not the takeover modal is enabled.
     */
    val isTakeoverEnabled: Boolean,

    /**
     * Enable various enhancements to the homescreen.
     */
    val isEnhancedHomeEnabled: Boolean,

    val isDeleteTicketEnabled: Boolean,

    /**
     * A toggle for ticket duality mode for the ticket entity and some UI components.
     */
    val isTicketDualityModeEnabled: Boolean,

    /**
     * Whether or not the opt-in checkbox and content is shown on the sign-up screen.
     */
    val isIdentityEmailOptInEnabled: Boolean,

    /**
     * Whether we'll show the Facebook sign/create/link features in the app.
     */
    val isIdentityFacebookSignInEnabled: Boolean,

    /**
     * Whether shows are retrieved.
     */
    val shouldRetrieveShows: Boolean,

    /**
     * Whether events are retrieved.
     */
    val shouldRetrieveEvents: Boolean,

    /**
     * Whether events and shows are promoted.
     */
    val hasPromotedEvents: Boolean,

    /**
     * Whether or not the user can verify their password or not.
     */
    val isIdentityPasswordVerificationEnabled: Boolean,

    /**
     * Control whether we'll load tickets into the app and display them.
     */
    val isTicketModuleEnabled: Boolean,

    /**
     * Defines how many calendar-date separated event days are included in the home
     * screen items list.
     */
    val eventDayLimit: Int,

    val tokenBaseUrl: String,

    val identityBaseUrl: String,

    val identityUserName: String,

    val identityUserPassword: String,

    val auth0ClientId: String,

    val auth0RedirectUri: String,

    val takeOverUrl: String,

    val multiVenueUrl: String,

    val serverContentVersion: String,

    val isShuttleEnabled: Boolean,

    // If Anonymous User core function gated
    val isAnonymousRWTGated: Boolean,

    // If Location core function gated
    val isLocationRWTGated: Boolean,

    val isFoodAndBeverageEnabled: Boolean,

    val isUserPreferencesEnabled: Boolean,

    val versionName: String,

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

    /**
     * A feature-toggle on whether GooglePay is supported.
     */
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

    /**
     * A toggle to enable or disable FastTrack brand-wide.
     */
    val isBrandFastTrackEnabled: Boolean,

    /**
     * A list of venue IDs which have Fast Track enabled.
     */
    private val supportsFastTrackVenues: List<String>,

    private val showHomeDefaultMessageVenues: List<String>,

    val entitlementsBaseUrl: String,

    val usersBaseUrl: String,

    /**
     * Whether Fast Track ticket validation is enabled.
     */
    val isFastTrackTicketValidation: Boolean,

    /**
     * Whether the Fast Track ticket barcode scanner is enabled.
     */
    val isFastTrackTicketBarcodeScanner: Boolean,

    /**
     * A setting which controls whether or not Identity SignIn displays federated sign-in
     * options.
     */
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

    // FAQ link used before the user signs in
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

    /**
     * The list of venues which support Takeover.
     */
    private val takeoverEnabledVenues: List<String>,

    /**
     * List of the brand's levels.
     */
    private val brandLevelIds: List<String>,

    /**
     * Whether or not to use advanced point-of-interest sorting.
     */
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

    /**
     * Whether or not this venue uses the web OAuth flow.
     */
    val usesWebOAuth: Boolean,

    val showMappy: Boolean,

    val showSkiPatrolCard: Boolean,

    val showEventsHomeCard: Boolean,

    val enableV3Entitlements: Boolean,

    val showSNOAAWaitTimes: Boolean,

    val startMappyCTAIn3D: Boolean,

    /**
     * Maximum cache age for lifts and trails data.
     */
    val liftsTrailsCacheAge: Int,

    /**
     * Maximum cache age for weather data.
     */
    val weatherCacheAge: Int,

    val venueChangePromptActive: Boolean,

    val mappyHomeCTAImageUrl: String,

    private val homeScreenCardOrder: List<String>,

    /**
     * Whether the images displayed on the home screen's events and messages
     * are letterboxed.
     */
    val isHomeEventAndMessageImageLetterboxed: Boolean
)
