package io.te2.refapp

import io.te2.refapp.user.AppMappyManager
import te2.io.userpreferences.UserPreferencesRepository

/**
 * Returns the function produced by initializing Mappy, which happens after the token fetch, cache
 * clearing and plugin setup.
 */
suspend fun setUpUserServices(application: RefApplication): () -> Unit {
    application.fetchToken()
    //Make sure to clear the user cache from the current logged in user
    UserPreferencesRepository.clearCacheAsync()
    application.registerUserForDranoRen()

    //We need to set up the click listeners in the User Module through the Plugin Manager
    application.pluginManager.setUpUserModuleAccountOverviewFragmentPlugin()

    //Make sure to initialize Mappy through the app level
    return AppMappyManager.initializeMappy(application)
}
