package io.te2.refapp

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.CredentialType
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import io.te2.defaults.DefaultsModule
import io.te2.qsmart.QSmartModule
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import java.time.Duration
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The virtual-queue alarms: a reservation-update push for a booked ride schedules the expiring-soon
 * alarm, and once the ride is ready the use-by reminder; each alarm's broadcast, fired while the app
 * is in the background, posts a notification that names the ride and its use-by time as the queue dialog shows it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class VQAlarmsTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    /** The venue shell with the signed-in guest's place booked on Lighthouse Drop (ride r-1001, POI 1001). */
    private fun bookedShell(): Pair<ActivityController<NavigationActivity>, String> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        waitFor { runCatching { DefaultsModule.instance }.isSuccess }
        val shell = Robolectric.buildActivity(NavigationActivity::class.java,
            Intent(app, NavigationActivity::class.java).setData(Uri.parse("content://io.te2.defaults/hp-101"))).setup()
        val reservationId = runBlocking {
            app.authManager.authenticateAsync(AuthRequest().apply {
                accountId = "guest@example.com"; credential = "Password1!"; credentialType = CredentialType.CREDENTIAL
            })
            QSmartModule.getAllPois("hp-101")
            QSmartModule.activateVirtualQueue(listOf(ActivateSessionModalDTO("FASTTRACK", listOf("ENT-9001"), 1)), "hp-101")
            val begun = QSmartModule.beginReservation("hp-101", "r-1001", 1)!!
            QSmartModule.confirmReservation("hp-101", begun.confirmationCode, 1).reservation!!.id
        }
        return shell to reservationId
    }

    /** The reservation-update push as FcmService hands it to the app. */
    private fun reservationCreatedPush(reservationId: String) = app.updateVQEventsInfo(JSONObject(
        """{"info": {"reservationId": "$reservationId", "poiId": "1001", "rideId": "r-1001", "venueId": "hp-101", "reservationState": "created"}}"""))

    /** The reservation's use-by time as the queue dialog shows it (ActiveReservationAdapter). */
    private fun useByAsShown(reservationId: String) = DateTimeFormatter.ofPattern("hh:mm a").format(ZonedDateTime.parse(
        RefAppTestSetup.backend.records("queueingGuests").values.firstNotNullOf { it.getAsJsonObject("reservations")?.getAsJsonObject(reservationId) }
            .get("useByTime").asString))

    /** Fires the alarm scheduled for the receiver with the app in the background; true once a notification names the ride and its use-by time. */
    private fun firedInBackgroundNotifiesTheRide(shell: ActivityController<NavigationActivity>, receiver: Class<*>, reservationId: String): Boolean {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val scheduled = { alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }.firstOrNull { it.component?.className == receiver.name } }
        assertTrue(waitFor { scheduled() != null })
        shell.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // ProcessLifecycleOwner's stop delay
        app.sendBroadcast(scheduled()!!)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        return waitFor { notifications.allNotifications.any { it.text.contains("Lighthouse Drop") && it.text.contains(useByAsShown(reservationId)) } }
    }

    private val Notification.text get() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun expiringSoonAlarmNotifiesTheBookedRide() {
        val (shell, reservationId) = bookedShell()
        reservationCreatedPush(reservationId)
        assertTrue(firedInBackgroundNotifiesTheRide(shell, ExpiringSoonVQNotificationPublisher::class.java, reservationId))
    }

    @Test
    fun useByReminderNotifiesOnceTheRideIsReady() {
        val (shell, reservationId) = bookedShell()
        // the ride's wait is over: the site counts the place as ready from its enter time
        RefAppTestSetup.backend.records("queueingGuests").values.forEach {
            it.getAsJsonObject("reservations")?.getAsJsonObject(reservationId)
                ?.addProperty("enterTime", OffsetDateTime.now(ZoneOffset.UTC).minusMinutes(1).toString())
        }
        reservationCreatedPush(reservationId)
        assertTrue(firedInBackgroundNotifiesTheRide(shell, NotificationPublisher::class.java, reservationId))
    }
}
