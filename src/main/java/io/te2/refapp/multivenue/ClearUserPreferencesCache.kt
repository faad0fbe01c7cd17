package io.te2.refapp.multivenue

import te2.io.userpreferences.UserPreferencesRepository

/**
 * Clear the cache of the [UserPreferencesRepository].
 */
private suspend fun clearUserPreferencesCache() {
    // Callers resume only after this call returns, since it runs inside this suspend function.
    UserPreferencesRepository.clearCacheAsync()
}
