/*
 * Each case calls start() for a venue, launches the questionnaire through the module and builds
 * the activity from the intent it recorded. It then waits for the questions to show before
 * checking what submit or back does.
 */
package te2.io.userpreferences.sign_up

import android.content.Intent
import com.solleto.home.HomeTestSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import te2.io.userpreferences.PreferencesTestSetup
import te2.io.userpreferences.PreferencesTestSetup.withText
import te2.io.userpreferences.R
import te2.io.userpreferences.UserPreferencesModule

/**
 * The preferences questionnaire, opened as the user module opens it (launchPreferencesActivity):
 * it lists the venue's questions from the screen-flow server; an answer chosen and submitted is
 * posted and then read back with the venue's questions.
 */
@RunWith(RobolectricTestRunner::class)
class PreferencesSignUpActivityTest {

    @Test
    fun submittedAnswerIsReadBack() {
        PreferencesTestSetup.start("cr-102")
        UserPreferencesModule.launchPreferencesActivity(HomeTestSetup.application, false)
        val intent: Intent = shadowOf(HomeTestSetup.application).nextStartedActivity
        val activity = Robolectric.buildActivity(PreferencesSignUpActivity::class.java, intent).setup().get()
        val root = activity.window.decorView

        // waitFor gives up after 250 rounds, each advancing the looper clock 20 ms and sleeping 20
        // ms, so questions that never arrive fail this assert instead of hanging the test.
        assertTrue(PreferencesTestSetup.waitFor {
            root.withText("What is your skill level? *") != null && root.withText("Expert") != null
        })
        root.withText("Expert")!!.performClick()
        activity.findViewById<android.view.View>(R.id.preferences_signup_submit).performClick()
        assertTrue(PreferencesTestSetup.waitFor { activity.isFinishing })

        val question = PreferencesTestSetup.call { UserPreferencesModule.getPreferencesVenueData("cr-102") }
            .questions.first { it.key == "ski-level" }
        // Answers are matched by key, the lower-case expert, not by the label shown; filtering to
        // the selected ones expects exactly that one.
        assertEquals(listOf("expert"), question.answers!!.filter { it.isSelected }.map { it.key })
    }

    @Test
    fun submitWithARequiredQuestionUnansweredKeepsTheScreen() {
        PreferencesTestSetup.start("hp-101")
        UserPreferencesModule.launchPreferencesActivity(HomeTestSetup.application, false)
        val activity = Robolectric.buildActivity(
            PreferencesSignUpActivity::class.java, shadowOf(HomeTestSetup.application).nextStartedActivity
        ).setup().get()
        assertTrue(PreferencesTestSetup.waitFor { activity.window.decorView.withText("Wild") != null })

        activity.findViewById<android.view.View>(R.id.preferences_signup_submit).performClick()
        // A condition that never holds makes waitFor run all 250 rounds, giving any finish the
        // submit could cause time to happen; its false result is ignored.
        PreferencesTestSetup.waitFor { false }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backWithAValidAnswerAsksToDiscardIt() {
        PreferencesTestSetup.start("cr-102")
        UserPreferencesModule.launchPreferencesActivity(HomeTestSetup.application, false)
        val activity = Robolectric.buildActivity(
            PreferencesSignUpActivity::class.java, shadowOf(HomeTestSetup.application).nextStartedActivity
        ).setup().get()
        assertTrue(PreferencesTestSetup.waitFor { activity.window.decorView.withText("Expert") != null })

        activity.window.decorView.withText("Expert")!!.performClick()
        // No waitFor follows the back press: the discard dialog is read from ShadowDialog at once,
        // so it has to be shown while the back press is handled.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // The title is compared with the string resource rather than with literal text.
        assertTrue(dialog.withText(activity.getString(R.string.preferences_discard_selections_title)) != null)
    }
}
