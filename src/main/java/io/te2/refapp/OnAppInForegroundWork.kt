package io.te2.refapp

import io.te2.defaults.DefaultsModule
import io.te2.defaults.takeover.TakeoverDataHolderRepository
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import kotlinx.coroutines.delay
import timber.log.Timber

suspend fun onAppInForegroundWork() {
    //First get remote config updated data and remote confg update variables
    if (RemoteConfigRepository.hasBeenInitialized()) {
        // Both remote config steps are skipped until the repository has been initialized.
        RemoteConfigRepository.fetchAndActivateDataFromFirebaseRemoteConfig()
        TakeoverDataHolderRepository.takeoverRemoteConfig = RemoteConfigRepository.getTakeOverRemoteConfig()
    }
    // Suspends for two seconds without blocking the thread. Any exception from posting standing
    // offers is only logged.
    delay(2000)
    //Update the standing offers after a short delay
    //Recommend to call this on your Foreground Application call
    try {
        //Post standing offers each time the app comes to the foreground
        DefaultsModule.getInstance().postStandingOffer()
    } catch (exception: Exception) {
        //Get any exceptions when setting the standing offer(s)
        Timber.e(exception)
    }
}
