/*
 * Runs forgot password through the reference app's Me tab against one backend started for the
 * class. The address typed on the sign-in screen must reach ForgotPasswordActivity. Submitting it
 * must start ForgotPasswordVerificationActivity, where the mailed code and a new password must end
 * with RESULT_OK and a signed-in AuthManager. The sections shown afterwards are then compared with
 * those after signing out and back in with the new password.
 */
package com.renvodex.android.te2.user.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.renvodex.android.te2.user.MeTabSteps.accountSections
import com.renvodex.android.te2.user.MeTabSteps.meScreen
import com.renvodex.android.te2.user.MeTabSteps.openMeTab
import com.renvodex.android.te2.user.MeTabSteps.shownSections
import com.renvodex.android.te2.user.MeTabSteps.signInFromMeTab
import com.renvodex.android.te2.user.MeTabSteps.signOut
import com.renvodex.android.te2.user.MeTabSteps.tap
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModuleTestSetup
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.te2.core.auth.AuthManager
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import kotlinx.coroutines.runBlocking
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

/**
 * Forgot password, from the Me tab's sign-in screen: the email gets a one-time code, and the code
 * with a new password resets the password and signs the user in with it: the Me tab's overview shows the sections
 * that the account sees after a sign-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class ForgotPasswordTest {

    /**
     * Both the test and mailedCode use RefAppTestSetup.backend, the instance started here.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    @Test
    fun theMailedCodeAndANewPasswordResetThePasswordAndSignIn() {
        val shell = openMeTab()
        val signIn = tap(shell, meScreen(shell.get())!!.requireView(), R.id.sign_in_button, SignInActivity::class.java)
        signIn.findViewById<EditText>(R.id.sign_in_email_edit_text).setText("guest@example.com")
        signIn.findViewById<View>(R.id.forgotPasswordButton).performClick()
        // The forgot-password screen is built from the intent that sign-in queued for a result, so
        // the prefilled address shows it travelled in that intent.
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java, shadowOf(signIn).nextStartedActivityForResult.intent).setup().get()
        assertEquals("guest@example.com", forgot.findViewById<EditText>(R.id.email_input).text.toString())
        forgot.findViewById<View>(R.id.submit).performClick()

        // opened keeps the first matching intent. Each pass takes the next queued intent, which
        // may belong to another activity or be absent, and falls back to what was already found so
        // a later start does not lose it.
        var opened: Intent? = null
        assertTrue(waitFor {
            opened = shadowOf(forgot).nextStartedActivityForResult?.intent?.takeIf { it.component?.className == ForgotPasswordVerificationActivity::class.java.name } ?: opened
            opened != null
        })
        val verification = Robolectric.buildActivity(ForgotPasswordVerificationActivity::class.java, opened).setup().get()
        // This is the code sent by the submit above, read back from the backend's mailbox.
        verification.findViewById<EditText>(R.id.otpEditText).setText(UserModuleTestSetup.mailedCode(RefAppTestSetup.backend, "guest@example.com"))
        verification.findViewById<EditText>(R.id.passwordEditText).setText("Changed1!")
        verification.findViewById<View>(R.id.submitButton).performClick()

        // A successful reset shows as the verification screen finishing with RESULT_OK while
        // AuthManager reports a signed-in user.
        assertTrue(waitFor { verification.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(verification).resultCode)
        assertTrue(runBlocking { AuthManager.getInstance()!!.isUserSignedInAsync() })

        // Back on the shell, the overview; signed out and in again with the new password, the same sections.
        shell.resume()
        assertTrue(waitFor { (meScreen(shell.get()) as? AccountOverviewFragment)?.view != null })
        val afterReset = accountSections(shell)
        signOut(shell)
        // The email is left to the helper's default, and only the new password is given, so
        // sign-in must succeed with it.
        signInFromMeTab(shell, password = "Changed1!")
        assertTrue("${shownSections(shell)} after the reset $afterReset", waitFor { shownSections(shell) == afterReset })
    }
}
