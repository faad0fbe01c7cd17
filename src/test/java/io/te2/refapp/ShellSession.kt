package io.te2.refapp

import android.net.Uri
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvodex.android.te2.user.activity.SignInActivity
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefAppTestSetup.waitForAppStart
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The venue shell as SplashActivity starts it, and the stand-in's guest signed in on the app's own screens. */
object ShellSession {

    /**
     * NavigationActivity from the intent SplashActivity.startMainActivity sends, with a link as its data if given, on a
     * device whose network Android reports as working (RefAppTestSetup.reportNetwork).
     */
    fun launch(link: String? = null): ActivityController<NavigationActivity> {
        RefAppTestSetup.reportNetwork()
        assertTrue(waitForAppStart())
        SplashActivity.startMainActivity(app)
        val intent = shadowOf(app).nextStartedActivity
        link?.let { intent.data = Uri.parse(it) }
        return Robolectric.buildActivity(NavigationActivity::class.java, intent).setup()
    }

    fun start(link: String? = null): NavigationActivity = launch(link).get()

    /**
     * The Me tab's "sign in", then a stand-in account's email and password on the sign-in screen, the shell paused and stopped while
     * that screen is up and resumed when it closes, as Android does; the Me tab shows the account after.
     */
    fun signIn(shell: ActivityController<NavigationActivity>, email: String = "guest@example.com") {
        val activity = shell.get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_user
        assertTrue(waitFor { activity.findViewById<View>(R.id.sign_in_button)?.isShown == true })
        activity.findViewById<View>(R.id.sign_in_button).performClick()
        shell.pause()
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        shell.stop()
        signIn.get().findViewById<EditText>(R.id.sign_in_email_edit_text).setText(email)
        signIn.get().findViewById<EditText>(R.id.sign_in_password_edit_text).setText("Password1!")
        signIn.get().findViewById<View>(R.id.sign_in_button).performClick()
        assertTrue(waitFor { app.authManager.isUserSignedIn && signIn.get().isFinishing })
        signIn.pause()
        shell.restart().start().resume()
        signIn.stop().destroy()
        // The Me tab shows the account's sections (set up after the sign-in) once chosen again.
        assertTrue(waitFor { app.userPluginSections.any { section -> section.items.any { it.layoutResource == R.layout.ticket_plugin_view } } })
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bar.selectedItemId = R.id.action_nav_home
        bar.selectedItemId = R.id.action_nav_user
    }
}
