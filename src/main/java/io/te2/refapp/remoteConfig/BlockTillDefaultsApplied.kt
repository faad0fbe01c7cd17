package io.te2.refapp.remoteConfig

// suspends until the local defaults have been applied
suspend fun blockTillDefaultsApplied() {
    // Completed in initializeRemoteConfig, also when that fails.
    RemoteConfigRepository.firebaseRemoteConfigDeferred.await()
}
