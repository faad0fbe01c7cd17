package com.solleto.home.view

import androidx.fragment.app.FragmentActivity
import com.renvodex.te2.core.model.Venue
import com.solleto.home.HomeModule
import com.solleto.home.HomeTestSetup
import com.solleto.home.R
import com.solleto.home.liftfilters.LiftTrailsActivitiesFiltersRepository
import com.solleto.home.HomeTestSetup.composeTexts
import com.solleto.home.HomeTestSetup.waitFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The lifts / trails / activities screen, shown as the home lifts card shows it (newInstance in the
 * host's container): the lifts tab lists the mountain's lifts by area from the conditions server,
 * the open area unfolded with the lift's wait time from the POI status.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiftsTrailsComposeFragmentTest {

    @Before
    fun setUp() {
        HomeTestSetup.startHome("cr-102")
        LiftTrailsActivitiesFiltersRepository.clear()
    }

    @Test
    fun liftsTabListsTheLiftsByMountainArea() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LiftsTrailsComposeFragment.newInstance(
            listOf("lifts", "trails", "activities"), LiftsTrailsComposeFragment.LiftOrTrail.LIFT, true, "cr-102", 10
        )
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        assertTrue(waitFor(view) { view.composeTexts().contains("Summit Express") })
        val texts = view.composeTexts()
        assertTrue(texts.containsAll(listOf("LIFTS", "TRAILS", "ACTIVITIES", "Summit", "Base Area", "1/1 open")))
        assertTrue(texts.toString(), texts.contains("5"))
        // Base Area has no open lift, so it starts folded
        assertFalse(texts.contains("Aspen Glade"))
    }

    @Test
    fun liftsTabShowsTheErrorWhenTheSummerVenueIdCannotBeHad() {
        // The venue is in summer mode and its summer conditions id can't be had.
        HomeModule.dataRetriever = object : HomeModule.HomeModuleAppRepositoryBridge {
            override suspend fun fetchVenue(): Venue? = null
            override suspend fun isSummerMode() = true
            override suspend fun fetchSummerSNOAA(): String? = null
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LiftsTrailsComposeFragment.newInstance(
            listOf("lifts", "trails", "activities"), LiftsTrailsComposeFragment.LiftOrTrail.LIFT, true, "cr-102", 10
        )
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        assertTrue(waitFor(view) { view.composeTexts().contains(activity.getString(R.string.network_error)) })
    }
}
