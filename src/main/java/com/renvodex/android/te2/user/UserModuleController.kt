/*
 * Drives the signed-in user's profile and session by combining a repository for profile and
 * account calls, a delegate that performs authentication and reports sign-in state to the host
 * app, and a local cache holding the user's UUID, email, profile and verification flag. Most
 * public methods forward directly to the repository or delegate. The sign-in paths first resolve
 * an account id, falling back to the cached email, then authenticate through the delegate, fetch a
 * fresh profile and record it with notifyUserSignIn. If the profile fetch fails after
 * authentication, the delegate is usually told the user signed out, and known error messages
 * become a localized SignInFailedException. Callback-based Rx methods and suspend methods run
 * parallel versions of the same flow.
 */
package com.renvodex.android.te2.user

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.facebook.login.LoginManager
import com.renvodex.android.te2.user.api.NoSuchProfileException
import com.renvodex.android.te2.user.api.SignInFailedException
import com.renvodex.android.te2.user.api.SignedInButNoSuchProfileException
import com.renvodex.android.te2.user.model.NoCachedEmailException
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.plugin.PluginProvider
import com.renvodex.android.te2.user.transform.Transforms
import com.renvodex.android.te2.user.util.CommonUtil
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.CredentialType
import com.renvodex.te2.core.auth.model.error.AccountLockedException
import com.renvodex.te2.core.model.Place
import com.renvodex.te2.core.model.TransactionResponse
import com.renvodex.te2.core.model.User
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield

/**
 * The UserModuleController.
 *
 *
 * This class provides various attributes and methods to drive the data flow of
 * User's profile with the Module.
 */
@Singleton
class UserModuleController
@Inject constructor(internal var userRepository: UserRepository,
                    internal var userModuleDelegate: UserModuleDelegate,
                    private val userCache: UserCache) {

    // Exact, case-sensitive matches against Throwable.message in all three failure handlers; only
    // these three texts are turned into SignInFailedException, so "Unauthorized" or
    // "INVALID_GRANT" would pass through unchanged.
    companion object {

        const val ERROR_UNAUTHORIZED = "UNAUTHORIZED"
        const val ERROR_INVALID_GRANT = "invalid_grant"
        const val ERROR_INCORRECT_CREDENTIALS = "INCORRECT_CREDENTIALS"
    }

    // Field-injected after construction and used only to load the incorrect-credentials string;
    // touching it before injection throws UninitializedPropertyAccessException.
    @Inject
    internal lateinit var context: Context

    //selected place
    var place: Place? = null

    // Read at sign-in time, both to choose the credential type and to decide whether to log out of
    // Facebook after a failed profile fetch.
    @Inject
    lateinit var userModuleConfig: UserModuleConfig
        internal set

    @Inject
    lateinit var pluginProvider: PluginProvider
        internal set

    // Used only by the email/password sign-in paths; for example, with federated sign-in enabled
    // the request carries FEDERATED, otherwise CREDENTIAL. Facebook sign-in sets its own type.
    private fun getSignInCredentialType(): CredentialType {
        return if (userModuleConfig.isFederatedSignInEnabled) {
            CredentialType.FEDERATED
        } else {
            CredentialType.CREDENTIAL
        }
    }

    // A user counts as signed in only when the cached UUID is neither null nor empty.
    @Deprecated("Check sign-in state with AuthManager instead")
    val isUserSignedIn: Boolean
        get() = !TextUtils.isEmpty(userCache.fetchUserUUID())

    val isAccountVerified: Boolean
        get() = userCache.isAccountVerified

    fun setAccountVerified(isVerified: Boolean) {
        userCache.isAccountVerified = isVerified
    }

    /**
     * Use this method to let the UserModule know a user has signed in, such that the
     * Module can update the user cache and notify listeners.
     */
    fun notifyUserSignIn(userProfile: UserProfile) {
        // Clearing first ensures no value from a previous user survives alongside the new profile.
        userCache.clear()
        userCache.storeUserProfile(userProfile)
        userCache.storeUserUUID(userProfile.uuid)
        // Use the email from the user profile instead of the sign-in email.
        userCache.storeUserEmail(userProfile.email)
        // Reaching this point means sign-in completed, so the verified flag is forced to true
        // regardless of its earlier value.
        userCache.isAccountVerified = true
        // The delegate is notified last, so listeners reacting to the sign-in already see a fully
        // populated cache.
        userModuleDelegate.onUserSignIn(Transforms.userProfileToUser(userProfile))
    }

    /**
     * Use this method to notify the UserModule a user has performed a sign
     * out such that the Module can invalidate caches and notify listeners.
     */
    suspend fun notifyUserSignOut(isForcedLogOut: Boolean = false) {
        // The cache is emptied before listeners are told, so any of them reading it gets no stale
        // user data.
        userCache.clear()
        userModuleDelegate.onUserSignOut(isForcedLogOut)
    }

    fun shouldSignOutUser(): TransactionResponse {
        return userModuleDelegate.shouldSignOutUser()
    }

    /**
     * Use this method to request the latest user profile data
     * fetched from the data layer.
     */
    fun retrieveUserProfile(): Observable<UserProfile> {
        return userRepository.fetchUserProfile()
    }

    suspend fun retrieveUserProfileAsync(): UserProfile {
        return userRepository.fetchUserProfileAsync()
    }

    suspend fun retrieveUserProfileFromCache(): UserProfile? {
        return userRepository.fetchCachedUserProfileAsync()
    }

    suspend fun createAccountAsync(userProfile: UserProfile, password: String): String? {
        return userRepository.createAccountAsync(userProfile, password)
    }

    fun updateUserProfile(userProfile: UserProfile): Completable {
        return userRepository.updateUserProfile(userProfile)
    }

    suspend fun updateUserProfileAsync(userProfile: UserProfile) {
        return userRepository.updateUserProfileAsync(userProfile)
    }

    suspend fun deleteAccount() = userRepository.deleteAccount()

    fun validateAccount(email: String, otp: String): Completable {
        return userRepository.validateAccount(email, otp)
    }

    fun sendOneTimePassword(email: String): Completable {
        return userRepository.sendOneTimePassword(email)
    }

    suspend fun performTokenExchangeRequest(data: Intent?) = userModuleDelegate.performTokenExchangeRequest(data)

    suspend fun getWebViewIntent(): Intent? = userModuleDelegate.getWebViewIntent()

    /**
     * Throws NoCachedEmailException if neither the given email nor a cached email is available.
     */
    @Throws(NoCachedEmailException::class)
    fun sendForgotPasswordRequest(email: String?): Completable {
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(userCache.fetchUserEmail())) {
            throw NoCachedEmailException()
        }
        return userRepository.sendForgotPasswordRequest(email)
    }

    @Deprecated("use resetPasswordAsync() instead", ReplaceWith("resetPasswordAsync()"))
    fun resetPassword(email: String, newPassword: String, otp: String): Completable {
        return userRepository.resetPassword(email, newPassword, otp)
    }

    suspend fun resetPasswordAsync(email: String, newPassword: String, otp: String) {
        return userRepository.resetPasswordAsync(email, newPassword, otp)
    }

    fun changePassword(oldPassword: String, newPassword: String): Completable {
        return userRepository.changePassword(oldPassword, newPassword)
    }

    /**
     * Use this method to sign in a user with the provided credentials.
     */
    @Deprecated("Use getSignIn() instead")
    @Throws(NoCachedEmailException::class)
    fun getSignInObservable(email: String?,
                            password: String): Observable<UserProfile> {
        //Use the cached email if no email passed in.
        val accountId = if (TextUtils.isEmpty(email)) {
            // An empty or null argument falls back to the email cached at the last sign-in.
            userCache.fetchUserEmail()
        } else {
            email
        }
        // The exception is thrown synchronously at call time, before any Observable exists, so
        // subscribers never see it through onError.
        if (TextUtils.isEmpty(accountId)) {
            throw NoCachedEmailException()
        } else {
            // Observable.create defers authentication until subscription, and each new
            // subscription starts a separate authentication request.
            return Observable.create { emitter -> authenticate(AuthRequest().apply { this.accountId = accountId; this.credential = password; this.credentialType = getSignInCredentialType() }, emitter) }
        }
    }

    /**
     * Use this method to sign in a user with a Facebook access token.
     */
    fun getSignInObservable(facebookAccessToken: String): Observable<UserProfile> =
        Observable.create { emitter -> authenticate(AuthRequest().apply { this.credential = facebookAccessToken; this.credentialType = CredentialType.FACEBOOK }, emitter) }

    // Suspend counterpart of the email sign-in: the same email fallback and exception, but the
    // password may be null and is passed on as the credential unchanged.
    @Throws(NoCachedEmailException::class)
    suspend fun getSignIn(email: String?,
                            password: String?): UserProfile? {
        //Use the cached email if no email passed in.
        val accountId = if (TextUtils.isEmpty(email)) {
            userCache.fetchUserEmail()
        } else {
            email
        }
        if (TextUtils.isEmpty(accountId)) {
            throw NoCachedEmailException()
        } else {
            return authenticateAsync(AuthRequest().apply { this.accountId = accountId; this.credential = password; this.credentialType = getSignInCredentialType() })
        }
    }

    // Performs no authentication itself; it only fetches the profile and records the sign-in, so
    // it must be called once an Auth0 session already exists.
    suspend fun getUserProfileForAuth0(): UserProfile? {
        return fetchUserProfileAfterAuth0Authentication()
    }

    /**
     * Fetches the cached profile. If not available, loads remotely.
     */
    internal suspend fun fetchUserProfilePreferCacheAsync(): UserProfile? {
        // A null cached profile triggers a remote fetch, whose result is returned as is.
        var cachedProfile = userRepository.fetchCachedUserProfileAsync()
        if (cachedProfile == null) {
            cachedProfile = userRepository.fetchUserProfileAsync()
        }
        return cachedProfile
    }

    internal fun fetchCachedUser(): Single<User> {
        return userRepository.fetchCachedUserProfile()
    }

    @Deprecated("Use authenticateAsync() instead")
    private fun authenticate(authRequest: AuthRequest, emitter: ObservableEmitter<UserProfile>) {
        // The string delivered to onData is used only to build SignedInButNoSuchProfileException
        // on the Facebook path.
        userModuleDelegate.requestAuthenticate(authRequest, object : DataCallback<String> {
            override fun onData(data: String) {
                //Fetch the user profile from the store
                userRepository.fetchUserProfile(true)
                        .compose(CommonUtil.applyStreamSchedulersToObservable())
                        .subscribe({ userProfile ->
                            run {
                                // The cache is updated even if the subscriber has already
                                // disposed, because the disposal check comes after this call.
                                notifyUserSignIn(userProfile)
                                if (!emitter.isDisposed) {
                                    emitter.onNext(userProfile)
                                }
                            }
                        }, { throwable ->
                            if (!emitter.isDisposed) {
                                // For Facebook, a missing profile is reported as
                                // SignedInButNoSuchProfileException carrying the delegate's
                                // string, and the delegate is not told of a sign-out in that case.
                                if (authRequest.credentialType == CredentialType.FACEBOOK) {
                                    if (throwable is NoSuchProfileException) {
                                        emitter.onError(SignedInButNoSuchProfileException(data, throwable))
                                    }
                                    else {
                                        // Any other profile error on the Facebook path ends the
                                        // Facebook SDK session, when enabled, before the app
                                        // delegate is told of a sign-out.
                                        if (userModuleConfig.isFacebookSignInEnabled) {
                                            //Sign out as soon as possible from Facebook
                                            LoginManager.getInstance().logOut()
                                        }
                                        // Notify the app delegate to clear session
                                        runBlocking {
                                            // runBlocking is needed because this callback cannot
                                            // suspend; it blocks the current thread until
                                            // onUserSignOut returns.
                                            userModuleDelegate.onUserSignOut(isForcedLogOut = false)
                                        }
                                        emitter.onError(throwable)
                                    }
                                } else {
                                    // Non-Facebook credentials skip the no-profile special case:
                                    // every profile fetch error signs out and is emitted
                                    // unchanged.
                                    runBlocking {
                                        userModuleDelegate.onUserSignOut(isForcedLogOut = false)
                                    }
                                    emitter.onError(throwable)
                                }
                            }
                        })
            }

            // Authentication itself failed, so no profile is fetched and the delegate is not told
            // of a sign-out.
            override fun onError(throwable: Throwable) {
                if (!emitter.isDisposed) {
                    Log.e("UserModuleController", "Unable to login: " + throwable + ", " + throwable.message)
                    when {
                        throwable is AccountLockedException -> emitter.onError(throwable)
                        // For example, a failure with message "invalid_grant" reaches the
                        // subscriber as SignInFailedException with the localized
                        // incorrect-credentials text.
                        ERROR_INVALID_GRANT == throwable.message || ERROR_UNAUTHORIZED == throwable.message || ERROR_INCORRECT_CREDENTIALS == throwable.message -> emitter.onError(SignInFailedException(context.getString(R.string.te2_user_error_incorrect_credentials)))
                        else -> emitter.onError(throwable)
                    }
                }
            }
        })
    }

    // Every failure, from authentication or from the profile fetch, ends in the outer catch, which
    // logs it, records failedLogin and applies the same error mapping as the Rx path.
    private suspend fun authenticateAsync(authRequest: AuthRequest): UserProfile {
        try {
            // The returned session id is kept only to build SignedInButNoSuchProfileException if
            // the Facebook profile fetch finds no profile.
            val sessionId = userModuleDelegate.requestAuthenticateAsync(authRequest)

            try {
                //Fetch the user profile from the store
                val userProfile = userRepository.fetchUserProfileAsync(true)
                notifyUserSignIn(userProfile)
                // The userSignedIn analytics event is logged only after the cache and delegate
                // have been updated.
                CoreAnalytics.log(CoreAnalyticsEventFactory.userSignedIn())
                // Each yield rethrows cancellation, so a cancelled coroutine leaves through
                // CancellationException, skipping the sign-out, logging and error mapping below;
                // if cancelled here, the sign-in already recorded stays in place.
                yield()
                return userProfile

            } catch (throwable: Throwable) {
                yield()

                try {
                    if (authRequest.credentialType == CredentialType.FACEBOOK) {
                        if (throwable is NoSuchProfileException) {
                            throw SignedInButNoSuchProfileException(sessionId, throwable)
                        } else {
                            if (userModuleConfig.isFacebookSignInEnabled) {
                                //Sign out as soon as possible from Facebook
                                LoginManager.getInstance().logOut()
                            }
                            // Notify the app delegate to clear session
                            userModuleDelegate.onUserSignOut(isForcedLogOut = false)
                            throw throwable
                        }
                    } else {
                        // Notify the app delegate to clear session
                        userModuleDelegate.onUserSignOut(isForcedLogOut = false)
                        throw throwable
                    }
                } catch (throwable: Throwable) {
                    // Rethrows unchanged, so SignedInButNoSuchProfileException and the original
                    // profile errors still pass through the outer catch's logging and mapping.
                    throw throwable
                }
            }
        } catch (throwable: Throwable) {

            yield()
            Log.e("UserModuleController", "Unable to login: " + throwable + ", " + throwable.message)
            // failedLogin is recorded for profile fetch failures too, not only for rejected
            // credentials.
            CoreAnalytics.log(CoreAnalyticsEventFactory.failedLogin())

            when {
                // AccountLockedException is checked first, so it is never turned into
                // SignInFailedException, whatever its message.
                throwable is AccountLockedException -> throw throwable
                ERROR_INVALID_GRANT == throwable.message || ERROR_UNAUTHORIZED == throwable.message || ERROR_INCORRECT_CREDENTIALS == throwable.message -> throw SignInFailedException(context.getString(R.string.te2_user_error_incorrect_credentials))
                else -> throw throwable
            }
        }
    }

    // Unlike authenticateAsync, this method signs out on every failure, with no Facebook special
    // case and no analytics events.
    private suspend fun fetchUserProfileAfterAuth0Authentication(): UserProfile {
        try {
            val userProfile = userRepository.fetchUserProfileAsync(true)
            notifyUserSignIn(userProfile)
            return userProfile

        } catch (throwable: Throwable) {

            // A cancelled coroutine exits here, before the delegate hears of a sign-out.
            yield()
            // Notify the app delegate to clear session
            userModuleDelegate.onUserSignOut(isForcedLogOut = false)
            Log.e("UserModuleController", "Unable to login: " + throwable + ", " + throwable.message)

            when {
                throwable is AccountLockedException -> throw throwable
                ERROR_INVALID_GRANT == throwable.message || ERROR_UNAUTHORIZED == throwable.message || ERROR_INCORRECT_CREDENTIALS == throwable.message -> throw SignInFailedException(context.getString(R.string.te2_user_error_incorrect_credentials))
                else -> throw throwable
            }
        }
    }

    // Only null yields an empty Maybe; an empty string is emitted as a value, unlike the isEmpty
    // check in isUserSignedIn.
    fun fetchUserUuidMaybe(): Maybe<String> {
        val uuid = userCache.fetchUserUUID()
        return if (uuid == null) Maybe.empty() else Maybe.just(uuid)
    }

    fun fetchUserEmail(): String? {
        return userCache.fetchUserEmail()
    }

    // Denial, forced sign-in and the sign-in decision are owned by the delegate; this class keeps
    // no state for them.
    fun signInDenied() {
        userModuleDelegate.signInDenied()
    }

    fun shouldSignInUser(): TransactionResponse {
        return userModuleDelegate.shouldSignInUser()
    }

    fun signInForced() {
        userModuleDelegate.signInForced()
    }

    fun showTitle(title: String, backButton: Boolean) {
        userModuleDelegate.showTitle(title, backButton)
    }

    // Network state changes are passed to the repository, which decides how to react to them.
    fun onNetworkConnected() {
        userRepository.onNetworkConnected()
    }

    fun onNetworkDisconnected() {
        userRepository.onNetworkDisconnected()
    }
}
