/*
 * Clears the UserPreferencesRepository cache through clearCacheAsync from a suspending context.
 */
package io.te2.refapp

import te2.io.userpreferences.UserPreferencesRepository

suspend fun clearUserPreferencesCache() {
  UserPreferencesRepository.clearCacheAsync()
}
