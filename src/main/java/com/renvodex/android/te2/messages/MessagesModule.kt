/*
 * Keeps the messages feature's shared state and connects it to the app's activities, recording
 * when the background-location permission prompt has been dismissed. On construction it reads
 * starting values from the config, registers itself for activity lifecycle callbacks and seeds the
 * featured-message cache if it is empty. It then publishes itself as the companion's `instance`.
 * From then on, each `MessagesDetailActivity` is given this module when it is created. Redemption
 * outcomes reset `isRedeemingOffer` and are forwarded to the optional delegate.
 */
package com.renvodex.android.te2.messages

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.messages.dataprovider.MessagesDataProvider
import com.renvodex.android.te2.messages.tracker.MessagesModuleTracker
import com.renvodex.android.te2.messages.util.ResUtils
import com.renvodex.android.te2.messages.util.SharedPrefsUtils
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageAction
import com.renvodex.te2.core.model.MessageType
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanPrivate", "MemberVisibilityCanBePrivate")
class MessagesModule @JvmOverloads constructor(
        val application: Application,
        private val config: MessagesModuleConfig,
        messagesModuleDelegate: MessagesModuleDelegate? = null
) : Application.ActivityLifecycleCallbacks {

    companion object {
        const val TAG = "MessagesModule"
        const val FILE_NAME = "MessagesModule"
        const val KEY_PERMISSIONS_PROMPT_DISMISSED = "KEY_PERMISSIONS_PROMPT_DISMISSED"
        const val KEY_PERMISSIONS_PROMPT_DISMISSED_TIME = "KEY_PERMISSIONS_PROMPT_DISMISSED_TIME"

        /**
         * Returns at once and writes on a `GlobalScope` IO coroutine, so the caller gets no signal
         * of success or failure. Failures are only logged and passed to the Crashlytics extension.
         * The dismissal time is stored next to the flag.
         */
        fun backgroundLocationPermissionsPromptDismissed(context: Context) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val sharedPrefs = SharedPreferencesCoroutine(context, FILE_NAME)
                    sharedPrefs.putBoolean(KEY_PERMISSIONS_PROMPT_DISMISSED, true)
                    sharedPrefs.putLong(KEY_PERMISSIONS_PROMPT_DISMISSED_TIME, System.currentTimeMillis())
                } catch (e: Exception) {
                    Log.e(TAG, "Unable to save dismiss")
                    FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
                }
            }
        }

        /**
         * Returns true until a dismissal has been saved, because a missing key reads as false.
         * Only the flag is checked here; the stored dismissal time plays no part.
         */
        suspend fun shouldShowBackgroundLocationPermissionsPrompt(context: Context): Boolean {
            return withContext(Dispatchers.IO) {
                val sharedPrefs = SharedPreferencesCoroutine(context, FILE_NAME)
                !sharedPrefs.getBoolean(KEY_PERMISSIONS_PROMPT_DISMISSED, false)
            }
        }

        /**
         * This is assigned as the last step of `init`. Reading it before any module has been built
         * throws `UninitializedPropertyAccessException`, and building a second module replaces the
         * first.
         */
        lateinit var instance: MessagesModule
    }

    var messagesModuleDelegate: MessagesModuleDelegate? = null
    var dataProvider: MessagesDataProvider
    var messagesModuleAnalyticsListener: MessagesModuleAnalytics? = null
        private set

    private var tracker: MessagesModuleTracker? = null

    private val uiDelegates: MutableSet<MessagesUiDelegate> = HashSet()

    var beaconScanningEnabled: Boolean

    val messagesDataProvider: MessagesDataProvider
        get() = dataProvider

    @get:JvmName("hasRedeemedOffer")
    var hasRedeemedOffer: Boolean = false
    var isUiVisible = false

    var isRedeemingOffer = false
    private var isLoading = false
    private var cachedFeaturedMessage: Message? = null

    /**
     * The tracker is built from `config` on first read. Setting it to null makes the next read
     * build a fresh one, so the getter only returns null if another thread sets it to null in
     * between.
     */
    var messagesModuleTracker: MessagesModuleTracker?
        get() {
            if (tracker == null) {
                tracker = MessagesModuleTracker(config)
            }
            return tracker
        }
        set(value) {
            tracker = value
        }

    init {
        // Initialize with the base settings of [MessagesModuleConfig].
        beaconScanningEnabled = config.baseSettings.beaconScanningEnabled
        application.registerActivityLifecycleCallbacks(this)
        dataProvider = config.messagesDataProvider
        this.messagesModuleDelegate = messagesModuleDelegate

        //Seed the storage cache with a default message
        if (SharedPrefsUtils.getCachedFeaturedMessage(application) == null) {
            val defaultMessage = createDefaultMessage()
            SharedPrefsUtils.writeFeaturedMessageToCache(application, defaultMessage)
        }
        instance = this
    }

    private fun createDefaultMessage(): Message {
        val res = application.resources
        val actions = ArrayList<MessageAction>()
        actions.add(MessageAction(
                res.getString(R.string.default_offer_action),
                res.getString(R.string.default_offer_label),
                res.getString(R.string.default_offer_target)
        ))

        val offerUri = ResUtils.getStringUri(R.drawable.ic_featured_message, res)
        // `valueOf` throws `IllegalArgumentException` unless the resource string exactly matches a
        // `MessageType` constant name. That exception would abort `init` on first launch.
        val defaultMessageType = MessageType.valueOf(res.getString(R.string.default_offer_message_type))

        //Make Message expire as far as possible into the future
        return Message(
                id = "defaultMessage",
                start = Date(),
                end = Date(Long.MAX_VALUE),
                offerLogo = offerUri,
                messageType = defaultMessageType,
                actions = actions
        )
    }

    fun setMessagesModuleAnalytics(analytics: MessagesModuleAnalytics?) {
        messagesModuleAnalyticsListener = analytics
    }

    /**
     * The flag is cleared before the delegate is notified. With no delegate, clearing the flag is
     * the only effect.
     */
    fun offerRedeemed() {
        isRedeemingOffer = false
        messagesModuleDelegate?.onOfferRedeemed()
    }

    /**
     * This behaves like `offerRedeemed`, except that it notifies the cancellation callback
     * instead.
     */
    fun offerRedemptionCancelled() {
        isRedeemingOffer = false
        messagesModuleDelegate?.onOfferRedemptionCancelled()
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    /**
     * This is the only lifecycle callback that does anything. The detail activity gets its module
     * here, not through its intent.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is MessagesDetailActivity) {
            (activity).messagesModule = this
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    /**
     * The value is passed through unchanged, so null reaches the data provider as null.
     */
    fun setCurrentVenueId(currentVenue: String?) {
        messagesDataProvider.setCurrentVenue(currentVenue)
    }

}
