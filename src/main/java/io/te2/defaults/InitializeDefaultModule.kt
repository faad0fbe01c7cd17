package io.te2.defaults

/**
 * Builds the defaults module from the modules that the application has made by now (maps, POI,
 * user, tracker, season passes), so that it joins them and hands venue changes and tracker events
 * between them. The tickets module comes later (BaseApplication.makeTokenCall).
 * Once for each application: a navigation activity that a link creates before this posted start has
 * run makes the module itself (BaseNavigationActivity.onCreate), and the posted start keeps it.
 * Returns whether this call made it.
 */
internal fun initializeDefaultModuleAsync(defaultsModuleConfig: DefaultsModuleConfig, application: BaseApplication): Boolean {
    if (defaultsModuleApplication === application) return false
    defaultsModuleApplication = application
    DefaultsModule.initialize(
        application = application,
        defaultsModuleConfig = defaultsModuleConfig,
        baseModuleConfig = application.baseModuleConfig,
        trackerModule = application.trackerModule,
        mapsModule = application.mapsModule,
        poiModule = application.poiModule,
        userModule = application.userModule,
        googleAnalytics = application.googleAnalytics,
        ticketsModule = null,
        seasonPassModule = application.seasonPassModule,
        authManager = application.authManager
    )
    return true
}

/** The application whose start has made DefaultsModule. */
private var defaultsModuleApplication: BaseApplication? = null
