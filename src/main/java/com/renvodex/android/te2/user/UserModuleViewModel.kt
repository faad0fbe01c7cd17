/*
 * Holds the LiveData streams that user-module screens post to and the host activity observes, each
 * exposed read-only over a private mutable field. Every setter uses postValue, so it can be called
 * from any thread and the value reaches the main thread later. If several posts arrive before
 * that, only the last one is delivered. The sign-out and marketing-link values are wrapped in
 * Event.
 */
package com.renvodex.android.te2.user

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.userpreferences.UserPreference

/**
 * Activity-wide state of the user module that the host activity observes: sign-in prompts,
 * sign-in, sign-up and sign-out, and the marketing-preferences link.
 */
class UserModuleViewModel : ViewModel() {

    private val _dismissSignInNotificationLiveData = MutableLiveData<Unit>()
    val dismissSignInNotificationLiveData: LiveData<Unit> = _dismissSignInNotificationLiveData

    private val _displaySignInNotificationLiveData = MutableLiveData<Unit>()
    val displaySignInNotificationLiveData: LiveData<Unit> = _displaySignInNotificationLiveData

    private val _signUpSuccessLiveData = MutableLiveData<Unit>()
    val signUpSuccessLiveData: LiveData<Unit> = _signUpSuccessLiveData

    /**
     * Holds true once sign-in succeeds; nothing here sets it back to false.
     */
    private val _signInSuccessLiveData = MutableLiveData<Boolean>()
    val signInSuccessLiveData: LiveData<Boolean> = _signInSuccessLiveData

    private val _signOutLiveData = MutableLiveData<Event<Boolean>>()
    val signOutLiveData: LiveData<Event<Boolean>> = _signOutLiveData

    private val _marketingPreferencesLinkTappedLiveData = MutableLiveData<Event<String>>()
    val marketingPreferencesLinkTappedLiveData: LiveData<Event<String>> = _marketingPreferencesLinkTappedLiveData

    /**
     * Fixed at true; nothing here changes it.
     */
    val isOrderHistoryEnabled: Boolean = true

    fun displaySignInNotification() = _displaySignInNotificationLiveData.postValue(Unit)

    fun dismissSignInNotification() = _dismissSignInNotificationLiveData.postValue(Unit)

    fun signInSuccess() = _signInSuccessLiveData.postValue(true)

    fun signUpSuccess() = _signUpSuccessLiveData.postValue(Unit)

    /**
     * Tells the host that the user signed out, so it clears the sign-in form too.
     */
    fun logoutSuccess() = _signOutLiveData.postValue(Event(true))

    /**
     * A null uuid posts nothing.
     */
    fun marketingPreferencesLinkTapped(uuid: String?) {
        uuid?.let { _marketingPreferencesLinkTappedLiveData.postValue(Event(it)) }
    }

    /**
     * The liveData builder runs this block when the result gains an active observer. A null list
     * from the bridge emits nothing. Any exception, including a module or bridge that was never
     * set up, is printed and leaves the LiveData without a value.
     */
    fun getVenueUserPreferences(context: Context): LiveData<List<UserPreference>> = liveData {
        try {
            UserModule.getInstance().getUserModuleAppRepositoryBridge().getVenueUserPreferences(context)?.let { emit(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Throws IllegalStateException if the module or its data bridge has not been set up.
     */
    suspend fun refreshOrderHistory() = UserModule.getInstance().getUserModuleAppRepositoryBridge().refreshOrderHistoryData()
}
