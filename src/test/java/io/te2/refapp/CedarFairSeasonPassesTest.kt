package io.te2.refapp

import android.Manifest
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import biz.te2.seasonpasses.activities.SeasonPassesActivity
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.launch
import io.te2.refapp.RefAppTestSetup.nextStarted
import io.te2.refapp.RefAppTestSetup.start
import io.te2.refapp.RefAppTestSetup.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import biz.te2.seasonpasses.R as PassesR

/**
 * A CEDARFAIR park (cedarPoint) from its launcher: the signed-in Me tab's tickets card links to the season
 * passes; a pass added there by its quick code is listed with its holder and its benefits.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class CedarFairSeasonPassesTest {
    companion object {
        /**
         * The flavour is set as app.flavor before the backend starts, so it must run here, before
         * BuildConfig's flavour is first read.
         */
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend("cedarPoint")
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun meTabOpensTheSeasonPassesWhereAQuickCodeAddsAPass() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // launch() runs the splash, asserts it is finishing and returns the intent it started; the
        // shell is built from that intent.
        val shell = Robolectric.buildActivity(NavigationActivity::class.java, launch()).setup()
        ShellSession.signIn(shell)
        // A lambda, so each call finds the view anew once the signed-in card shows it.
        val link = { shell.get().findViewById<TextView>(io.te2.tickets.R.id.legacy_passes_view) }
        // waitFor idles the main looper in 50 ms steps, up to 200 times, and returns false if the
        // link never shows.
        assertTrue(waitFor { link()?.isShown == true })
        assertEquals("View season passes", link().text.toString())
        link().performClick()
        // nextStarted takes the app's started intent first, then the shell's; start builds the
        // activity that intent's component names.
        val passes = start<SeasonPassesActivity>(nextStarted(shell.get())!!)

        val text = { id: Int -> passes.findViewById<TextView>(id)?.text?.toString() }
        assertTrue(waitFor { passes.findViewById<View>(PassesR.id.code) != null })
        // The code is sent through the keyboard's Done action, not a button.
        passes.findViewById<EditText>(PassesR.id.code).apply { setText("SP-445566") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(waitFor { text(PassesR.id.success_text) == "Your pass has been added." })
        passes.findViewById<View>(PassesR.id.switch_button).performClick()
        assertTrue(waitFor { text(PassesR.id.pass_name) == "Season Pass" })
        assertEquals("Alex Rivera", text(PassesR.id.customer_name))
        passes.findViewById<View>(PassesR.id.info_button).performClick()
        // Title and text are joined with ": " so both are checked in one comparison.
        assertEquals("Season pass benefits: Unlimited visits on regular days.", text(PassesR.id.benefits_title) + ": " + text(PassesR.id.benefits))
    }
}
