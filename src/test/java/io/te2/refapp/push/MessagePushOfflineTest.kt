package io.te2.refapp.push

import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import io.te2.refapp.SplashActivity
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Message pushes that come while the device's network doesn't work: once it does, each one's message action
 * reaches the tracker API. (A class of its own: WorkManager is made once in the JVM and hears only of the first
 * test's network.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class MessagePushOfflineTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    private fun push(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
    }

    @Test
    fun messagePushesWhileOfflineAreEachTrackedWhenOnline() {
        // The app was opened from the launcher and left: its splash is destroyed.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // ProcessLifecycleOwner's stop delay
        push("i" to "m-101-1", "aps" to """{"alert":"2 for 1 at Lighthouse Lemonade"}""")
        push("i" to "m-101-2", "aps" to """{"alert":"Parade soon"}""")
        // The device's network comes back after both: each push's message action reaches the tracker API.
        RefAppTestSetup.reportNetwork()
        val tracked = { RefAppTestSetup.backend.records("trackerEvents").values.filter { it.get("route").asString == "message" }.map { it.get("messageId").asString } }
        assertTrue(waitFor { tracked().containsAll(listOf("m-101-1", "m-101-2")) })
    }
}
