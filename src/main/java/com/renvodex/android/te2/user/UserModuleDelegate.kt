package com.renvodex.android.te2.user

import android.content.Intent
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.model.TransactionResponse
import com.renvodex.te2.core.model.User

/**
 * What the user module asks of the app: authentication and its session, and the screens around
 * sign-in. The app hands one in to UserModule.createUserModule.
 */
interface UserModuleDelegate {

    fun requestAuthenticate(authRequest: AuthRequest, callback: DataCallback<String>)

    /**
     * @return the session id of the authenticated user.
     */
    suspend fun requestAuthenticateAsync(authRequest: AuthRequest): String

    suspend fun performTokenExchangeRequest(data: Intent?)

    suspend fun getWebViewIntent(): Intent?

    suspend fun endSession()

    fun onUserSignIn(user: User)

    suspend fun onUserSignOut(isForcedLogOut: Boolean)

    suspend fun onAccountCreated(uuid: String, email: String, accessToken: String, refreshToken: String)

    fun onAccountValidated(uuid: String, email: String, accessToken: String, refreshToken: String)

    fun onSignUpSuccess()

    fun shouldSignInUser(): TransactionResponse

    fun shouldSignOutUser(): TransactionResponse

    fun signInDenied()

    fun signInForced()

    fun showTitle(title: String, backButton: Boolean)
}
