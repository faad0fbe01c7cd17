/*
 * Loads messages from the module's data provider, drops any whose expiry time has passed, and
 * publishes the outcome as a loading, success or failure StateFlow. Push events from the provider
 * trigger a reload through an observer that init registers and onCleared removes. When the user
 * taps allow, it picks the single next permission prompt to request, in a fixed order:
 * notifications, Bluetooth, foreground location, then background location. Each prompt is emitted
 * as an Event. Message action clicks, offer redemptions and analytics taps are forwarded to the UI
 * as LiveData, and the redeem and check requests run in viewModelScope.
 */
package com.renvodex.android.te2.messages

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.android.te2.messages.dataprovider.MessagesDataProvider
import com.renvodex.android.te2.messages.util.SharedPrefsUtils
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageTriggeredAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.ArrayList
import java.util.Calendar

class MessagesViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * init registers the push observer on the provider held at construction, and onCleared removes
     * it from whatever provider this property holds at that time.
     */
    var dataProvider = MessagesModule.instance.dataProvider
    /**
     * Stays Loading until the first getMessages call completes.
     */
    private val _messageListStateFlow = MutableStateFlow<MessagesListUIState>(MessagesListUIState.Loading)
    internal val messageListStateFlow: StateFlow<MessagesListUIState> = _messageListStateFlow

    /**
     * Created on first access, which happens in init's coroutine; the store is named after this
     * class's runtime simple name.
     */
    val sharedPref by lazy {
        SharedPreferencesCoroutine(
            application,
            this::class.simpleName!!
        )
    }

    // Bluetooth
    private val mBluetoothAdapter by lazy {
        // Null when beacon scanning is off, which makes shouldShowBluetoothPrompt return false.
        // getDefaultAdapter is also null on devices without Bluetooth.
        if (MessagesModule.instance.beaconScanningEnabled) {
            BluetoothAdapter.getDefaultAdapter()
        } else {
            null
        }
    }

    // Message Actions
    var linkPressed = false
    private val messageActionClickedMutableLiveData = MutableLiveData<MessageTriggeredAction>()
    val messageTriggeredActionLiveData: LiveData<MessageTriggeredAction> = messageActionClickedMutableLiveData
    private val messageOfferRedeemedClickedMutableLiveData = MutableLiveData<Event<Message>>()
    val messageOfferRedeemedClickedLiveData: LiveData<Event<Message>> = messageOfferRedeemedClickedMutableLiveData
    /**
     * Internal, so code elsewhere in this module can post to it.
     */
    internal val isOfferAlreadyRedeemedMutableLiveData = MutableLiveData<Boolean>()
    val isOfferAlreadyRedeemedLiveData: LiveData<Boolean> = isOfferAlreadyRedeemedMutableLiveData
    private val analyticsOnOfferRedeemNowTappedMutableLiveData = MutableLiveData<Event<Unit>>()
    val analyticsOnOfferRedeemNowTappedLiveData: LiveData<Event<Unit>> = analyticsOnOfferRedeemNowTappedMutableLiveData

    // Permission prompts
    private val permissionsPromptShownMutableLiveData = MutableLiveData<Boolean>()
    val permissionsPromptShownLiveData: LiveData<Boolean> = permissionsPromptShownMutableLiveData

    private val showBluetoothPromptMutableLiveData = MutableLiveData<Event<Boolean>>()
    val showBluetoothPromptLiveData: LiveData<Event<Boolean>> = showBluetoothPromptMutableLiveData

    private val showForegroundLocationPermissionPromptMutableLiveData = MutableLiveData<Event<Boolean>>()
    val showForegroundLocationPermissionPromptLiveData: LiveData<Event<Boolean>> = showForegroundLocationPermissionPromptMutableLiveData

    private val showBackgroundLocationPermissionPromptMutableLiveData = MutableLiveData<Event<Boolean>>()
    val showBackgroundLocationPermissionPromptLiveData: LiveData<Event<Boolean>> = showBackgroundLocationPermissionPromptMutableLiveData

    private val _showNotificationPermissionsPromptFlow = MutableStateFlow(Event(false))
    val showNotificationPermissionsPromptFlow: StateFlow<Event<Boolean>> = _showNotificationPermissionsPromptFlow
    /**
     * Set as soon as the background prompt is emitted. After that, the background prompt is not
     * offered again for the life of this view model, and it no longer counts in
     * shouldShowPermissionPromptInMessagesList.
     */
    private var backgroundLocationPermissionPromptDismissed = false

    /**
     * Reloads the list only when the event yields content through contentIfNotHandled.
     */
    val pushMessageLiveDataObserver: (Event<Unit>) -> Unit = { event: Event<Unit> ->
        event.contentIfNotHandled?.let { _ ->
            getMessages()
        }
    }

    init {
        // observeForever is not tied to any lifecycle, so onCleared must remove this observer.
        dataProvider.pushMessagesLiveData.observeForever(pushMessageLiveDataObserver)

        viewModelScope.launch {
            // Defaults to false when the flag has never been stored.
            val shown = sharedPref.getBoolean(KEY_PERMISSION_PROMPT_SHOWN, false)
            permissionsPromptShownMutableLiveData.postValue(shown)
        }
    }

    fun getMessages() {
        viewModelScope.launch {

            try {
                val messages = dataProvider.getMessagesAsync()
                // A null result is treated as an empty list, so the state becomes Success with no
                // messages rather than Failure.
                val newMessages = messages?.toMutableList() ?: mutableListOf()
                // Filtering happens before publishing, so expired messages never reach the UI.
                removeExpiredMessages(newMessages)
                _messageListStateFlow.value = MessagesListUIState.Success(newMessages)

            } catch (e: Exception) {
                Timber.e(e)
                // Any exception from fetching or from the expiry filtering replaces the state with
                // Failure.
                _messageListStateFlow.value = MessagesListUIState.Failure(e)
            }
        }
    }

    /**
     * Compares each message's expiresTime with the current time. For example, a message expiring
     * at 09:00 that is checked at 10:00 is removed and recorded as expired in shared preferences.
     * Removals are gathered first and applied after the loop, so the list is not modified while it
     * is being iterated.
     */
    private fun removeExpiredMessages(messages: MutableList<Message>) {
        val currentCal = Calendar.getInstance()
        val messagesToRemove: MutableList<Message> = ArrayList()
        for (message in messages) {
            val calendar = Calendar.getInstance()
            calendar.time = message.expiresTime
            if (calendar.before(currentCal)) {
                messagesToRemove.add(message)
                SharedPrefsUtils.markMessageAsExpired(getApplication(), message)
            }
        }
        messages.removeAll(messagesToRemove)
    }

    fun onAllowPermissionsClicked() {
        viewModelScope.launch {
            // The when runs only its first matching branch, so each tap emits at most one prompt.
            // For example, on Android 13 with notifications denied and Bluetooth off, the first
            // tap asks for notifications. Once that is granted, the next tap asks about Bluetooth.
            when {
                shouldShowNotificationPermissionsPrompt() -> _showNotificationPermissionsPromptFlow.value = Event(true)
                MessagesModule.instance.beaconScanningEnabled && shouldShowBluetoothPrompt() -> showBluetoothPromptMutableLiveData.postValue(
                    Event(true)
                )
                shouldShowForegroundLocationPermissionPrompt() -> showForegroundLocationPermissionPromptMutableLiveData.postValue(
                    Event(true)
                )
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && shouldShowBackgroundLocationPermissionPrompt() -> {
                    showBackgroundLocationPermissionPromptMutableLiveData.postValue(Event(true))
                    // Set together with the emit, so a later tap moves past the background prompt
                    // whether or not it was granted.
                    backgroundLocationPermissionPromptDismissed = true
                }
            }
        }
    }

    /**
     * Used to decide whether to show the prompt in the list. It has no beaconScanningEnabled
     * check, but the null adapter already makes the Bluetooth check false when scanning is off.
     */
    fun shouldShowPermissionPromptInMessagesList(): Boolean {
        return shouldShowBluetoothPrompt()
                || shouldShowForegroundLocationPermissionPrompt()
                || shouldShowBackgroundLocationPermissionPrompt()
                || shouldShowNotificationPermissionsPrompt()
    }

    private fun shouldShowNotificationPermissionsPrompt(): Boolean {
        // Only required on Android 13, TIRAMISU, and above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false

        // Returns PackageManager.PERMISSION_GRANTED (0) if granted, and -1 otherwise
        return ContextCompat.checkSelfPermission(getApplication(),
            Manifest.permission.POST_NOTIFICATIONS ) != PackageManager.PERMISSION_GRANTED
    }

    private fun shouldShowBluetoothPrompt(): Boolean {
        // True only when an adapter exists and is disabled; a null adapter gives null, which is
        // not false.
        return mBluetoothAdapter?.isEnabled == false
    }

    private fun shouldShowBackgroundLocationPermissionPrompt(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false
        }

        if (backgroundLocationPermissionPromptDismissed) {
            return false
        }

        // ACCESS_BACKGROUND_LOCATION builds on fine location, so the background prompt is only
        // offered after fine location is granted.
        val finePermission =
            ContextCompat.checkSelfPermission(getApplication(),  Manifest.permission.ACCESS_FINE_LOCATION)

        var backgroundPermission = finePermission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            backgroundPermission =
                ContextCompat.checkSelfPermission(getApplication(),  Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }

        // For example, fine granted (0) and background denied (-1) gives true. If fine is denied,
        // the result is false, and the foreground prompt comes first.
        return finePermission != PackageManager.PERMISSION_DENIED && backgroundPermission == PackageManager.PERMISSION_DENIED
    }

    private fun shouldShowForegroundLocationPermissionPrompt(): Boolean {
        val fineLocationPermission =
            ContextCompat.checkSelfPermission(getApplication(),  Manifest.permission.ACCESS_FINE_LOCATION)
        return fineLocationPermission == PackageManager.PERMISSION_DENIED
    }

    fun messageActionClicked(messageTriggeredAction: MessageTriggeredAction) {
        messageActionClickedMutableLiveData.postValue(messageTriggeredAction)
    }

    fun sendTrackerCodeRedeemed(message: Message) {
        // The event is posted before the request is launched, so the UI sees the redemption even
        // if the request fails.
        messageOfferRedeemedClickedMutableLiveData.postValue(Event(message))
        viewModelScope.launch {
            sendTrackerCodeRedeemedRequest(message)
        }
    }

    fun checkIsOfferRedeemed(offerId: String) {
        viewModelScope.launch {
            // Passes this view model to the request function together with the offer id.
            checkIsOfferRedeemedRequest(offerId, this@MessagesViewModel)
        }
    }

    fun analyticsRedeemNowTapped() {
        analyticsOnOfferRedeemNowTappedMutableLiveData.postValue(Event(Unit))
    }

    override fun onCleared() {
        super.onCleared()
        dataProvider.pushMessagesLiveData.removeObserver(pushMessageLiveDataObserver)
    }

    companion object {
        const val KEY_PERMISSION_PROMPT_SHOWN = "KEY_PERMISSION_PROMPT_SHOWN"
    }
}
