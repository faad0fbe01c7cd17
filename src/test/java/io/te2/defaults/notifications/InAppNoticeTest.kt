/*
 * Each test gets a fresh AppCompatActivity with a CoordinatorLayout as its content, which both the
 * notice bar and the preferences snackbar attach to. The first test routes a message id through
 * BaseNavigationActivityViewModel into a NotificationBar and taps it. The second shows the
 * incomplete-preferences snackbar, taps its button, and checks which activity was started.
 */
package io.te2.defaults.notifications

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.waitFor
import io.te2.defaults.BaseNavigationActivityViewModel
import io.te2.defaults.DefaultsTestApplication
import io.te2.defaults.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import te2.io.userpreferences.sign_up.PreferencesSignUpActivity

/**
 * In-app notices: a push that arrives while the app is shown becomes a notice bar of the venue's
 * message (as the navigation activity shows it), and a tap on it opens the message; the
 * incomplete-preferences snackbar sends the user to the preferences screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DefaultsTestApplication::class)
class InAppNoticeTest {
    /**
     * JUnit makes a new test instance for each test, so each test builds its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val container = CoordinatorLayout(activity).also { activity.setContentView(it) }

    @Test
    fun aPushedOfferShowsAsANoticeThatOpensIt() {
        val notificationBar = NotificationBar()
        var opened: Message? = null
        ViewModelProvider(activity)[BaseNavigationActivityViewModel::class.java].run {
            inAppNotificationLiveData.observe(activity) { message ->
                notificationBar.showSnackBar(container, message!!, activity) { opened = message }
            }
            // Only the message id is sent, and the observer above receives a Message for it.
            sendInAppNotification("m-101-1")
        }
        val title = { activity.findViewById<TextView?>(R.id.notification_title_text_view) }
        // This result is not checked; title()!! below fails if the bar never appeared.
        waitFor { title() != null }

        assertEquals("Lighthouse Lemonade: 2 for 1", title()!!.text.toString())
        assertEquals("Show offer", activity.findViewById<TextView>(R.id.notification_right_button)!!.text.toString())
        (title()!!.parent as android.view.View).performClick()
        assertEquals("m-101-1", opened!!.id)
    }

    @Test
    fun incompletePreferencesSnackbarOpensThePreferences() {
        var badgeCleared = false
        // The trailing callback sets the flag that the test expects the complete button to
        // trigger.
        IncompleteUserPreferencesNotificationSnackBar.showIncompletePreferencesNotification(activity, container, {}) { badgeCleared = true }
        // Idling lets the snackbar add its view to the container before the button is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Button>(te2.io.userpreferences.R.id.preferences_snackbar_complete_button)!!.performClick()

        assertTrue(badgeCleared)
        assertEquals(PreferencesSignUpActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component!!.className)
    }
}
