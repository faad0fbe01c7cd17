package te2.io.userpreferences.edit_answers

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renvodex.te2.core.livedata.EventObserver
import com.solleto.home.HomeTestSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import te2.io.userpreferences.PreferencesTestSetup
import te2.io.userpreferences.PreferencesTestSetup.withText
import te2.io.userpreferences.R
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel

/**
 * Editing one answer from the Me tab's preferences plugin: the plugin asks its host to open the
 * editor for the question (as the navigation activity does, in its container and back stack);
 * the answer chosen and Done are posted, the editor closes, and the answer is read back.
 * The cases run in name order: the failed save's takes the stand-in down, so it runs last.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class EditPreferenceFragmentTest {

    /** The editor of the skill level question, opened from the plugin, with the answer chosen. */
    private fun choose(answer: String): AppCompatActivity {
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
        assertTrue(PreferencesTestSetup.waitFor { root.withText(answer) != null })
        root.withText(answer)!!.performClick()
        return host
    }

    @Test
    fun doneSavesTheChosenAnswer() {
        val host = choose("Beginner")
        host.findViewById<android.view.View>(R.id.done_button).performClick()
        assertTrue(PreferencesTestSetup.waitFor { host.supportFragmentManager.fragments.isEmpty() })

        val saved = PreferencesTestSetup.call { UserPreferencesModule.getPreferencesVenueData("cr-102") }
            .questions.first { it.key == "ski-level" }
        assertEquals(listOf("beginner"), saved.answers!!.filter { it.isSelected }.map { it.key })
    }

    @Test
    fun failedSaveKeepsTheChosenAnswerOnTheEditor() {
        val host = choose("Expert")
        // The device loses its network before Done: the answer can't be saved, the host is told, and the editor stays.
        HomeTestSetup.backend.close()
        host.findViewById<android.view.View>(R.id.done_button).performClick()
        assertTrue(PreferencesTestSetup.waitFor { UserPreferencesRepository.errorOnPostPreferencesOccurredLiveData.value?.peekContent() == true })
        assertFalse(PreferencesTestSetup.waitFor { host.supportFragmentManager.fragments.isEmpty() })
    }
}
