/*
 * Decides which user-module screen to open after sign-in checks. init() asks AuthManager whether a
 * user is signed in and for the cached user UUID, then publishes Success with that UUID and the
 * chosen screen; clear() puts the state back to Loading. The multi-venue flag is read once from
 * saved state and passed into whichever screen is chosen.
 */
package com.renvodex.android.te2.user.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvodex.android.te2.user.navigation.UserModuleScreen
import com.renvodex.te2.core.auth.AuthManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class UserModuleSplashFragmentViewModel(
    state: SavedStateHandle
) : ViewModel() {

    private val _userModuleSplashUiState: MutableStateFlow<UserModuleSplashUiState> =
        MutableStateFlow(UserModuleSplashUiState.Loading)
    var userModuleSplashUiState: StateFlow<UserModuleSplashUiState> = _userModuleSplashUiState

    var userUid: String? = null

    /**
     * An absent key, or one holding null, falls back to false.
     */
    private val isComingFromMultiVenue: Boolean = state["args_is_multivenue_isComingFromMultiVenue"] ?: false

    init {
        Timber.e("isComingFromMultiVenue = $isComingFromMultiVenue")
    }

    fun init() {
        viewModelScope.launch {
            val signedIn = isUserSignedIn()
            val uuid = getUserUuid()
            // determineScreen reads the userUid field, which getUserUuid has just set to the same
            // value as uuid, so getUserUuid must run first or a stale value would be used.
            val screen = determineScreen(signedIn, userUid)
            _userModuleSplashUiState.value = UserModuleSplashUiState.Success(uuid, screen)
        }
    }

    suspend fun isUserSignedIn(): Boolean {
        // A null AuthManager instance or a null result both count as signed out, because only true
        // passes the comparison.
        return AuthManager.getInstance()?.isUserSignedInAsync() == true
    }

    /**
     * Any exception from the cache lookup is swallowed and userUid is left null, which later
     * selects the pre-sign-in screen.
     */
    private suspend fun getUserUuid(): String? = try {
        userUid = fetchUserUuidFromCache()
        userUid
    } catch (e: Exception) {
        e.printStackTrace()
        userUid = null
        null
    }

    suspend fun fetchUserUuidFromCache(): String? =
        AuthManager.getInstance()?.retrieveUserUUIdAsync()

    private fun determineScreen(isSignedIn: Boolean, userUuid: String?): UserModuleScreen {
        // Example: signed in but no cached UUID still gives PreSignInScreen.
        return if (isSignedIn && userUuid != null) {
            UserModuleScreen.AccountOverviewScreen(userUuid, isComingFromMultiVenue)
        } else {
            UserModuleScreen.PreSignInScreen(isComingFromMultiVenue)
        }
    }

    /**
     * Collectors see Loading again until the next init() publishes a new Success.
     */
    fun clear() {
        _userModuleSplashUiState.value = UserModuleSplashUiState.Loading
    }
}
