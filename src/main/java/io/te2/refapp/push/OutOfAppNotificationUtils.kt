/*
 * Posts Android notifications for three kinds of events: a stored message looked up by id, a
 * virtual-queue ride-ready alert and a food-order alert. Each path first registers a channel
 * through createNotificationChannel, which returns the channel id. It then builds a notification
 * whose tap opens a NavigationActivity intent inside a TaskStackBuilder back stack.
 * MultiVenueHomeActivity's parent chain is added to that stack only when the application is
 * multi-venue. Every notification shares the same icon, colour, sound and vibration, and takes its
 * id from the current time in seconds.
 */
package io.te2.refapp.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageActionState
import com.renvodex.te2.core.model.MessageType

import io.te2.defaults.BaseApplication
import io.te2.defaults.R
import io.te2.refapp.NavigationActivity
import io.te2.refapp.multivenue.MultiVenueHomeActivity

import java.util.Date

import kotlinx.coroutines.runBlocking

object OutOfAppNotificationUtils {

    private const val TAG = "OutOfAppNotifBrdcRec"

    /**
     * Blocks the calling thread until the messages provider returns its list, so the caller waits
     * for both the fetch and the notification post.
     */
    fun getAndDisplayMessageNotification(context: Context, messageId: String?, alert: String?) {
        val messagesProvider = BaseApplication.instance.messagesDataProvider
        runBlocking {
            onMessageSuccess(messagesProvider.getMessages(), messageId, context, alert)
        }
    }

    // Shows a notification for the message with the given id, if it is in the list
    internal fun onMessageSuccess(messages: List<Message>?, messageId: String?, context: Context, alert: String?) {
        // Nothing is shown when the list is null, no message has a matching id, or the match has
        // no messageType. A null messageId only matches a message whose id is also null.
        messages?.run {
            size
            val message = firstOrNull { msg -> msg.id == messageId }
            message?.messageType?.let { type ->
                createNotificationChannel(context, type)?.let { channelId ->
                    sendNotification(context, message, channelId, alert)
                }
            }
        }
    }

    private fun sendNotification(context: Context, message: Message, channelId: String, alert: String?) {
        // The push action is recorded before the venueId check, so it is tracked even when a
        // message without a venueId shows no notification. Nothing is tracked when trackerModule
        // is null.
        BaseApplication.instance.trackerModule?.postMessageAction(
            message = message,
            action = MessageActionState.PUSH_WHILE_NOT_OPEN
        )
        val venueContentId = message.venueId ?: return
        val intent = NavigationActivity.startMessageIntent(context, venueContentId, message)
        // FLAG_ONE_SHOT lets the pending intent fire only once, and addParentStack puts
        // MultiVenueHomeActivity's manifest parent chain under the target so Back returns through
        // it.
        val resultPendingIntent = TaskStackBuilder.create(context).run {
            if (BaseApplication.instance.isMultiVenue) {
                addParentStack(MultiVenueHomeActivity::class.java)
            }
            addNextIntent(intent)
            getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        }
        // A null type name skips the notification even though its channel was already created. The
        // builder's initial channel is replaced by setChannelId, so the notification is posted on
        // the package-prefixed id.
        message.messageType?.let { type ->
            type.name?.let { channel ->
                val builder = NotificationCompat.Builder(context, channel).apply {
                    // The push alert text wins; the message description is used only when alert is
                    // null, here and in the expanded text.
                    setContentText(alert ?: message.description)
                    setSmallIcon(R.drawable.park_logo)
                    color = ContextCompat.getColor(context, R.color.colorPrimary)
                    setAutoCancel(true)
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    // The pattern waits 500 ms, then vibrates for 500 ms. On Android 8 and later
                    // the channel's settings govern sound and vibration instead of these builder
                    // values.
                    setVibrate( longArrayOf(500, 500) )
                    setContentIntent(resultPendingIntent)
                    setStyle(NotificationCompat.BigTextStyle()
                        .bigText(alert ?: message.description))
                    setChannelId(channelId)
                }
                // The id is seconds since the epoch modulo Int.MAX_VALUE, e.g. 1,700,000,000,123
                // ms gives 1,700,000,000. Two notifications posted in the same second share an id,
                // so the later replaces the earlier.
                NotificationManagerCompat.from(context).notify((Date().time / 1000 % Int.MAX_VALUE).toInt(), builder.build())
            }
        }
    }

    /**
     * Registers a default-importance channel with lights in the primary colour and returns its id,
     * the package name plus the type name, e.g. "<package>.COUPON". Types without their own label,
     * such as SF_FOOD_ORDER, get the shared "other" name but still a type-specific id. Registering
     * an existing id does not reset settings the user has changed.
     */
    fun createNotificationChannel(context: Context, messageType: MessageType): String {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "${context.packageName}.${messageType.name}"
        val channelName = when (messageType) {
            MessageType.INFO -> context.getString(R.string.notification_channel_info_name)
            MessageType.COUPON -> context.getString(R.string.notification_channel_coupon_name)
            MessageType.PRODUCT -> context.getString(R.string.notification_channel_product_name)
            MessageType.RECOMMENDATION -> context.getString(R.string.notification_channel_recommendation_name)
            MessageType.VQ_RIDE_READY -> context.getString(R.string.notification_channel_vq_ride_ready_name)
            else -> context.getString(R.string.notification_channel_other_name)
        }
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            enableLights(true)
            lightColor = ContextCompat.getColor(context, R.color.colorPrimary)
        }
        nm.createNotificationChannel(channel)
        return channelId
    }

    fun displayMessageNotification(context: Context, message: String?, reservationId: String?, poiId: String?, venueId: String?) {
        val channelId = createNotificationChannel(context, MessageType.VQ_RIDE_READY)
        if (channelId != null) {
            sendVQRideReadyNotification(
                context = context,
                channelId = channelId,
                message = message,
                reservationId = reservationId,
                poiId = poiId,
                venueId = venueId
            )
        }
    }

    fun displaySFFoodNotification(context: Context, message: String?, title: String?) {
        // Food-order alerts get a channel id of their own, but its display name comes from the
        // "other" branch of createNotificationChannel.
        val channelId = createNotificationChannel(context, MessageType.SF_FOOD_ORDER)
        if (channelId != null) {
            sendSFFoodOrderNotification(
                context = context,
                channelId = channelId,
                title = title,
                message = message
            )
        }
    }

    private fun sendVQRideReadyNotification(
        context: Context,
        channelId: String,
        message: String?,
        reservationId: String?,
        poiId: String?,
        venueId: String?
    ) {

        val channel = "VQ_RIDE_READY"
        // A missing venueId, poiId or reservationId reaches the screen intent as an empty string
        // rather than null.
        val intent = NavigationActivity.startVQManagementScreenIntent(context, venueId ?: "", poiId ?: "", reservationId ?: "")
        val resultPendingIntent = TaskStackBuilder.create(context).run {
            if (BaseApplication.instance.isMultiVenue) {
                addParentStack(MultiVenueHomeActivity::class.java)
            }
            addNextIntent(intent)
            getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        }

        // Used for both the short and the expanded text when no message text is supplied.
        val defaultMessage = context.getString(R.string.virtual_queue_redeemable_reservation_value_label)
        val builder = NotificationCompat.Builder(context, channel).apply {
            setContentText(message ?: defaultMessage)
            setSmallIcon(R.drawable.park_logo)
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            setAutoCancel(true)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setVibrate( longArrayOf(500, 500) )
            setContentIntent(resultPendingIntent)
            setStyle(NotificationCompat.BigTextStyle()
                .bigText(message ?: defaultMessage)
            )
            setChannelId(channelId)
        }
        NotificationManagerCompat.from(context).notify((Date().time / 1000 % Int.MAX_VALUE).toInt(), builder.build())
    }

    private fun sendSFFoodOrderNotification(
        context: Context,
        channelId: String,
        message: String?,
        title: String?,
    ) {
        val channel = "SF_FOOD_ORDER"
        val intent = NavigationActivity.startSFFoodOrderScreenIntent(context)
        val resultPendingIntent = TaskStackBuilder.create(context).run {
            if (BaseApplication.instance.isMultiVenue) {
                addParentStack(MultiVenueHomeActivity::class.java)
            }
            addNextIntent(intent)
            getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        }

        val builder = NotificationCompat.Builder(context, channel).apply {
            // Title and message are passed on as given, so a null value leaves that field unset.
            setContentTitle(title)
            setContentText(message)
            setSmallIcon(R.drawable.park_logo)
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            setAutoCancel(true)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setVibrate( longArrayOf(500, 500) )
            setContentIntent(resultPendingIntent)
            setStyle(NotificationCompat.BigTextStyle()
                .bigText(message)
            )
            setChannelId(channelId)
        }
        NotificationManagerCompat.from(context).notify((Date().time / 1000 % Int.MAX_VALUE).toInt(), builder.build())
    }

}
