package io.te2.defaults

/**
 * Parameters are plain rather than val and are copied into read-only properties one by one, so
 * this is an ordinary class. Equality is by identity, and there is no generated copy, componentN
 * or value-based toString. Every field but singleVenueId has a default, and an unset string comes
 * out empty, never null.
 */
class DefaultsModuleConfig(
    // ── Group 1: Core Server Connection (6) ──────────────────────────────────
    baseUrl: String = "",
    entitlementsTicketsBaseUrl: String = "",
    appIdForServer: String = "",
    customerId: String = "",
    appServerUserName: String = "",
    appServerPassword: String = "",

    venueIdList: List<String> = emptyList(),
    singleVenueId: String,
    enableLogger: Boolean = false,
    isMultiVenue: Boolean = false,
    isThemePark: Boolean = false,
    isSkiResort: Boolean = false,

    showTrailsAndWeather: Boolean = true,
    useLegacyAddTicket: Boolean = false,
    isIdentityEnabled: Boolean = false,
    isTakeoverEnabled: Boolean = false,
    isEnhancedHomeEnabled: Boolean = false,

    isDeleteTicketEnabled: Boolean = false,
    isTicketDualityModeEnabled: Boolean = false,
    isIdentityEmailOptInEnabled: Boolean = false,
    isIdentityFacebookSignInEnabled: Boolean = false,
    shouldRetrieveShows: Boolean = false,
    shouldRetrieveEvents: Boolean = false,
    hasPromotedEvents: Boolean = false,
    isIdentityPasswordVerificationEnabled: Boolean = false,
    isTicketModuleEnabled: Boolean = false,

    // ── Group 5: Numeric & Timing (1) ─────────────────────────────────────────
    eventDayLimit: Int = 0,

    // ── Group 6: Identity & Auth (6) ─────────────────────────────────────────
    tokenBaseUrl: String = "",
    identityBaseUrl: String = "",
    identityUserName: String = "",
    identityUserPassword: String = "",
    auth0ClientId: String = "",
    auth0RedirectUri: String = "",

    // ── Group 7: External URLs & Version (3) ──────────────────────────────────
    takeOverUrl: String = "",
    multiVenueUrl: String = "",
    serverContentVersion: String = "",

    isShuttleEnabled: Boolean = false,
    isAnonymousRWTGated: Boolean = false,
    isLocationRWTGated: Boolean = false,
    isFoodAndBeverageEnabled: Boolean = false,
    isUserPreferencesEnabled: Boolean = false,

    versionName: String = ""
) {
    val baseUrl: String = baseUrl
    val entitlementsTicketsBaseUrl: String = entitlementsTicketsBaseUrl
    val appIdForServer: String = appIdForServer
    val customerId: String = customerId
    val appServerUserName: String = appServerUserName
    val appServerPassword: String = appServerPassword
    // The list reference is kept as passed. If a caller hands in a mutable list and later changes
    // it, this property shows the change.
    val venueIdList: List<String> = venueIdList
    // This has no default, so every call site must supply it. Nothing here checks it against
    // venueIdList or isMultiVenue.
    val singleVenueId: String = singleVenueId
    val enableLogger: Boolean = enableLogger
    val isMultiVenue: Boolean = isMultiVenue
    val isThemePark: Boolean = isThemePark
    val isSkiResort: Boolean = isSkiResort
    // This is the only flag that defaults to true, so it must be turned off explicitly.
    val showTrailsAndWeather: Boolean = showTrailsAndWeather
    val useLegacyAddTicket: Boolean = useLegacyAddTicket
    val isIdentityEnabled: Boolean = isIdentityEnabled
    val isTakeoverEnabled: Boolean = isTakeoverEnabled
    val isEnhancedHomeEnabled: Boolean = isEnhancedHomeEnabled
    val isDeleteTicketEnabled: Boolean = isDeleteTicketEnabled
    val isTicketDualityModeEnabled: Boolean = isTicketDualityModeEnabled
    val isIdentityEmailOptInEnabled: Boolean = isIdentityEmailOptInEnabled
    val isIdentityFacebookSignInEnabled: Boolean = isIdentityFacebookSignInEnabled
    val shouldRetrieveShows: Boolean = shouldRetrieveShows
    val shouldRetrieveEvents: Boolean = shouldRetrieveEvents
    val hasPromotedEvents: Boolean = hasPromotedEvents
    val isIdentityPasswordVerificationEnabled: Boolean = isIdentityPasswordVerificationEnabled
    val isTicketModuleEnabled: Boolean = isTicketModuleEnabled
    val eventDayLimit: Int = eventDayLimit
    val tokenBaseUrl: String = tokenBaseUrl
    val identityBaseUrl: String = identityBaseUrl
    val identityUserName: String = identityUserName
    val identityUserPassword: String = identityUserPassword
    val auth0ClientId: String = auth0ClientId
    val auth0RedirectUri: String = auth0RedirectUri
    val takeOverUrl: String = takeOverUrl
    val multiVenueUrl: String = multiVenueUrl
    val serverContentVersion: String = serverContentVersion
    val isShuttleEnabled: Boolean = isShuttleEnabled
    val isAnonymousRWTGated: Boolean = isAnonymousRWTGated
    val isLocationRWTGated: Boolean = isLocationRWTGated
    val isFoodAndBeverageEnabled: Boolean = isFoodAndBeverageEnabled
    val isUserPreferencesEnabled: Boolean = isUserPreferencesEnabled
    val versionName: String = versionName
}
