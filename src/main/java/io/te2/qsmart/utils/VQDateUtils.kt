/*
 * Date helpers for the queue screens that read ZonedDateTime values in the venue's time zone,
 * which comes from QSmartModule.venue with UTC as the fallback. Most helpers move their input into
 * that zone with withZoneSameInstant before they compare or format it, so results follow the
 * venue's calendar, not the device's. isBeforeOrToday and getShowNotificationTime use the device
 * zone or the value's own zone instead.
 */
package io.te2.qsmart.utils

import com.solleto.queueing.dto.QueueingReservation
import com.renvodex.te2.core.util.TimeUtils
import io.te2.qsmart.QSmartModule
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

object VQDateUtils {
    const val HOUR_FORMAT = "hh:mm a"
    private const val NOTIFY_BEFORE_MINUTES = 15L

    /**
     * Compares the calendar date, both in the venue zone. A null date gives false.
     */
    fun isToday(date: ZonedDateTime?): Boolean {
        return date?.withZoneSameInstant(ZoneId.of(getVenueZone()))?.toLocalDate() == ZonedDateTime.now(
            ZoneId.of(
                getVenueZone()
            )
        ).toLocalDate()
    }

    /**
     * Inclusive day count in the venue zone, or -1 if either date is null. Each year counts with its
     * real length. For example, start on day 60 and end on day 62 of the same year gives
     * 3.
     */
    fun getDiffDates(endZonedDateTime: ZonedDateTime?, startZonedDateTime: ZonedDateTime?): Int {
        val endDate = endZonedDateTime?.withZoneSameInstant(ZoneId.of(getVenueZone()))
        val startDate = startZonedDateTime?.withZoneSameInstant(ZoneId.of(getVenueZone()))

        return if (endDate != null && startDate != null) {
            ChronoUnit.DAYS.between(startDate.toLocalDate(), endDate.toLocalDate()).toInt() + 1
        } else {
            -1
        }
    }

    /**
     * Callers pass this to ZoneId.of, which throws if the venue's timeZone string is not a valid
     * zone id.
     */
    fun getVenueZone(): String = QSmartModule.venue?.timeZone ?: "UTC"

    fun dayIsInPast(endZonedDateTime: ZonedDateTime?): Boolean =
        endZonedDateTime?.withZoneSameInstant(ZoneId.of(getVenueZone()))
            ?.isBefore(ZonedDateTime.now(ZoneId.of(getVenueZone()))) ?: false

    /**
     * Compares local dates in the device's default zone and in the value's own zone, not the venue
     * zone, so the answer can differ near midnight.
     */
    fun isBeforeOrToday(endZonedDateTime: ZonedDateTime?): Boolean {
        val currentDate = ZonedDateTime.now().toLocalDate()
        val endDate = endZonedDateTime?.toLocalDate()
        return endDate?.isAfter(currentDate).let { !it!! }
    }

    /**
     * The pattern gives the weekday, month, day and year, with names in the default locale. A null
     * input gives an empty string.
     */
    fun getDateFormatted(zonedDateTime: ZonedDateTime?): String =
        zonedDateTime?.withZoneSameInstant(ZoneId.of(getVenueZone()))
            ?.let {
                DateTimeFormatter.ofPattern("EEE, MMM d yyyy").format(it)
            } ?: ""

    /**
     * Returns the epoch millis at which to show the use-by reminder. That is 15 minutes before the
     * use-by time while that moment is still ahead, and otherwise one second from now. A blank
     * use-by time falls back to now. For example, with use-by at 10:30 and now at 10:00 it gives
     * 10:15; with now at 10:20 it gives 10:20:01.
     */
    fun getShowNotificationTime(reservation: QueueingReservation): Long {
        val useByDate = if (reservation.useByTime.isBlank()) {
            null
        } else {
            getZonedDateTime(reservation.useByTime)
        }

        val currentDate = if (useByDate != null) {
            ZonedDateTime.now(useByDate.zone)
        } else {
            ZonedDateTime.now()
        }

        val notificationTime = useByDate?.minusMinutes(NOTIFY_BEFORE_MINUTES)

        return if (notificationTime == null || currentDate.isBefore(notificationTime)) {
            getMillis(notificationTime ?: currentDate)
        } else {
            val modifiedDate = currentDate.plusSeconds(1)

            getMillis(modifiedDate)
        }
    }

    private fun getMillis(dateTime: ZonedDateTime): Long = dateTime.toInstant().toEpochMilli()

    fun getZonedDateTime(timeString: String): ZonedDateTime {
        return TimeUtils.queueingTimeToZonedDateTime(timeString)
    }
}
