/*
 * Runs one case through the module's own entry points: start() sets up a multi-venue module, the
 * preferences list is read, the questionnaire is opened from the intent the module started, and
 * the list is read again. Between steps, waitFor() turns the main looper and releases the enqueued
 * work.
 */
package te2.io.userpreferences.sign_up

import com.solleto.home.HomeTestSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import te2.io.userpreferences.PreferencesTestSetup
import te2.io.userpreferences.PreferencesTestSetup.withText
import te2.io.userpreferences.R
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel

/**
 * Brand-level preferences of a multi-venue app: the Me tab's list comes from the customer's
 * screen flow (the customer screen-flow worker); the brand questionnaire posts its answer with no
 * venue, and the list then reads it back.
 */
@RunWith(RobolectricTestRunner::class)
class BrandPreferencesTest {

    @Test
    fun brandAnswerIsListedAfterTheQuestionnaire() {
        PreferencesTestSetup.start("cr-102", isMultiVenue = true)
        UserPreferencesPluginViewModel().setBrandLevelPreferences(true)
        val before = PreferencesTestSetup.call { UserPreferencesModule.getVenueUserPreferences(HomeTestSetup.application) }
        // Before any answer is posted, the only entry is the question itself, checked by its
        // title; after the submit, the same list is checked by value.
        assertEquals(listOf("Who do you visit with?"), before.map { it.preferenceTitle })

        UserPreferencesModule.launchPreferencesActivity(HomeTestSetup.application, true)
        // Under Robolectric the launch only records the started intent, and building the activity
        // from it passes on whatever extras the module set.
        val activity = Robolectric.buildActivity(
            PreferencesSignUpActivity::class.java, shadowOf(HomeTestSetup.application).nextStartedActivity
        ).setup().get()
        assertTrue(PreferencesTestSetup.waitFor { activity.window.decorView.withText("Family") != null })
        activity.window.decorView.withText("Family")!!.performClick()
        activity.findViewById<android.view.View>(R.id.preferences_signup_submit).performClick()
        assertTrue(PreferencesTestSetup.waitFor { activity.isFinishing })

        val after = PreferencesTestSetup.call { UserPreferencesModule.getVenueUserPreferences(HomeTestSetup.application) }
        assertEquals(listOf("Family"), after.map { it.preferenceValue })
    }
}
