package io.te2.defaults

/**
 * Holds the module's settings as private constructor values: endpoint URLs, identifiers,
 * credentials, per-venue lists, one numeric limit and many feature switches. None of them can be
 * read from outside; the only member shown is a hash over their contents.
 */
class DefaultsModuleConfig(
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
    // Folds each field's hash into one Int with the usual multiply-by-31 step. The fold is
    // order-sensitive, so moving a line or adding a field anywhere but the end changes the result
    // for the same configuration. Any stored or compared hash values then stop matching.
    override fun hashCode(): Int {
        // The seed is the first field's hash rather than a fixed constant. Each later step is
        // result = 31 * result + next hash. For example, a seed of 10 followed by a true Boolean
        // gives 31 * 10 + 1231 = 1541.
        var result = baseUrl.hashCode()
        // Int arithmetic here wraps around on overflow and never throws. After a handful of steps
        // the result is effectively modulo 2^32 and may well be negative, which is expected and
        // harmless for a hash code.
        result = 31 * result + entitlementsTicketsBaseUrl.hashCode()
        result = 31 * result + appIdForServer.hashCode()
        result = 31 * result + customerId.hashCode()
        result = 31 * result + appServerUserName.hashCode()
        result = 31 * result + appServerPassword.hashCode()
        // A List hash depends on its elements and their order. The same venue ids in a different
        // order give a different value, and an empty list hashes to 1.
        result = 31 * result + venueIdList.hashCode()
        result = 31 * result + singleVenueId.hashCode()
        // A Boolean hashes to 1231 when true and 1237 when false, not to 1 and 0. Each switch
        // therefore always shifts the result, and flipping any one changes the sum by 6 at that
        // step, so a single toggle yields a different hash.
        result = 31 * result + enableLogger.hashCode()
        result = 31 * result + isMultiVenue.hashCode()
        result = 31 * result + isThemePark.hashCode()
        result = 31 * result + isSkiResort.hashCode()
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
        // An Int hashes to its own value, so eventDayLimit adds directly into the sum. Zero or
        // negative limits are folded in the same way as positive ones, with no special case.
        result = 31 * result + eventDayLimit.hashCode()
        // String hashes depend only on character content, so two configs built from equal URL
        // strings hash alike even when the string instances differ.
        result = 31 * result + tokenBaseUrl.hashCode()
        result = 31 * result + identityBaseUrl.hashCode()
        result = 31 * result + identityUserName.hashCode()
        result = 31 * result + identityUserPassword.hashCode()
        // Credentials and client secrets take part in the hash like any other field. Changing only
        // a password or secret still changes the result.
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
        // This list and the next are order-sensitive in the same way as venueIdList.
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
        result = 31 * result + forceUpgradeMinimumVersion.hashCode()
        result = 31 * result + showDarkStatusBarIcons.hashCode()
        result = 31 * result + homeFilterLiftTrailsEnabled.hashCode()
        result = 31 * result + skiPatrolContactInfo.hashCode()
        result = 31 * result + showHomeRideUpgradeCTA.hashCode()
        result = 31 * result + showProfileRideUpgradeCTA.hashCode()
        // Every line from here on follows the same 31-multiplier step. Keep new fields appended in
        // one consistent position so the hash stays a fixed function of the field list.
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
        result = 31 * result + liftsTrailsCacheAge.hashCode()
        result = 31 * result + weatherCacheAge.hashCode()
        result = 31 * result + venueChangePromptActive.hashCode()
        result = 31 * result + mappyHomeCTAImageUrl.hashCode()
        result = 31 * result + homeScreenCardOrder.hashCode()
        result = 31 * result + isHomeEventAndMessageImageLetterboxed.hashCode()
        // The returned value depends on content rather than object identity. Two instances built
        // with the same values in every field produce the same number.
        return result
    }
}
