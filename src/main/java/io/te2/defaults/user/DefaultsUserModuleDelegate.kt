package io.te2.defaults.user

import android.content.Intent
import com.renvodex.android.te2.user.UserModuleDelegate
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.model.TransactionResponse
import com.renvodex.te2.core.model.User
import io.te2.defaults.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * What the user module asks of the app: sign-in and its tokens go to the AuthManager, the screens
 * around them to the activity that is showing (BaseApplication.navigationListener).
 */
class DefaultsUserModuleDelegate(
    private val application: BaseApplication,
    private val authManager: AuthManager
) : UserModuleDelegate {

    override fun requestAuthenticate(authRequest: AuthRequest, callback: DataCallback<String>) {
        authManager.authenticate(authRequest, callback)
    }

    override suspend fun requestAuthenticateAsync(authRequest: AuthRequest): String =
        authManager.authenticateAsync(authRequest)

    override suspend fun performTokenExchangeRequest(data: Intent?) {
        authManager.performTokenExchangeRequest(data)
    }

    override suspend fun getWebViewIntent(): Intent? = authManager.getWebViewIntent()

    override suspend fun endSession() {
        authManager.signOut()
    }

    override fun onUserSignIn(user: User) {
        application.setCustomerUuId(user.uuid)
        application.refreshPluginList()
        GlobalScope.launch(Dispatchers.Main) { application.onUserSignedIn() }
    }

    override suspend fun onUserSignOut(isForcedLogOut: Boolean) {
        // A sign-out from the app ends the session on the server too (AuthManager.signOut revokes the
        // refresh token, clears the caches and comes back here); one that AuthManager began has done so.
        if (authManager.isUserSignedInAsync()) authManager.signOut(isForcedLogOut) else authManager.clearCacheAfterLogout()
        application.refreshPluginList()
    }

    override suspend fun onAccountCreated(uuid: String, email: String, accessToken: String, refreshToken: String) {
        authManager.accountCreated(uuid, accessToken, refreshToken)
    }

    override fun onAccountValidated(uuid: String, email: String, accessToken: String, refreshToken: String) {
        GlobalScope.launch { authManager.accountCreated(uuid, accessToken, refreshToken) }
    }

    override fun onSignUpSuccess() {
        application.navigationListener?.onSignUpSuccess()
        GlobalScope.launch(Dispatchers.Main) { application.onAccountCreated() }
    }

    override fun shouldSignInUser() = TransactionResponse(true)

    override fun shouldSignOutUser() = TransactionResponse(true)

    override fun signInDenied() {
        application.backingShowSignInPrompt = false
    }

    override fun signInForced() {
        application.backingShowSignInPrompt = true
    }

    override fun showTitle(title: String, backButton: Boolean) {
        application.navigationListener?.showTitle(title, backButton)
    }
}
