package io.te2.defaults

/**
 * Builds the defaults module from the modules that the application has made by now (maps, POI,
 * user, tracker, season passes), so that it joins them and hands venue changes and tracker events
 * between them. The tickets module comes later (BaseApplication.makeTokenCall).
 */
internal fun initializeDefaultModuleAsync(defaultsModuleConfig: DefaultsModuleConfig, application: BaseApplication) {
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
}
