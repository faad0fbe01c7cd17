/*
 * Tests the leaderboard opt-in switch, with the view model wired as optInRow sets it up. The
 * starting state is read from the module, and a toggle calls the module's update. The helpers find
 * the switch through Compose semantics: switchState reads its toggle state, and tapSwitch invokes
 * its click action. One test checks that turning the switch on is stored on the server. The other
 * signs out before tapping, then checks that the switch reverts and an error dialog appears.
 */
package com.io.view

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.lifecycle.ViewModelProvider
import com.dranoren.slandroidalterrawl.SkiTestServer
import com.io.viewmodel.LeaderBoardOptInViewModel
import com.io.wearlynxtracking.DranoRenModule
import com.solleto.home.HomeTestSetup
import com.solleto.home.HomeTestSetup.composeNodes
import com.solleto.home.HomeTestSetup.composeTexts
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Public leaderboard opt-in on the Me tab: the switch shows the user's stored choice; turning it
 * on is kept by the ski server, and a choice that can't be sent puts the switch back and says so.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilePublicLeaderBoardOptInTest {

    /** The opt-in row, its view model set up as the app's PluginManager does. */
    private fun optInRow(): View {
        HomeTestSetup.freshComposeFrames()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[LeaderBoardOptInViewModel::class.java]
        // The switch starts from the module's stored choice, so a new user sees it Off.
        model.setLeaderBoardOptInState(DranoRenModule.getLeaderboardOptInOutState())
        // Each toggle hands the new value to the module's update, which sends it to the server.
        model.setLeaderBoardOptInToggled { DranoRenModule.updateLeaderBoardOptInOut(it) }
        activity.setContent { ProfilePublicLeaderBoardOptIn().LeaderBoardOptInComposeView(model) }
        val root = activity.window.decorView
        // Composition runs on later frames, so the row is returned only once a toggleable node
        // exists.
        assertTrue(HomeTestSetup.waitFor(root) { switchState(root) != null })
        return root
    }

    /**
     * Returns the state of the first node that has a toggle state, or null while none is composed
     * yet.
     */
    private fun switchState(root: View) =
        root.composeNodes().firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) }

    /**
     * Runs the node's click action directly rather than sending a touch, which is enough to toggle
     * the switch.
     */
    private fun tapSwitch(root: View) =
        root.composeNodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun switchingOnIsKeptByTheServer() {
        SkiTestServer.signIn("ALT_SNV", "Opal", "Reed", "ext-opal")
        val root = optInRow()
        assertEquals(ToggleableState.Off, switchState(root))

        tapSwitch(root)

        // Waits for the switch to show On, then checks that the module's stored state agrees.
        assertTrue(HomeTestSetup.waitFor(root) { switchState(root) == ToggleableState.On })
        assertTrue(DranoRenModule.getLeaderboardOptInOutState())
        // The stored user is read back by posting the same external id again, and the test expects
        // leaderboard_optin to be 1.
        val kept = SkiTestServer.post("users/addwithexternalid.json", JSONObject().put("external_id", "ext-opal").put("display", "Opal"))
        assertEquals(1, kept.getJSONObject("user").getInt("leaderboard_optin"))
    }

    @Test
    fun choiceThatCantBeSentIsPutBack() {
        SkiTestServer.signIn("ALT_SNV", "Pia", "Reed", "ext-pia")
        // With the user unregistered there is no account to send the choice for, so the update in
        // the next step fails.
        DranoRenModule.unregisterUserOnLogOut()
        val root = optInRow()

        tapSwitch(root)

        assertTrue(HomeTestSetup.waitFor(root) { ShadowDialog.getLatestDialog() != null })
        // After the failure the switch is expected to show Off again, matching the stored choice.
        assertEquals(ToggleableState.Off, switchState(root))
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // The dialog is composed on its own window, so the wait polls that window's texts for the
        // message.
        assertTrue(HomeTestSetup.waitFor(dialog) { dialog.composeTexts().contains("Your leaderboard choice could not be saved. Please try again.") })
    }
}
