package io.te2.refapp.user

import org.robolectric.annotation.Config
import io.te2.refapp.RefApplication
import android.app.Activity
import com.dranoren.slandroidalterrawl.statsview.SLAlterraWLStatsViewActivity
import io.te2.refapp.RefAppTestSetup
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's door to the ski screens hands on to DranoRen: "my stats" opens the season stats screen;
 * joining a private leaderboard while no ski user is registered opens nothing and says so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class AppDranoRenManagerTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun myStatsOpensTheSeasonStatsScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppDranoRenManager.navigateToWLMyStatsActivity(activity)
        assertEquals(SLAlterraWLStatsViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun leaderboardJoinNeedsARegisteredSkier() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(AppDranoRenManager.attemptJoinPrivateLeaderboard(activity, "board-1"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
