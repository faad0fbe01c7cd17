package com.solleto.home.compose

import com.renvodex.te2.core.auth.AuthManager
import kotlinx.coroutines.CoroutineScope

private class IsUserSignedIn : suspend CoroutineScope.() -> Boolean? {
    override suspend fun invoke(scope: CoroutineScope): Boolean? {
        // Without an AuthManager instance, this returns null rather than false.
        val authManager = AuthManager.getInstance() ?: return null
        return authManager.isUserSignedInAsync()
    }
}

/** Whether a user is signed in, or null while the app has no AuthManager. */
internal suspend fun CoroutineScope.checkLoggedIn(): Boolean? = IsUserSignedIn()(this)

internal suspend fun CoroutineScope.isLoggedIn(): Boolean? = checkLoggedIn()
