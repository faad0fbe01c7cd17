/*
 * UI states for the user-module splash: Loading until a result exists, then Success carrying the
 * optional user UUID and target screen.
 */
package com.renvodex.android.te2.user.viewmodel

import com.renvodex.android.te2.user.navigation.UserModuleScreen

sealed class UserModuleSplashUiState {
    object Loading : UserModuleSplashUiState()
    class Success(
        val userUid: String?,
        val screen: UserModuleScreen
    ) : UserModuleSplashUiState()
}
