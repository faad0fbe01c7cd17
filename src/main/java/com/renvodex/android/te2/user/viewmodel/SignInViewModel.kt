/*
 * Drives sign-in in two ways: email/password sign-in through a passed-in controller, and a web
 * OAuth flow where the caller launches the intent from getWebViewIntent and passes the result to
 * performTokenRequestAfterWebView, which exchanges the token and then loads the profile. Every
 * path reports through the same LiveData: a loading flag set true at the start and false in
 * finally, success Events carrying the UserProfile, and separate error streams for sign-in and
 * profile fetch.
 */
package com.renvodex.android.te2.user.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleController
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.te2.core.auth.model.error.InternalServerErrorException
import com.renvodex.te2.core.livedata.Event
import java.net.UnknownHostException
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import timber.log.Timber

class SignInViewModel : ViewModel() {

    private val _showLoadingLiveData = MutableLiveData<Boolean>()
    val showLoadingLiveData: LiveData<Boolean> = _showLoadingLiveData

    private val _signInErrorLiveData = MutableLiveData<Throwable?>()
    val signInErrorLiveData: LiveData<Throwable?> = _signInErrorLiveData

    private val _signInSuccessLiveData = MutableLiveData<Event<UserProfile>>()
    val signInSuccessLiveData: LiveData<Event<UserProfile>> = _signInSuccessLiveData

    private val _userProfileFetchErrorLiveData = MutableLiveData<Throwable?>()
    val userProfileFetchErrorLiveData: LiveData<Throwable?> = _userProfileFetchErrorLiveData

    fun onSignInClicked(userModuleController: UserModuleController, email: String, password: String) {
        _showLoadingLiveData.postValue(true)
        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                val userProfile = userModuleController.getSignIn(email, password)
                _signInSuccessLiveData.postValue(Event(userProfile))
            } catch (throwable: Throwable) {
                // A failed host lookup, which usually means no network, is reported to observers
                // as an InternalServerErrorException; any other error is passed on unchanged.
                val error = if (throwable is UnknownHostException)
                    InternalServerErrorException()
                else
                    throwable
                _signInErrorLiveData.postValue(error)
            } finally {
                _showLoadingLiveData.postValue(false)
            }
        }
    }

    suspend fun getWebViewIntent() = UserModule.instance.userModuleController.getWebViewIntent()

    /**
     * Runs in the caller's coroutine, not viewModelScope. getUserProfileIfTokenExchangeSucceeds
     * catches its own exceptions, so the retry is triggered mainly by a failed token exchange; a
     * second failure is posted as a sign-in error.
     */
    suspend fun performTokenRequestAfterWebView(data: Intent?) {
        _showLoadingLiveData.postValue(true)
        try {
            try {
                UserModule.instance.userModuleController.performTokenExchangeRequest(data)
                getUserProfileIfTokenExchangeSucceeds()
            } catch (e: Exception) {
                // First attempt failed: log it and retry the exchange once
                Timber.e(e)
                UserModule.instance.userModuleController.performTokenExchangeRequest(data)
                getUserProfileIfTokenExchangeSucceeds()
            }
        } catch (e: Exception) {
            _signInErrorLiveData.postValue(e)
            Timber.e(e)
        }
        finally {
            _showLoadingLiveData.postValue(false)
        }
    }

    /**
     * Profile failures go to userProfileFetchErrorLiveData rather than the sign-in error stream,
     * so observers can tell the two apart; nothing is rethrown.
     */
    suspend fun getUserProfileIfTokenExchangeSucceeds() {
        _showLoadingLiveData.postValue(true)
        try {
            val userProfile = UserModule.instance.userModuleController.getUserProfileForAuth0()
            _signInSuccessLiveData.postValue(Event(userProfile))
            Timber.d(userProfile.toString())
        }
        catch (e: Exception) {
            _userProfileFetchErrorLiveData.postValue(e)
            Timber.e(e)
        }
        finally {
            _showLoadingLiveData.postValue(false)
        }
    }

    fun checkSignInOnResume() {
        // In web OAuth mode, sign-in comes from the web view result, so no cached profile is
        // checked.
        if (UserModule.instance.userModuleController.userModuleConfig.usesWebOAuth) {
            return
        }
        viewModelScope.launch {
            _showLoadingLiveData.postValue(true)
            try {
                // Suspends once so other queued work can run, and throws if the scope was
                // cancelled before the fetch starts.
                yield()
                val userProfile = UserModule.instance.fetchCachedUserProfile()
                _signInSuccessLiveData.postValue(Event(userProfile))
            } catch (e: Exception) {
                // A missing or failed cached profile is only logged and posts no error, so the
                // screen stays on sign-in.
                Timber.e(e)
            } finally {
                _showLoadingLiveData.postValue(false)
            }
        }
    }

    /**
     * Uses setValue, so it must run on the main thread, and the reset is seen at once instead of
     * after a posted update; the success stream is not reset.
     */
    fun clear() {
        _signInErrorLiveData.value = null
        _showLoadingLiveData.value = false
        _userProfileFetchErrorLiveData.value = null
    }
}
