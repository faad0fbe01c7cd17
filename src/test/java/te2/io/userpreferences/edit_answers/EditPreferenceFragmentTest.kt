package te2.io.userpreferences.edit_answers

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renvodex.te2.core.livedata.EventObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import te2.io.userpreferences.PreferencesTestSetup
import te2.io.userpreferences.PreferencesTestSetup.withText
import te2.io.userpreferences.R
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel

/**
 * Editing one answer from the Me tab's preferences plugin: the plugin asks its host to open the
 * editor for the question (as the navigation activity does, in its container and back stack);
 * the answer chosen and Done are posted, the editor closes, and the answer is read back.
 */
@RunWith(RobolectricTestRunner::class)
class EditPreferenceFragmentTest {

    @Test
    fun doneSavesTheChosenAnswer() {
        PreferencesTestSetup.start("cr-102")
        val question = PreferencesTestSetup.call { UserPreferencesModule.getPreferencesVenueData("cr-102") }
            .questions.first { it.key == "ski-level" }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val plugin = ViewModelProvider(host)[UserPreferencesPluginViewModel::class.java]
        plugin.launchEditPreferenceFragmentLiveData.observe(host, EventObserver {
            host.supportFragmentManager.beginTransaction()
                .addToBackStack(EditPreferenceFragment::class.java.simpleName)
                .replace(android.R.id.content, EditPreferenceFragment.newInstance(it, "cr-102"))
                .commit()
        })

        plugin.launchEditPreferenceFragment(question)
        val root = host.window.decorView
        assertTrue(PreferencesTestSetup.waitFor { root.withText("Beginner") != null })
        root.withText("Beginner")!!.performClick()
        host.findViewById<android.view.View>(R.id.done_button).performClick()
        assertTrue(PreferencesTestSetup.waitFor { host.supportFragmentManager.fragments.isEmpty() })

        val saved = PreferencesTestSetup.call { UserPreferencesModule.getPreferencesVenueData("cr-102") }
            .questions.first { it.key == "ski-level" }
        assertEquals(listOf("beginner"), saved.answers!!.filter { it.isSelected }.map { it.key })
    }
}
