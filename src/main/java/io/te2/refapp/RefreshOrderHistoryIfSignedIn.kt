/*
 * Refreshes order history only when the remote flag enables it and the user is signed in;
 * otherwise it returns without doing anything.
 */
package io.te2.refapp

import io.te2.refapp.remoteConfig.RemoteConfigRepository
import te2.io.commerce.CommerceRepository
import te2.io.userpreferences.UserPreferencesRepository

internal suspend fun refreshOrderHistoryIfSignedIn() {
    if (!RemoteConfigRepository.isOrderHistoryEnabled()) {
        return
    }

    if (UserPreferencesRepository.isUserSignedIn()) {
        CommerceRepository.clearAndRefreshOrderHistoryDataAsync()
    }
}
