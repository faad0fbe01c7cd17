/*
 * Mediates user profile and account operations between a local cache, a web service and a
 * delegate, exposing Rx and coroutine variants of most calls. Profile reads return the cached copy
 * unless it is missing, or the network flag is set and the copy is stale or a refresh is forced.
 * Successful server fetches store the profile and email and stamp the retrieval time that the
 * staleness check reads. Account creation and validation pass tokens to the delegate only when
 * uuid, access token and refresh token are all present. As a singleton, one network flag and one
 * timestamp are shared by every caller.
 */
package com.renvodex.android.te2.user

import com.google.common.base.Optional
import com.renvodex.android.te2.user.api.json.model.request.PasswordRequest
import com.renvodex.android.te2.user.api.json.model.response.AccountResponse
import com.renvodex.android.te2.user.api.webservice.UserWebService
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.transform.Transforms
import com.renvodex.te2.core.model.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserRepository @Inject internal constructor(
    private val userCache: UserCache,
    private val userWebService: UserWebService,
    private val userModuleDelegate: UserModuleDelegate,
    private val config: UserModuleConfig
) {

    /**
     * Epoch milliseconds of the last successful server fetch. Starting at 0 makes the cache count
     * as stale until the first fetch, unless the configured duration exceeds the current time.
     */
    private var lastUserProfileRetrievalTimeStamp: Long = 0
    /**
     * Starts true and changes only through onNetworkConnected and onNetworkDisconnected.
     */
    private var isConnectedToNetwork = true

    /**
     * With a timestamp of 1000 and a duration of 500, the profile counts as recent while now is
     * below 1500. At exactly 1500 the strict comparison makes it stale.
     */
    private val isRecentProfileInfo: Boolean
        get() = lastUserProfileRetrievalTimeStamp + config.profileCacheDuration > System.currentTimeMillis()

    /*
     *   Retrieve user profile.
     *   If cache is available and: there is network AND is not recent OR ignore cache is TRUE then make REST call
     *   Else return cache data
     *   If no cache data is available, then make REST call
     */
    @Deprecated("use fetchUserProfileAsync() instead", ReplaceWith("fetchUserProfileAsync()"))
    fun fetchUserProfile(ignoreCache: Boolean = false): Observable<UserProfile> {
        val cachedUserProfile = userCache.loadUserProfile()
        return if (cachedUserProfile == null) {
            retrieveUserProfile().toObservable()
        } else {
            // When the flag is false, the cached profile is returned even if ignoreCache is true.
            // When the flag is true, a refetch happens if the profile is stale or ignoreCache is
            // set.
            if (isConnectedToNetwork && (!isRecentProfileInfo || ignoreCache)) {
                retrieveUserProfile().toObservable()
            } else {
                Observable.just(cachedUserProfile)
            }
        }
    }

    /*
    *   Retrieve user profile.
    *   If cache is available and: there is network AND is not recent OR ignore cache is TRUE then make REST call
    *   Else return cache data
    *   If no cache data is available, then make REST call
    */
    suspend fun fetchUserProfileAsync(ignoreCache: Boolean = false): UserProfile = withContext(Dispatchers.IO) {
        // An empty cache always triggers a server call, whatever the network flag, so a service
        // failure reaches the caller.
        val cachedUserProfile = userCache.loadUserProfile()
        if (cachedUserProfile == null) {
            retrieveUserProfileAsync()
        } else {
            if (isConnectedToNetwork && (!isRecentProfileInfo || ignoreCache)) {
                retrieveUserProfileAsync()
            } else {
                cachedUserProfile
            }
        }
    }

    suspend fun fetchCachedUserProfileAsync(): UserProfile? = withContext(Dispatchers.IO) {
        userCache.loadUserProfile()
    }

    fun fetchCachedUserProfile(): Single<User> {
        // A missing cached profile becomes an error Single rather than an empty result.
        val cachedUserProfile = userCache.loadUserProfile() ?: return Single.error(IllegalStateException("Cached user is null"))
        return Observable.just(cachedUserProfile)
            .map(Transforms.userProfileToUser())
            .singleOrError()
    }

    fun onNetworkConnected() {
        isConnectedToNetwork = true
    }

    fun onNetworkDisconnected() {
        isConnectedToNetwork = false
    }

    /*
     * Retrieve user profile from the server and update timestamp
     */
    @Deprecated("use retrieveUserProfileAsync() instead", ReplaceWith("retrieveUserProfileAsync()"))
    private fun retrieveUserProfile(): Single<UserProfile> {
        // The cache writes and the timestamp sit in doOnSuccess, so nothing is stored until
        // subscription and a successful response. A failed call leaves the old cache and timestamp
        // in place.
        return userWebService.fetchProfile()
            .map(Transforms.profileResponseToUserProfile())
            .doOnSuccess { userProfile ->
                userCache.storeUserProfile(userProfile)
                lastUserProfileRetrievalTimeStamp = System.currentTimeMillis()
                if (userProfile.email != null) {
                    userCache.storeUserEmail(userProfile.email!!)
                }
            }
    }

    /*
       * Retrieve user profile from the server and update timestamp
       */
    suspend fun retrieveUserProfileAsync(): UserProfile = withContext(Dispatchers.IO) {
        userWebService.fetchProfileAsync().let {
            // A null response throws NullPointerException before any cache write. Otherwise the
            // profile is stored and then returned as the value of apply.
            Transforms.meResponseToUserProfile(it.let { response -> response!! }).apply {
                userCache.storeUserProfile(this)
                lastUserProfileRetrievalTimeStamp = System.currentTimeMillis()
                if (email != null) {
                    userCache.storeUserEmail(email!!)
                }
            }
        }
    }

    //region account modification

    /**
     * This method will return a string of the UUID.
     */
    suspend fun createAccountAsync(userProfile: UserProfile, password: String): String = withContext(Dispatchers.IO) {
        // First step is to transform Java object to model expected by API
        val accountRequest = Transforms.userProfileToAccountRequest(userProfile, password)

        // Second step is to call the API endpoint with the request
        val accountResponse = userWebService.createAccountAsync(accountRequest)

        // Third step is to enrich the java object with response
        val enrichedUserProfile = userProfile.copy(uuid = accountResponse.uuid)

        // Fourth step is to update cache
        updateCache(accountResponse, enrichedUserProfile)

        // The delegate is called on the Main dispatcher and only after the cache has been updated.
        withContext(Dispatchers.Main) { notifyUserModuleDelegate(accountResponse, enrichedUserProfile) }

        // A null uuid throws NullPointerException here, after the cache update and the delegate
        // step have already run.
        accountResponse.uuid!!
    }

    private fun updateCache(createAccountResponse: AccountResponse, enrichedUserProfile: UserProfile) {
        // The response's accountId is stored as the cached email.
        userCache.storeUserUUID(createAccountResponse.uuid)
        userCache.storeUserEmail(createAccountResponse.accountId)
        userCache.storeUserProfile(enrichedUserProfile)
    }

    private suspend fun notifyUserModuleDelegate(createAccountResponse: AccountResponse, enrichedUserProfile: UserProfile) {
        // If any of the three values is null, both delegate callbacks are skipped, including
        // onSignUpSuccess.
        val uuid = createAccountResponse.uuid ?: return
        val accessToken = createAccountResponse.accessToken ?: return
        val refreshToken = createAccountResponse.refreshToken ?: return

        // A profile without an email passes an empty string.
        userModuleDelegate.onAccountCreated(uuid, enrichedUserProfile.email ?: "", accessToken, refreshToken)
        userModuleDelegate.onSignUpSuccess()
    }


    fun updateUserProfile(userProfile: UserProfile): Completable {
        // The cached profile is cleared on subscribe, before the request runs. A failed request
        // leaves it cleared, with no uuid or email written.
        return userWebService.updateProfile(Transforms.userProfileToUpdateUserRequest(userProfile))
            .doOnSubscribe { userCache.clearCachedUserProfile() }
            .doOnComplete {
                userCache.storeUserUUID(userProfile.uuid)
                // A null email throws inside doOnComplete and turns the Completable into an error.
                userCache.storeUserEmail(userProfile.email!!)
            }
    }

    suspend fun updateUserProfileAsync(userProfile: UserProfile) {
        // No withContext is used, so this runs on the caller's dispatcher. If the service throws,
        // the cache is left unchanged because the clearing comes after the call.
        userWebService.updateProfileAsync(Transforms.userProfileToUpdateUserRequest(userProfile))
        userCache.clearCachedUserProfile()
        userCache.storeUserUUID(userProfile.uuid)
        userCache.storeUserEmail(userProfile.email!!)
    }


    suspend fun deleteAccount(): Boolean {
        return userWebService.deleteAccountAsync()
    }

    fun validateAccount(user: String?, otp: String): Completable {
        // observeOn makes the delegate callback run on the Android main thread. toCompletable
        // drops the response, so callers only see success or error.
        return userWebService.validateAccount(Transforms.otpToValidateAccountRequest(otp), user)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { responseOptional ->
                if (!responseOptional.isPresent) return@doOnSuccess

                // An empty Optional, a null value or a missing uuid or token skips the delegate
                // without an error.
                responseOptional.get()?.let { accountResponse ->
                    val uuid = accountResponse.uuid ?: return@doOnSuccess
                    val accessToken = accountResponse.accessToken ?: return@doOnSuccess
                    val refreshToken = accountResponse.refreshToken ?: return@doOnSuccess

                    // Reads the email stored earlier, such as by sendOneTimePassword, or uses an
                    // empty string when none is cached.
                    val email: String = userCache.fetchUserEmail() ?: ""
                    userModuleDelegate.onAccountValidated(uuid, email, accessToken, refreshToken)
                }
            }
            .toCompletable()
    }

    fun sendOneTimePassword(email: String): Completable {
        // The email is cached before the request and stays cached even if the request fails.
        // validateAccount later reads it from here.
        userCache.storeUserEmail(email)
        return userWebService.fetchOTPForAccount(email)
    }

    fun sendForgotPasswordRequest(email: String?): Completable {
        // Uses the same OTP endpoint as sendOneTimePassword but does not cache the email.
        return userWebService.fetchOTPForAccount(email)
    }

    @Deprecated(" Use resetPasswordAsync instead")
    fun resetPassword(email: String, newPassword: String, otp: String): Completable {
        // A reset carries the OTP and the new credential but no existing credential.
        val passwordRequest = PasswordRequest()
        passwordRequest.newCredential = newPassword
        passwordRequest.otp = otp
        return userWebService.updatePassword(passwordRequest, email)
    }

    suspend fun resetPasswordAsync(email: String, newPassword: String, otp: String) {
        val passwordRequest = PasswordRequest()
        passwordRequest.newCredential = newPassword
        passwordRequest.otp = otp
        userWebService.updatePasswordAsync(passwordRequest, email)
    }

    fun changePassword(oldPassword: String, newPassword: String): Completable {
        val passwordRequest = PasswordRequest()
        passwordRequest.existingCredential = oldPassword
        passwordRequest.newCredential = newPassword
        // A change carries the existing and new credentials and passes a null email, unlike the
        // OTP-based reset.
        return userWebService.updatePassword(passwordRequest, null)
    }
}
