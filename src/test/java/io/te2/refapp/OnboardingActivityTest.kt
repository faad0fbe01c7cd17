/*
 * Checks that onboarding's Allow asks Android for location and, once location is granted, finishes
 * and starts the venue shell. Notifications and the device's location mode are set first. Then the
 * Compose button is tapped, and the recorded request is answered by hand with a grant.
 */
package io.te2.refapp

import org.robolectric.annotation.Config
import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import com.solleto.home.HomeTestSetup.clickComposeText
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefAppTestSetup.waitForAppStart
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Onboarding: "Allow" asks for notifications, then for location; once location is granted the
 * venue shell opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class OnboardingActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun allowAsksForLocationThenOpensTheVenueShell() {
        // Onboarding is built only after the deferred start has made DefaultsModule.
        assertTrue(waitForAppStart())
        // Notifications are granted in advance, so the request checked below is the location one.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        activity.window.decorView.clickComposeText(activity.getString(R.string.on_boarding_allow_button_title))
        // lastRequestedPermission stays null until the activity asks for a permission.
        assertTrue(waitFor { shadowOf(activity).lastRequestedPermission != null })
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        // The shadow grants come before the callback, so any permission check the callback makes
        // finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The result reuses the request code from the recorded request.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertTrue(waitFor { activity.isFinishing })
        // The started intent is read from the activity's shadow, and its component names the
        // class.
        assertEquals(NavigationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
