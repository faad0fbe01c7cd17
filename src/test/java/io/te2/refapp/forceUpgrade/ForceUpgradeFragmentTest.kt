package io.te2.refapp.forceUpgrade

import org.robolectric.annotation.Config
import io.te2.refapp.RefApplication
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import io.te2.refapp.NavigationActivity
import io.te2.refapp.R
import io.te2.refapp.RefAppTestSetup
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
import java.time.Duration

/**
 * Force upgrade: when remote config asks for a newer version than the app's (1.250.0), the venue shell shows
 * the upgrade screen, with no sign-in prompt over it, and "Update now" opens the app's store page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class ForceUpgradeFragmentTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun newerMinimumVersionShowsTheUpgradeScreen() {
        assertTrue(waitForAppStart())
        // What the remote config server would send for the venue, once the app's defaults are set.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        assertTrue(waitFor { remoteConfig.getString("PROD_hp_101").isNotEmpty() })
        val serverValue = remoteConfig.setDefaultsAsync(mapOf("PROD_hp_101" to """{"MinimumUpgradeVersion":"1.300.0"}"""))
        assertTrue(waitFor { serverValue.isComplete })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val intent = Intent(app, NavigationActivity::class.java).setData(Uri.parse("content://io.te2.defaults/hp-101"))
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is ForceUpgradeFragment })
        // No sign-in prompt comes over it (the home's start asks for one).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(activity.supportFragmentManager.fragments.none { it is PreSignInFragment })

        activity.findViewById<View>(R.id.update_now_cta).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=io.te2.refapp", store.dataString)
    }
}
