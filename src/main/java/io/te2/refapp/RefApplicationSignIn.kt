/*
 * Runs the sign-in sequence. It clears stored data, marks commerce and the poi module as signed
 * in, and runs IO work off the main thread. Then it sets up the account plugins and Mappy.
 */
package io.te2.refapp

import io.te2.refapp.user.AppMappyManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import te2.io.commerce.CommerceRepository

internal suspend fun signInAndInitialize(application: RefApplication) {
    try {
        application.dataStore?.clearDataStore()
        CommerceRepository.onUserSignIn()
        application.poiModule.setUserSignedIn(true)
        withContext(Dispatchers.IO) {
            signInIoWork(application)
        }
        application.pluginManager.setUpUserModuleAccountOverviewFragmentPlugin()
        AppMappyManager.initializeMappy(application)
    } catch (ex: Exception) {
        ex.printStackTrace()
    } finally {
        // This runs even when an earlier step throws, so the listener always hears of login
        // success.
        application.navigationListener?.onLoginSuccess()
    }
}
