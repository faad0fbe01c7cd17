package io.te2.refapp

import org.robolectric.annotation.Config
import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import io.te2.defaults.takeover.TakeoverDataHolderRepository
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.launch
import io.te2.refapp.RefAppTestSetup.splash
import io.te2.refapp.RefAppTestSetup.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The launcher: the splash plays the venue's takeover (hp-101's running theme from the backend's schedules, whose logo
 * the shell then shows), then
 * opens onboarding on a first start without location, else the venue shell for the venue.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class SplashActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theNextStartPlaysTheVenuesTakeover() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // the first start: once remote config names the takeover venues, the shell fetches their theme schedules
        val shell = launch()!!
        assertTrue(waitFor { TakeoverDataHolderRepository.getTakeoverEnabledVenues().contains("hp-101") })
        val navigation = Robolectric.buildActivity(NavigationActivity::class.java, shell).setup().get()
        assertTrue(waitFor { TakeoverDataHolderRepository.getTakeoverThemeSwatch("hp-101").isNotEmpty() })
        // the theme's logo, which it names by its path on the backend, in the shell's toolbar (the stand-in's 96 px placeholder)
        assertTrue(waitFor { (navigation.findViewById<ImageView>(R.id.toolbar_logo).drawable as? BitmapDrawable)?.bitmap?.width == 96 })
        launch()
        // the takeover screen, only set up when the venue is in its theme's schedule
        assertNotNull(splash.findViewById<View>(R.id.takeoverAnimationView))
        // as the animation ends, the theme's logo (the stand-in's square in the theme's accent colour) shows at the centre
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val screen = splash.window.decorView
        val frame = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        val logo = splash.findViewById<ImageView>(R.id.center_logo_takeover)
        val at = IntArray(2).also { logo.getLocationInWindow(it) }
        assertEquals(Integer.toHexString(Color.parseColor("#F2C14E")), Integer.toHexString(frame.getPixel(at[0] + logo.width / 2, at[1] + logo.height / 2)))
    }

    @Test
    fun firstStartWithoutLocationOpensOnboarding() {
        assertEquals(SplashActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        assertEquals(OnboardingActivity::class.java.name, launch()?.component?.className)
    }

    @Test
    fun withLocationTheVenueShellOpensForTheVenue() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val next = launch()!!
        assertEquals(NavigationActivity::class.java.name, next.component?.className)
        assertEquals("content://io.te2.defaults/hp-101", next.dataString)
    }
}
