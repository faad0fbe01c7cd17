package io.te2.refapp

import io.te2.refapp.user.AppMappyManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import te2.io.userpreferences.UserPreferencesRepository

suspend fun handleForceSignOut(application: RefApplication, forcedOut: Boolean) {
    //Whether the banner of why the user has been forced signed out was already shown
    var bannerShown: Boolean =
        application.dataStore?.getForceSignOutSnackBarShownStatus()?.first() ?: false
    // The snackbar is shown at most once, because its status is stored right after showing it.
    // Without a dataStore, the status reads as not shown every time.
    if (forcedOut && !bannerShown) {
        application.navigationListener?.showOneTimeForceSignOutSnackBar()
        application.dataStore?.updateForceSignOutSnackBarShownStatus()
    }
    //Make sure to clear the user cache from the current logged in user
    UserPreferencesRepository.clearCacheAsync()
    // Mappy setup runs on the IO dispatcher, and its returned value is dropped here.
    withContext(Dispatchers.IO) {
        //Initialize Mappy through the app level
        AppMappyManager.initializeMappy(application)
    }
}
