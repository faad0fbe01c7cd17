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

    /** NavigationActivity from the intent SplashActivity.startMainActivity sends, with a link as its data if given. */
    fun launch(link: String? = null): ActivityController<NavigationActivity> {
        assertTrue(waitForAppStart())
        SplashActivity.startMainActivity(app)
        val intent = shadowOf(app).nextStartedActivity
        link?.let { intent.data = Uri.parse(it) }
        return Robolectric.buildActivity(NavigationActivity::class.java, intent).setup()
    }

    fun start(link: String? = null): NavigationActivity = launch(link).get()

    /** The Me tab's "sign in", then email and password on the sign-in screen; the Me tab shows the account after. */
    fun signIn(activity: NavigationActivity) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_user
        assertTrue(waitFor { activity.findViewById<View>(R.id.sign_in_button)?.isShown == true })
        activity.findViewById<View>(R.id.sign_in_button).performClick()
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        signIn.findViewById<EditText>(R.id.sign_in_email_edit_text).setText("guest@example.com")
        signIn.findViewById<EditText>(R.id.sign_in_password_edit_text).setText("Password1!")
        signIn.findViewById<View>(R.id.sign_in_button).performClick()
        assertTrue(waitFor { app.authManager.isUserSignedIn && signIn.isFinishing })
    }

}
