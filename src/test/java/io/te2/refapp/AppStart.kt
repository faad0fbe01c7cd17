package io.te2.refapp

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.te2.backendstub.Backend
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the app as Android does, with the backend stand-in running
 * and the app's settings pointed at it. The Application named in the manifest (RefApplication) is
 * created, then at once the launcher intent, or the deep link given as -Dapp.uri, starts the
 * activity the manifest resolves it to; each activity that one starts is followed until the app settles, and a
 * screenshot of what it shows is written (-Dapp.screenshot, default target/app-start.png).
 * Surefire leaves it out of the normal test run: `mvn -q test -Dtest=AppStart [-Dapp.uri=...]`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    companion object {
        private lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend.start()
            System.setProperty("refapp.backend.url", backend.baseUrl())
            System.setProperty("ski.server.url", backend.baseUrl() + "ski")
            System.setProperty("ski.cdn.url", backend.baseUrl() + "skicdn")
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.close()
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The device's network, working, as Android reports it to the app.
        RefAppTestSetup.reportNetwork()
        val link = System.getProperty("app.uri").orEmpty()
        var intent: Intent? = if (link.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        }
        // A link starts the app as on a cold start: its activity is created at once after the Application.
        var activity: Activity? = null
        var steps = 0
        // Follows the activities that the app starts (splash, onboarding, the venue shell ...).
        while (intent != null && steps++ < 10) {
            val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: break
            intent.component = ComponentName(info.packageName, info.name)
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(info.name) as Class<Activity>
            activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            settle()
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        }
        val shown = activity!!
        val root = shown.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("app.screenshot") ?: "target/app-start.png")
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("App started: ${shown.javaClass.name} shown, screenshot ${file.absolutePath}")
    }

    /** Runs the main looper while the app's calls to the backend stand-in finish. */
    private fun settle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
