package io.te2.refapp.remoteConfig

// suspends until the local defaults have been applied
suspend fun blockTillDefaultsApplied() {
    // Completed in initializeRemoteConfig; stays pending forever if that fails before completing.
    RemoteConfigRepository.firebaseRemoteConfigDeferred.await()
}
