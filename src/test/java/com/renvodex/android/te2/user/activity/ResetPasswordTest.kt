/*
 * Checks resetting the guest account's password from ResetPasswordActivity against a local
 * Backend. Each test starts its own Backend, points the user module at it and files a
 * forgot-password request, so a temporary password is already mailed when the test begins. The
 * reset helper opens the activity for the guest, fills both password fields and taps reset. One
 * test reads the mailed code back from the backend and expects the activity to finish signed in.
 * The other types a wrong code and expects the form to stay open, with its new-password field
 * cleared and nobody signed in.
 */
package com.renvodex.android.te2.user.activity

import android.app.Activity
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleTestSetup
import com.renvodex.android.te2.user.waitUntil
import com.renvodex.te2.core.auth.AuthManager
import io.te2.backendstub.Backend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Reset password: the temporary password that a forgot-password request mailed, with a new password,
 * resets the account's password and signs in with the new one.
 */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        UserModuleTestSetup.start(backend)
        // blockingAwait holds setUp until the request has completed, so mailedCode in a test reads
        // a password that has already been sent.
        UserModule.getInstance().userModuleController.sendForgotPasswordRequest("guest@example.com").blockingAwait()
    }

    @After
    fun tearDown() {
        // Stops the backend that setUp started; every test starts a new one.
        backend.close()
    }

    private fun reset(temporaryPassword: String): ResetPasswordActivity {
        val intent = ResetPasswordActivity.createIntent(ApplicationProvider.getApplicationContext(), "guest-uuid", "guest@example.com")
        // setup() takes the activity through create, start and resume, so its views exist before
        // the helper looks them up and fills them.
        val activity = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.temporaryPasswordEditText).setText(temporaryPassword)
        activity.findViewById<EditText>(R.id.newPasswordEditText).setText("Renewed1!")
        activity.findViewById<android.view.View>(R.id.resetPasswordButton).performClick()
        return activity
    }

    @Test
    fun theTemporaryPasswordAndANewPasswordResetItAndSignIn() {
        val activity = reset(UserModuleTestSetup.mailedCode(backend, "guest@example.com"))

        // Passes when the activity is finishing, which follows a successful reset; the latest
        // dialog goes to waitUntil as its state argument.
        waitUntil(state = { ShadowDialog.getLatestDialog() }) { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(runBlocking { AuthManager.getInstance()!!.isUserSignedInAsync() })
        assertEquals("guest@example.com", UserModule.getInstance().userModuleController.fetchUserEmail())
    }

    @Test
    fun aWrongTemporaryPasswordIsRefusedAndClearsTheForm() {
        val activity = reset("000000x")

        // A refusal shows up as a dialog that is showing, not as the activity finishing, so the
        // test waits on the dialog instead.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(activity.isFinishing)
        // The new password typed by the helper was "Renewed1!", so an empty field means the screen
        // cleared it after the refusal.
        assertEquals("", activity.findViewById<EditText>(R.id.newPasswordEditText).text.toString())
        assertFalse(runBlocking { AuthManager.getInstance()!!.isUserSignedInAsync() })
    }
}
