/*
 * Manages the "expiring soon" alarm for a virtual-queue reservation and builds that notification's
 * content. A BasicReservationInfo, parsed from the "info" object of a JSONObject, travels as an
 * extra in a broadcast Intent aimed at ExpiringSoonVQNotificationPublisher. The alarm is cancelled
 * or rescheduled through a PendingIntent that wraps this Intent. getReservationInfo resolves the
 * full QueueingReservation from QSmartModule's local event info. The text and POI-name helpers
 * then fill in the message, reading from app resources and the queueing database. Every Android
 * call goes through RefApplication.instance.
 */
package io.te2.refapp.util

import android.app.AlarmManager
import android.app.AlarmManager.RTC_WAKEUP
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Context.ALARM_SERVICE
import android.content.Intent

import com.solleto.queueing.dto.QueueingReservation

import io.te2.qsmart.QSmartModule
import io.te2.qsmart.db.QueueingDatabase
import io.te2.qsmart.db.RideDao
import io.te2.qsmart.getActiveReservationsByPoi
import io.te2.qsmart.model.BasicReservationInfo
import io.te2.qsmart.model.ReservationCanceled
import io.te2.qsmart.model.ReservationCreated
import io.te2.qsmart.model.ReservationState
import io.te2.qsmart.utils.VQDateUtils
import io.te2.qsmart.utils.getReservationExpirationTime
import io.te2.refapp.ExpiringSoonVQNotificationPublisher
import io.te2.refapp.R
import io.te2.refapp.RefApplication

import org.json.JSONObject

import timber.log.Timber

object VQNotificationUtils  {
    /**
     * Extra key under which the BasicReservationInfo is placed in the broadcast Intent.
     */
    const val BASIC_RESERVATION_INFO = "BASIC_RESERVATION_INFO"
    suspend fun getReservationInfo(reservation: BasicReservationInfo): QueueingReservation? {
        // Returns null when the info is invalid or when venueId or rideId is null; find also
        // yields null if no active reservation for that ride has a matching id.
        if (reservation.isInvalid) return null
        val guestInfo = QSmartModule.getLocalEventInfo(reservation.venueId ?: return null)
        val queueingReservations = guestInfo.getActiveReservationsByPoi(reservation.rideId ?: return null)
        return queueingReservations.find { it.id == reservation.reservationId }
    }

    fun cancelExpiringSoonLocalNotification(basicReservation: BasicReservationInfo) {
        val intent = getIntentFrom(basicReservation)
        cancelNotification(intent)
    }

    fun updateExpiringSoonLocalNotification(reservation: QueueingReservation?, basicReservation: BasicReservationInfo) {
        // With no reservation or an empty useByTime this returns early, leaving any existing alarm
        // untouched.
        if (reservation == null || reservation.useByTime.isEmpty()) return
        val intent = getIntentFrom(basicReservation)
        // Clears whatever alarm the shared PendingIntent currently holds before setting the new
        // trigger time.
        cancelNotification(intent)
        scheduleNotification(intent, reservation)
    }

    fun testLocalNotification(reservation: QueueingReservation?, basicReservation: BasicReservationInfo) {
        // Sends the broadcast at once with the same extra, going around AlarmManager entirely.
        val intent = Intent(context, ExpiringSoonVQNotificationPublisher::class.java)
        intent.putExtra(BASIC_RESERVATION_INFO, basicReservation)
        context.sendBroadcast(intent)
    }

    private fun getIntentFrom(basicReservation: BasicReservationInfo): PendingIntent {
        val intent = Intent(context, ExpiringSoonVQNotificationPublisher::class.java)
        intent.putExtra(BASIC_RESERVATION_INFO, basicReservation)
        // The request code is fixed and the Intents differ only in their extras, which
        // PendingIntent matching ignores. As a result, every reservation resolves to the same
        // PendingIntent, and FLAG_UPDATE_CURRENT swaps in the latest extra.
        return PendingIntent.getBroadcast(context, 23, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
    }

    /**
     * Re-read from RefApplication.instance on each access rather than cached.
     */
    private val context: Context
        get() = RefApplication.instance

    private fun cancelNotification(pendingIntent: PendingIntent) {
        val amc = context.getSystemService(ALARM_SERVICE) as AlarmManager
        amc.cancel(pendingIntent)
        Timber.tag("VQExpireNotification").d("cancelNotification")
    }

    private fun scheduleNotification(pendingIntent: PendingIntent, reservation: QueueingReservation) {
        val amc = context.getSystemService(ALARM_SERVICE) as AlarmManager
        val delayTime = VQDateUtils.getShowNotificationTime(reservation)
        // With RTC_WAKEUP, the value is taken as an absolute wall-clock time in epoch milliseconds
        // and not as a delay. The alarm wakes the device and may fire while it is idle.
        amc.setExactAndAllowWhileIdle(RTC_WAKEUP, delayTime, pendingIntent)
        Timber.tag("VQExpireNotification").d("scheduleNotification $delayTime")
    }

    fun getBasicReservationInfoFrom(jsonObject: JSONObject): BasicReservationInfo {
        // A missing key throws JSONException and a value of another type throws
        // ClassCastException. The constructor's argument order is reservationId, poiId, rideId,
        // venueId.
        val info = jsonObject["info"] as JSONObject
        return BasicReservationInfo(
            info["reservationId"] as String,
            info["poiId"] as String,
            info["rideId"] as String,
            info["venueId"] as String
        )
    }

    fun getReservationStateFrom(jsonObject: JSONObject): ReservationState? {
        // Only "canceled" and "created" are mapped; any other state string returns null, while a
        // missing key throws.
        return when ((jsonObject["info"] as JSONObject)["reservationState"] as String) {
            "canceled" -> ReservationCanceled
            "created" -> ReservationCreated
            else -> null
        }
    }

    fun getExpiringSoonText(reservation: QueueingReservation?, poiName: String): String {
        val useByTime = reservation?.useByTime ?: ""
        // guestCount, or 1 when there is no reservation, both selects the plural form and fills
        // the first format argument. For example, 3 guests pick the plural "other" form in English
        // with 3 as the count. A blank useByTime leaves the time argument empty.
        return context.resources.getQuantityString(
            R.plurals.expiration_notification_reservation_message,
            reservation?.guestCount ?: 1,
            reservation?.guestCount ?: 1,
            poiName,
            if (useByTime.isNotBlank()) VQDateUtils.getZonedDateTime(useByTime).toInstant().toEpochMilli().getReservationExpirationTime() else ""
        )
    }

    suspend fun getPoiNameByRideId(rideId: String?): String {
        // A null rideId gives an empty name without touching the database.
        if(rideId == null) return ""
        return getRideDao().getByRideId(rideId).name
    }

    private suspend fun getRideDao(): RideDao {
        // Asks QueueingDatabase for its instance on every call and returns that database's ride
        // DAO.
        return QueueingDatabase.getQueueingDatabase(context).rideDao()
    }
}
