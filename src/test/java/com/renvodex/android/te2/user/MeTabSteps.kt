package com.renvodex.android.te2.user

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.te2.core.network.RetrofitApiBuilder
import io.te2.refapp.NavigationActivity
import io.te2.refapp.RefAppTestSetup.app
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.ShellSession
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What a user does on the app's Me tab: the shell as SplashActivity starts it, and the screens the Me tab opens. */
object MeTabSteps {

    /** The venue shell as SplashActivity starts it. */
    fun startShell(): ActivityController<NavigationActivity> = ShellSession.launch()

    /** The shell with its Me tab tapped, which shows the pre-sign-in screen to a signed-out user. */
    fun openMeTab(): ActivityController<NavigationActivity> = startShell().also {
        it.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_nav_user
        assertTrue(waitFor { (meScreen(it.get()) as? PreSignInFragment)?.view != null })
    }

    /** The screen that the Me tab's navigation shows. */
    fun meScreen(activity: NavigationActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.container) as? NavHostFragment)?.childFragmentManager?.fragments?.lastOrNull()

    /** Taps [id] on [screen] and returns the activity it starts, which now lies over the shell. */
    fun <T : Activity> tap(shell: ActivityController<NavigationActivity>, screen: View, id: Int, type: Class<T>): T {
        screen.findViewById<View>(id).performClick()
        val intent = shadowOf(shell.get()).nextStartedActivity
        shell.pause()
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Call after each test of a class: the app's HTTP client (RetrofitApiBuilder, one a process) keeps
     * the AuthManager of the app that made it, and the sandbox outlives a test; the next test's app makes its own.
     */
    fun endProcess() = RetrofitApiBuilder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    /** Types the email and password into the sign-in screen and taps Sign in. */
    fun signIn(activity: SignInActivity, password: String, email: String = "guest@example.com") {
        activity.findViewById<EditText>(R.id.sign_in_email_edit_text).setText(email)
        activity.findViewById<EditText>(R.id.sign_in_password_edit_text).setText(password)
        activity.findViewById<View>(R.id.sign_in_button).performClick()
    }

    /** Signs in from the Me tab's Sign in button; the Me tab then shows the account overview. */
    fun signedInMeTab(): ActivityController<NavigationActivity> = openMeTab().also { shell ->
        val screen = tap(shell, meScreen(shell.get())!!.requireView(), R.id.sign_in_button, SignInActivity::class.java)
        signIn(screen, "Password1!")
        assertTrue(waitFor { screen.isFinishing })
        shell.resume()
        assertTrue(waitFor { meScreen(shell.get()) is AccountOverviewFragment })
    }
}
