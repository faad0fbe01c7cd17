package io.te2.refapp

import io.te2.refapp.user.AppMappyManager

internal suspend fun registerUserAndInitializeMappy(application: RefApplication) {
    application.apply {
        // Stored data is cleared before registering, as sign-in also does.
        dataStore?.clearDataStore()
        registerUserForDranoRen()
        // The new account is signed in: the Me tab gets its signed-in plugin sections, as after sign-in.
        pluginManager.setUpUserModuleAccountOverviewFragmentPlugin()
        AppMappyManager.initializeMappy(application)
    }
}
