package io.te2.refapp.multivenue

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.renvodex.android.te2.infos.logger.LoggerActivity
import com.renvodex.android.te2.tracker.location.LocationRepository
import com.renvodex.android.te2.tracker.location.PlayServicesLocation
import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.solleto.home.HomeTestSetup.clickComposeText
import io.te2.refapp.OnboardingActivity
import io.te2.refapp.R
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.backend
import io.te2.refapp.RefAppTestSetup.launch
import io.te2.refapp.RefAppTestSetup.nextStarted
import io.te2.refapp.RefAppTestSetup.start
import io.te2.refapp.RefAppTestSetup.tapCard
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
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
 * The ski flavour from its launcher: once the guest allows location on the onboarding screen, the tracker
 * watches the brand's places (the multi-venue monitoring worker, given the stand-in's places); standing at
 * Bear Mountain enters that resort, which the brand home's logger lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class BrandVenueMonitoringTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend("bigBearMountain")
        @AfterClass @JvmStatic fun stop() = backend.close()
    }

    @Test
    fun standingAtAResortEntersItAndTheLoggerListsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val onboarding = start<OnboardingActivity>(launch()!!)
        onboarding.window.decorView.clickComposeText(onboarding.getString(R.string.on_boarding_allow_button_title))
        assertTrue(waitFor { shadowOf(onboarding).lastRequestedPermission != null })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        onboarding.onRequestPermissionsResult(shadowOf(onboarding).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        val homeScreen = Robolectric.buildActivity(MultiVenueHomeActivity::class.java, nextStarted(onboarding)!!).setup()
        val home = homeScreen.get()

        // The worker the tracker enqueued, run by the app's WorkManager: it reads the stand-in's places.
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("MultiVenueMonitoringWorker").get().single().state }
        assertTrue(waitFor { work() == WorkInfo.State.SUCCEEDED })

        // Android ends the finished splash and onboarding; the guest leaves the app, which stops its position
        // updates, and comes back to it outside any resort: they run again.
        InstrumentationRegistry.getInstrumentation().run { listOf(RefAppTestSetup.splash, onboarding).forEach { callActivityOnPause(it); callActivityOnStop(it) } }
        val tracker = LocationRepository.getInstance().positionTracker
        assertTrue(waitFor { tracker.isStarted })
        homeScreen.pause().stop()
        assertTrue(waitFor { !tracker.isStarted })
        homeScreen.restart().start().resume()
        assertTrue(waitFor { tracker.isStarted })

        PlayServicesLocation.deliver(34.2277, -116.8605)
        assertTrue(waitFor { CurrentVenueIdLiveData.getInstance().value?.venueId == "ALT_BBM_BM" })

        // The logger card: the brand data's last.
        tapCard(home, 7)
        val logger = start<LoggerActivity>(nextStarted(home)!!)
        val entries = { logger.findViewById<RecyclerView>(R.id.logger_list_view) }
        val data = { (0 until entries().childCount).map { entries().getChildAt(it).findViewById<TextView>(R.id.logger_item_data).text.toString() } }
        assertTrue(waitFor { data().any { it.startsWith("VENUE_ENTER: ALT_BBM_BM") } })
    }
}
