package io.te2.refapp

import android.Manifest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvodex.android.te2.user.MeTabSteps
import com.renvodex.android.te2.user.adapter.AccountOverviewPluginAdapter
import com.solleto.home.HomeTestSetup
import com.solleto.home.HomeTestSetup.composeNodes
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.backend
import io.te2.refapp.RefAppTestSetup.ski
import io.te2.refapp.RefAppTestSetup.launch
import io.te2.refapp.RefAppTestSetup.shellOfVenue
import io.te2.refapp.RefAppTestSetup.start
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The ski flavour from its launcher: at Bear Mountain the guest, who opted into the public leaderboards on another
 * phone, signs in on the web from the Me tab, whose switch shows that choice once the ski sign-in is done; turning
 * it off is kept by the ski server; the Me tab is left and shown again with no exception.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the overview's Compose sections are laid out as drawn
class SkiLeaderboardOptInTest {
    companion object {
        @BeforeClass @JvmStatic fun start() {
            RefAppTestSetup.startBackend("bigBearMountain")
            RefAppTestSetup.identityOverTls()
        }
        @AfterClass @JvmStatic fun stop() = backend.close()
    }


    @Test
    fun signedInMeTabShowsAndChangesThePublicLeaderboardChoice() {
        val guest = backend.records("accounts").values.first { it.get("email").asString == "guest@example.com" }.get("uuid").asString
        val user = ski("users/addwithexternalid.json", JSONObject().put("external_id", guest)).getJSONObject("user").getString("guid")
        ski("users/updateleaderboardoptin/$user.json", JSONObject().put("leaderboards_optin", "1"))
        MeTabSteps.installBrowser()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // What the app's coroutines on the main thread throw and nothing catches (on a device, the app ends).
        var uncaught: Throwable? = null
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught = e }
        val shell = shellOfVenue(start(launch()!!), 3).also { MeTabSteps.webSignIn(it) }.get()

        // The switch's section: the overview's last Compose one.
        val sections = shell.findViewById<RecyclerView>(com.renvodex.android.te2.user.R.id.plugin_recycler_view)
        val shown = { (sections.adapter as AccountOverviewPluginAdapter).filteredAccountOverviewPluginSelectionList }
        assertTrue(HomeTestSetup.waitFor(shell.window.decorView) { shown().any { it.layoutResource == io.te2.defaults.R.layout.wrap_height_compose_view } })
        sections.scrollToPosition(shown().indexOfLast { it.layoutResource == io.te2.defaults.R.layout.wrap_height_compose_view })
        val switch = { shell.window.decorView.composeNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null } }
        assertTrue(HomeTestSetup.waitFor(shell.window.decorView) { switch() != null })
        assertEquals(ToggleableState.On, switch()!!.config[SemanticsProperties.ToggleableState])
        switch()!!.config[SemanticsActions.OnClick].action!!.invoke()

        assertTrue(HomeTestSetup.waitFor(shell.window.decorView) { switch()?.config?.get(SemanticsProperties.ToggleableState) == ToggleableState.Off })
        assertEquals(0, backend.records("skiUsers").values.single().get("leaderboard_optin").asInt)

        // The Me tab left and shown again: the overview reads the resort's preferences again.
        val bar = shell.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bar.selectedItemId = R.id.action_nav_home
        bar.selectedItemId = R.id.action_nav_user
        assertTrue(HomeTestSetup.waitFor(shell.window.decorView) { switch() != null })
        assertNull(uncaught)
    }
}
