/*
 * Receives Firebase Cloud Messaging callbacks and sends each one to the application or to the
 * notification shade. A new token is stored in a private preferences file and then handed to
 * BaseApplication on a background coroutine. For an incoming message, a type string is derived
 * from its data map, either from an "event" JSON payload, a VQ marker, or a food order key. Known
 * types call BaseApplication handlers, and messages with no type become in-app or system
 * notifications. Most message paths record a LoggerEventsEntity through
 * BaseApplication.saveLogToDB, and the deleted or sent callbacks post a fixed notification through
 * sendNotification.
 */
package io.te2.refapp.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.renvodex.android.te2.tracker.util.DateUtil
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.entity.LoggerEventsEntity
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.Event

import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.refapp.R
import io.te2.refapp.RefApplication
import io.te2.refapp.SplashActivity

import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import org.json.JSONException
import org.json.JSONObject

class FcmService: FirebaseMessagingService() {
    
    /**
     * Keys are looked up in RemoteMessage.data, and the values are compared with the derived
     * message type in onMessageReceived.
     */
    companion object {
        const val TAG = "FcmService"
        /**
         * The latest token from onNewToken is written under this key, so each new token overwrites
         * the previous one.
         */
        private const val EXTRA_FCM_TOKEN = "extra-fcm-token"
        const val EXTRA_MESSAGE_ALERT = "alert"
        private const val KEY_MESSAGE_DATA_TYPE = "type"
        private const val KEY_MESSAGE_DATA_EVENT = "event"
        private const val KEY_MESSAGE_DATA_VQ = "t"
        private const val KEY_MESSAGE_DATA_VQ_DATA = "d"
        private const val KEY_MESSAGE_DATA_VQ_MESSAGE = "m"
        private const val KEY_MESSAGE_DATA_VQ_CONSTANT = "30"
        private const val KEY_MESSAGE_SF_FOOD_EVENT = "sf_food"
        private const val KEY_ORDER_UUID = "order_uuid"

        private const val VALUE_MESSAGE_DATA_TYPE_VQ_RESERVATION_UPDATE = "loqueue_rideReservationUpdate"
        private const val VALUE_MESSAGE_DATA_TYPE_TICKET_UPDATE = "refreshTickets"
        private const val VALUE_MESSAGE_DATA_TYPE_VQ_RIDE_READY = "VQ_RIDE_READY_NOTIFICATION"
        private const val VALUE_MESSAGE_DATA_TYPE_SF_FOOD_ORDER = "sf_food_order"
    }

    /**
     * This is built while the service is constructed, so RefApplication.instance must already be
     * set by then.
     */
    private val sharedPreferencesCoroutine = SharedPreferencesCoroutine(
        RefApplication.instance, "FcmService")

    private val gson = Gson()

    init {
        Log.d(TAG, "FcmService: constructor called")
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Log.d(TAG, "onNewToken got push token = $newToken")
        // GlobalScope is not tied to the service lifecycle, so the write and the handoff can
        // finish after this callback returns. The token is written first, and if that write
        // throws, the handoff is skipped.
        GlobalScope.launch {
            try {
                sharedPreferencesCoroutine.putString(EXTRA_FCM_TOKEN, newToken)
                // The 30_000 ms limit covers only the handoff to the application and not the
                // preference write. Going over it throws TimeoutCancellationException, a
                // CancellationException, so the catch below ignores it without logging.
                withTimeout(30_000, onNewTokenBlock(newToken))
            } catch (e: Exception) {
                // Cancellations and timeouts are left out so that a stopped job is not logged or
                // reported to Crashlytics as an error.
                if (e !is CancellationException) {
                    Log.e(TAG, "onNewToken", e)
                    FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
                }
            }
        }
    }

    /** Hands the new token to the app: the device registration and the tracker take it. */
    private fun onNewTokenBlock(newToken: String): suspend CoroutineScope.() -> Unit = {
        BaseApplication.instance.pushTokenGenerated(newToken)
    }

    /**
     * Sent when the system receives a new push message
     * Need to parse each message and handle as needed by type and/or data in message
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "onMessageReceived: push message received")

        // Need to parse the type of push and check data as necessary
        val msgData = remoteMessage.data

        // Derive the push "type" from the event payload, the VQ marker or the food order key
        val msgType = when {
            // The event key wins over the VQ marker and the food key, so a message carrying both
            // "event" and "t" is typed from the event payload's "type" field.
            // An unreadable payload or type counts as an unknown event type.
            msgData[KEY_MESSAGE_DATA_EVENT] != null -> try { JSONObject((msgData[KEY_MESSAGE_DATA_EVENT]!!))[KEY_MESSAGE_DATA_TYPE] as? String ?: "" } catch (ex: JSONException) { "" }
            // The marker counts only when "t" equals "30" exactly. For example, t="30" gives the
            // ride-ready type, while t="31" falls through to the food key check.
            msgData[KEY_MESSAGE_DATA_VQ] != null && msgData[KEY_MESSAGE_DATA_VQ] == KEY_MESSAGE_DATA_VQ_CONSTANT -> VALUE_MESSAGE_DATA_TYPE_VQ_RIDE_READY
            msgData[KEY_MESSAGE_SF_FOOD_EVENT] != null -> VALUE_MESSAGE_DATA_TYPE_SF_FOOD_ORDER
            else -> null
        }

        // A non-null type that matches no branch below ends handling here, with no notification
        // and no log entry. This includes the empty string from an unreadable event payload.
        if (msgType != null ) {
            when(msgType) {
                VALUE_MESSAGE_DATA_TYPE_VQ_RESERVATION_UPDATE -> {
                    // VQ Cancellation event
                    Log.d(TAG, "VQ Cancellation")
                    // The raw event string is logged as it is before it is parsed again, so a
                    // payload that fails to parse is still saved to the log.
                    msgData[KEY_MESSAGE_DATA_EVENT]?.let { msg ->
                        val updateVQApp = BaseApplication.instance

                        BaseApplication.saveLogToDB(LoggerEventsEntity().apply {
                            exportFilter = "NOTIFICATION_STATE"
                            this.type = VALUE_MESSAGE_DATA_TYPE_VQ_RESERVATION_UPDATE
                            data = msg
                            dateOfLog = DateUtil.getTodayPlusDays(0)
                        })

                        try {
                            updateVQApp.updateVQEventsInfo(JSONObject(msg))
                        } catch (ex: JSONException) {
                            Log.d(TAG, "Error showing Push Notification $ex")
                        }
                    }
                }
                VALUE_MESSAGE_DATA_TYPE_TICKET_UPDATE -> {
                    // Fast Pass and tickets update event
                    Log.d(TAG, "Refresh tickets")
                    val app = BaseApplication.instance
                    // The analytics event and the log entry are sent before the refresh is
                    // requested.
                    app.googleAnalytics.sendGAEvent("System", "Silent Updates", "Ticket Updates Received")

                    BaseApplication.saveLogToDB(LoggerEventsEntity().apply {
                        exportFilter = "NOTIFICATION_STATE"
                        this.type = "Silent Push Notification"
                        data = VALUE_MESSAGE_DATA_TYPE_TICKET_UPDATE
                        dateOfLog = DateUtil.getTodayPlusDays(0)
                    })
                    app.refreshFastTrackPasses()
                }
                VALUE_MESSAGE_DATA_TYPE_VQ_RIDE_READY -> {
                    // VQ Ride Ready notification
                    Log.d(TAG, "VQ Ride Ready")
                    // Ride-ready handling needs the "d" JSON string, and without it the message is
                    // dropped. The "m" text may be null and is passed on unchanged.
                    msgData[KEY_MESSAGE_DATA_VQ_DATA]?.let { msg ->
                        val updateVQApp = application as BaseApplication

                        // When the app is in the background, a system notification is built here.
                        // When it is in the foreground, the application shows the ride-ready
                        // notification itself, after a log entry is saved.
                        if (updateVQApp.isInBackground)
                        {
                            handleVQReadyMessageWithNotification(msg, msgData[KEY_MESSAGE_DATA_VQ_MESSAGE])
                        }
                        else
                        {
                            val updateVQApp = BaseApplication.instance

                            BaseApplication.saveLogToDB(LoggerEventsEntity().apply {
                                exportFilter = "NOTIFICATION_STATE"
                                this.type = "Silent Push Notification"
                                data = VALUE_MESSAGE_DATA_TYPE_VQ_RIDE_READY
                                dateOfLog = DateUtil.getTodayPlusDays(0)
                            })

                            try {
                                updateVQApp.showRideReadyNotification(JSONObject(msg), msgData[KEY_MESSAGE_DATA_VQ_MESSAGE])
                            } catch (ex: JSONException) {
                                Log.d(TAG, "Error showing Push Notification $ex")
                            }
                        }
                    }
                }
            }
        }
        else {
            // Messages without a known type are shown as regular notifications
            handleMessageWithNotification(remoteMessage)
        }
    }

    /**
     * Shows a system notification for a ready virtual-queue reservation and logs the notification
     * state. The payload must hold reservationId, venueId and poiId. If one is missing,
     * JSONException skips both the notification and the log entry.
     */
    private fun handleVQReadyMessageWithNotification(pushData: String, message: String?) {
        try {
            // Verify parsing of data was OK
            val remoteMessageJSON = JSONObject(pushData)

            val reservationId = remoteMessageJSON["reservationId"] as String
            val venueID = remoteMessageJSON["venueId"] as String
            val poiID = remoteMessageJSON["poiId"] as String

            val notificationManager = NotificationManagerCompat.from(applicationContext)
            val notificationsEnabled = notificationManager.areNotificationsEnabled()
            val isAppInBackground = (application as BaseApplication).isInBackground

            val logEntity = LoggerEventsEntity().apply {
                exportFilter = "NOTIFICATION_STATE"
                this.dateOfLog = Date()
                filter = "ALL"
                data = "vq_reservation = $reservationId , poi_id = $poiID , venue_id = $venueID" +
                        " , notificationsEnabled = $notificationsEnabled, isInBackground = $isAppInBackground"
            }

            // When notifications are disabled, the entry is still saved, but its type stays unset.
            if (notificationsEnabled) {
                OutOfAppNotificationUtils.displayMessageNotification(applicationContext, message, reservationId, poiID, venueID)

                logEntity.type = "Background Push Notification Received"
            }
            BaseApplication.saveLogToDB(logEntity)
        } catch (ex: JSONException) {
            Log.d(TAG, "Error showing Push Notification $ex")
        }
    }

    private fun handleMessageWithNotification(remoteMessage: RemoteMessage) {
        var message: String? = null
        val map = remoteMessage.data
        // The "i" value may be null. It is used both to look up the message for display and in the
        // log text.
        val messageID = map.get("i")

        try {
            // The alert text comes from the first source present: the "alert" field of the "aps"
            // JSON, then the notification title, then the FCM message id. A parse failure leaves
            // message null, and handling continues.
            message = when {
                remoteMessage.data["aps"] != null -> JSONObject(remoteMessage.data.get("aps")!!).getString("alert")
                remoteMessage.notification != null -> remoteMessage.notification?.title
                else -> remoteMessage.messageId
            }
        } catch (ex: JSONException) {
            Log.d(TAG, "Error showing Push Notification $ex")
        }

        val notificationManager = NotificationManagerCompat.from(applicationContext)
        val notificationsEnabled = notificationManager.areNotificationsEnabled()
        val isAppInBackground = (application as BaseApplication).isInBackground

        val logEntity = LoggerEventsEntity().apply {
            exportFilter = "NOTIFICATION_STATE"
            this.dateOfLog = Date()
            filter = "ALL"
            data = "message_id = $messageID , alert = $message , notificationsEnabled = $notificationsEnabled, isInBackground = $isAppInBackground"
        }

        // There are four outcomes. With notifications disabled, the entry is only logged. In the
        // background, a system notification is shown. In the foreground with a navigation view
        // model, an in-app notification is shown. In the foreground with no view model, a system
        // notification is shown.
        if (notificationsEnabled) {
            if (!isAppInBackground) {
                val currentActivity = BaseApplication.instance.currentActivity
                // If the foreground activity is not a BaseNavigationActivity, nothing is shown and
                // the log entry keeps an unset type.
                if (currentActivity is BaseNavigationActivity) {
                    currentActivity.baseNavigationActivityViewModel?.let { appActivity ->
                        // Notify the messages data provider of the new push message
                        BaseApplication.instance.messagesDataProvider.pushMessagesLiveData.postValue(Event(Unit))
                        appActivity.sendInAppNotification(messageID)

                        logEntity.type = "In-App Push Notification Received"
                    } ?: run {
                        OutOfAppNotificationUtils.getAndDisplayMessageNotification(applicationContext, messageID, message)
                        logEntity.type = "Background Push Notification Received"
                    }
                }
            } else {
                OutOfAppNotificationUtils.getAndDisplayMessageNotification(applicationContext, messageID, message)
                logEntity.type = "Background Push Notification Received"
            }
        }
        else {
            logEntity.type = "Notifications Disabled - Cannot Receive"
        }
        BaseApplication.saveLogToDB(logEntity)
    }

    /**
     * Posts a notice on the "deleted" channel, only when notifications are enabled for the app.
     */
    override fun onDeletedMessages() {
        Log.d(TAG, "onDeletedMessages called ")
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        val notificationsEnabled = notificationManager.areNotificationsEnabled()
        if (notificationsEnabled) {
            sendNotification("Deleted messages on server", "deleted")
        }
    }

    /**
     * Posts a notice naming the sent message id on the "message sent" channel, but only when
     * notifications are enabled.
     */
    override fun onMessageSent(msgId: String) {
        Log.d(TAG, "onMessageSent called ")
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        val notificationsEnabled = notificationManager.areNotificationsEnabled()
        if (notificationsEnabled) {
            sendNotification("Upstream message sent. Id=$msgId", "message sent")
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(FcmService.TAG, "onCreate called")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(FcmService.TAG, "onDestroy called")
    }

    /**
     * The channelId is passed through as given. Every call uses notification id 1, so each new
     * notice replaces the previous one.
     */
    private fun sendNotification(msg: String, channelId: String) {
        Log.d(TAG, "sendNotification called ")
        val notificationBuilder: NotificationCompat.Builder
        val intent = Intent(this, SplashActivity::class.java)
        // Request code 0 with FLAG_IMMUTABLE gives a PendingIntent that opens SplashActivity when
        // tapped. Each call reuses the same request code and intent target.
        val pendingIntent = PendingIntent.getActivity(
                this, 0,
                intent,
                PendingIntent.FLAG_IMMUTABLE)
        val colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary)
        // Auto-cancel removes the notice once it is tapped, and BigTextStyle lets a long message
        // expand past one line.
        notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setSmallIcon(R.drawable.park_logo)
                .setColor(colorPrimary)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
                .setContentIntent(pendingIntent)

        NotificationManagerCompat.from(this).notify(1, notificationBuilder.build())
    }
}
