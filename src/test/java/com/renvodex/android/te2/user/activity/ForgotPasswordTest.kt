package com.renvodex.android.te2.user.activity

import android.app.Activity
import android.widget.EditText
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModuleConfig
import com.renvodex.android.te2.user.UserModuleTestSetup
import com.renvodex.android.te2.user.waitUntil
import com.renvodex.te2.core.auth.AuthManager
import io.te2.backendstub.Backend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Forgot password, as the sign-in screen opens it: the email gets a one-time code, and the code
 * with a new password resets the password and signs the user in with it.
 */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        UserModuleTestSetup.start(backend, UserModuleConfig(isPasswordResetVerificationEnabled = true))
    }

    @After
    fun tearDown() {
        backend.close()
    }

    @Test
    fun theMailedCodeAndANewPasswordResetThePasswordAndSignIn() {
        val signIn = Robolectric.buildActivity(Activity::class.java).setup().get()
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java,
            ForgotPasswordActivity.createIntent(signIn, true, "guest@example.com", false)).setup().get()
        assertEquals("guest@example.com", forgot.findViewById<EditText>(R.id.email_input).text.toString())
        forgot.findViewById<android.view.View>(R.id.submit).performClick()

        waitUntil(state = { (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.findViewById<android.widget.TextView>(android.R.id.message)?.text }) { shadowOf(forgot).peekNextStartedActivityForResult() != null }
        val verificationIntent = shadowOf(forgot).nextStartedActivityForResult.intent
        assertEquals(ForgotPasswordVerificationActivity::class.java.name, verificationIntent.component?.className)

        val verification = Robolectric.buildActivity(ForgotPasswordVerificationActivity::class.java, verificationIntent).setup().get()
        verification.findViewById<EditText>(R.id.otpEditText).setText(UserModuleTestSetup.mailedCode(backend, "guest@example.com"))
        verification.findViewById<EditText>(R.id.passwordEditText).setText("Changed1!")
        verification.findViewById<android.view.View>(R.id.submitButton).performClick()

        waitUntil(state = { shadowOf(verification).resultCode }) { verification.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(verification).resultCode)
        assertTrue(runBlocking { AuthManager.getInstance()!!.isUserSignedInAsync() })
    }
}
