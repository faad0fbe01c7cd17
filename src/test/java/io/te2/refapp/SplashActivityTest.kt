package io.te2.refapp

import org.robolectric.annotation.Config
import android.Manifest
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.launch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The launcher: the splash plays the venue's takeover (theme from the backend's schedules), then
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
