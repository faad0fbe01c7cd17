package io.te2.refapp.push

import org.robolectric.annotation.Config
import io.te2.refapp.RefApplication
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.ShellSession
import io.te2.refapp.SplashActivity
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.qsmart.FastTrackRepository
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import te2.io.commerce.CommerceTestSetup.text

/**
 * A ride-ready push in the foreground shows its notice in the venue shell. Pushes while the app is in the background, after
 * the splash has been destroyed: a ride-ready push ("t" = "30") and a plain message
 * push post system notifications; a push of an unknown or unreadable event type posts nothing; a tickets push
 * refreshes the fast-track passes; a reservation update is logged.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class FcmServiceTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    /** The push notifications, on the app's channels ("<package>.<type>"); Chucker posts the app's calls on its own. */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .allNotifications.filter { it.channelId.startsWith(app.packageName) }

    /** The app was opened from the launcher and left: its splash is destroyed. */
    @Before
    fun splashDestroyed() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // ProcessLifecycleOwner's stop delay
    }

    private fun push(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
    }

    @Test
    fun rideReadyPushPostsItsMessage() {
        push("t" to "30", "m" to "Your ride is ready", "d" to """{"reservationId":"r-1","venueId":"hp-101","poiId":"1001"}""")
        assertEquals(1, notifications.size)
        assertEquals("Your ride is ready", notifications[0].extras.getCharSequence("android.text")?.toString())
    }

    @Test
    fun rideReadyPushInTheForegroundShowsItsNoticeInTheShell() {
        val activity = ShellSession.start()
        assertTrue(waitFor { !app.isInBackground })
        push("t" to "30", "m" to "Your ride is ready", "d" to """{"reservationId":"r-1","venueId":"hp-101","poiId":"1001"}""")
        assertTrue(waitFor { text(activity, "Your ride is ready") != null })
    }

    @Test
    fun messagePushPostsTheVenueMessage() {
        push("i" to "m-101-2", "aps" to """{"alert":"Parade soon"}""")
        assertTrue(waitFor { notifications.isNotEmpty() })
        assertEquals("Parade soon", notifications[0].extras.getCharSequence("android.text")?.toString())
    }

    @Test
    fun unknownEventTypePostsNothing() {
        push("event" to """{"type":"somethingElse"}""")
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun unreadableEventPushPostsNothing() {
        push("event" to "not json")
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun ticketsPushRefreshesTheFastTrackPasses() {
        push("event" to """{"type":"refreshTickets"}""")
        assertTrue(waitFor { FastTrackRepository.refreshFastTrackPluginViewLiveData.value != null })
    }

    @Test
    fun reservationUpdatePushIsLogged() {
        val event = """{"type":"loqueue_rideReservationUpdate","reservationId":"r-1","venueId":"hp-101","poiId":"1001"}"""
        val log = app.appDB.loggerEventsDAO().getFilteredEvents(arrayOf("NOTIFICATION_STATE")).apply { observeForever {} }
        push("event" to event)
        assertTrue(waitFor { log.value.orEmpty().any { it.type == "loqueue_rideReservationUpdate" && it.data == event } })
    }
}
