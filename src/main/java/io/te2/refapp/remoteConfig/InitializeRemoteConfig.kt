/*
 * Builds local Remote Config defaults for the current venue and each listed venue, stores them in
 * RemoteConfigRepository and releases coroutines suspended in blockTillDefaultsApplied. With a
 * context it also obtains the Firebase instance on the IO dispatcher, applies default settings,
 * pushes the defaults and enqueues the fetch worker. On any exception it prints the trace and
 * still completes the deferred, without setting defaultsHaveBeenSet.
 */
package io.te2.refapp.remoteConfig

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.te2.defaults.DefaultsModuleConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Firebase Remote Config initialization
suspend fun initializeRemoteConfig(context: Context?, defaultsModuleConfig: DefaultsModuleConfig) {
    try {
        // context may be null, in which case Firebase itself is left untouched
        if (context != null) {
            withContext(Dispatchers.IO) { FirebaseRemoteConfig.getInstance() }
        }
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        if (context != null) {
            RemoteConfigRepository.getFirebaseRemoteConfig().setConfigSettingsAsync(remoteConfigSettings)
        }
        val localDefaults = mutableMapOf<String, String>()
        RemoteConfigRepository._skiPatrolContactInfo = defaultsModuleConfig.skiPatrolContactInfo
        val (venueKey, venueDefaults) = RemoteConfigRepository.createDefaultsJsonObjectPair(
            RemoteConfigRepository.venueId.replace("-", "_"),
            defaultsModuleConfig,
            context)
        // Keys join the environment key and the returned venue key with an underscore, and venue
        // ids are passed with hyphens turned into underscores; a later venue giving the same key
        // replaces the earlier entry.
        localDefaults.put("${RemoteConfigRepository.environment.key}_${venueKey}", venueDefaults)
        RemoteConfigRepository.venueIdList.map { venueId ->
            venueId.replace("-", "_")
        }.forEach { venueId ->
            val pair = RemoteConfigRepository.createDefaultsJsonObjectPair(venueId, defaultsModuleConfig, context)
            localDefaults.put("${RemoteConfigRepository.environment.key}_${pair.first}", pair.second)
        }
        RemoteConfigRepository.localDefaults = localDefaults
        if (context != null) {
            // The returned Task is not awaited, so waiters may resume before Firebase has applied
            // these defaults.
            RemoteConfigRepository.getFirebaseRemoteConfig().setDefaultsAsync(RemoteConfigRepository.localDefaults)
        }
        RemoteConfigRepository.firebaseRemoteConfigDeferred.complete(Unit)
        RemoteConfigRepository.defaultsHaveBeenSet = true
        if (context != null) {
            RemoteConfigFetchWorker.enqueueUniqueRemoteConfigFetchWorkRequest(context)
        }
    } catch (e: Exception) {
        // Errors are swallowed; waiters are still released so they do not stay suspended.
        e.printStackTrace()
        RemoteConfigRepository.firebaseRemoteConfigDeferred.complete(Unit)
    }
}
