/*
 * Shows the lifts tab in a FragmentActivity, asks it to open the filter screen, and builds
 * LiftTrailsFilterActivity from the intent it started for a result. The test turns the open-only
 * toggle on, applies it, and checks the result code and the choice stored in the shared filters
 * repository. It then hands the result back to the host and restarts it, so the tab reloads with
 * only the open lifts.
 */
package com.solleto.home.liftfilters

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.solleto.home.HomeTestSetup
import com.solleto.home.HomeTestSetup.clickComposeText
import com.solleto.home.HomeTestSetup.composeNodes
import com.solleto.home.HomeTestSetup.composeTexts
import com.solleto.home.HomeTestSetup.waitFor
import com.solleto.home.view.LiftsTrailsComposeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The lifts filter: the lifts tab opens the filter screen for a result; "Show open only" and Apply
 * keep the choice and close it, and back on the lifts tab only the open lifts are listed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiftTrailsFilterActivityTest {

    @Before
    fun setUp() {
        HomeTestSetup.startHome("cr-102")
        // The filters repository outlives a test, so a choice made by an earlier test would
        // otherwise filter this list.
        LiftTrailsActivitiesFiltersRepository.clear()
    }

    @Test
    fun showOpenOnlyLeavesTheOpenLifts() {
        // The controller is kept so the host's lifecycle can be driven after the filter screen
        // finishes.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = LiftsTrailsComposeFragment.newInstance(
            listOf("lifts", "trails"), LiftsTrailsComposeFragment.LiftOrTrail.LIFT, false, "cr-102", 10
        )
        // commitNow makes the fragment's view exist at once, so requireView works.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertTrue(waitFor(fragment.requireView()) { fragment.requireView().composeTexts().contains("Base Area") })

        fragment.navigateToLiftTrailsFilterActivity("LIFT")
        // The fragment starts the filter screen through the host, and the host's shadow records
        // that intent.
        val request = shadowOf(host.get()).nextStartedActivityForResult
        val filters = Robolectric.buildActivity(LiftTrailsFilterActivity::class.java, request.intent).setup().get()
        val screen = filters.window.decorView
        assertTrue(waitFor(screen) { screen.composeTexts().contains("Show open only") })
        // The first node that has a toggle state is taken as the open-only switch.
        val openOnly = screen.composeNodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        openOnly.config[SemanticsActions.OnClick].action!!.invoke()
        // This result is not asserted, so Apply below still runs even if the toggle never reads
        // On.
        waitFor(screen) { screen.composeNodes().any { it.config.getOrNull(SemanticsProperties.ToggleableState)?.toString() == "On" } }
        screen.clickComposeText("Apply filters")
        assertTrue(waitFor(screen) { filters.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(filters).resultCode)
        assertTrue(LiftTrailsActivitiesFiltersRepository.getInstance().liftsFilterCategories.showOpen)

        // back on the lifts tab, which reloads as it starts again
        host.pause().stop()
        // The result is delivered while the host is stopped, before it restarts.
        shadowOf(host.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filters).resultIntent)
        host.restart().start().resume()
        val view = fragment.requireView()
        assertTrue(waitFor(view) { view.composeTexts().contains("Summit Express") })
        assertFalse(view.composeTexts().contains("Base Area"))
    }
}
