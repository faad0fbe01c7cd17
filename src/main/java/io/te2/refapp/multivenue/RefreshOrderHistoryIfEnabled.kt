package io.te2.refapp.multivenue

import io.te2.refapp.remoteConfig.RemoteConfigRepository
import te2.io.commerce.CommerceRepository
import te2.io.userpreferences.UserPreferencesRepository

/**
 * Refresh the order history if enabled and the user is signed in.
 *
 * @param remoteConfigRepository the remote config repository capable of checking if order
 * history is enabled.
 */
private suspend fun refreshOrderHistoryIfEnabled(remoteConfigRepository: RemoteConfigRepository) {
    // Checked first, so when disabled neither the sign-in check nor the refresh runs.
    if (!remoteConfigRepository.isOrderHistoryEnabled()) {
        return
    }

    // Signed-out users leave existing order history data untouched.
    if (UserPreferencesRepository.isUserSignedIn()) {
        CommerceRepository.clearAndRefreshOrderHistoryDataAsync()
    }
}
