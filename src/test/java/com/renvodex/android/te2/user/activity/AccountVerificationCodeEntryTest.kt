/*
 * Exercises AccountVerificationCodeEntryActivity, with a new backend and user module built in
 * setUp for each test. mailCode opens the screen for the guest address, has the code mailed and
 * dismisses the dialog that follows; sendCode types a code and submits it. One test reads the real
 * code back through mailedCode and follows the result chain through ThankYouActivity. The other
 * checks that a blank code is stopped at the field and that a wrong one is refused without
 * starting anything.
 */
package com.renvodex.android.te2.user.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Account verification: the screen mails a one-time code to the account's email; the mailed code
 * verifies the account and opens the thank-you screen, whose button closes both.
 */
@RunWith(RobolectricTestRunner::class)
class AccountVerificationCodeEntryTest {

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        UserModuleTestSetup.start(backend)
    }

    @After
    fun tearDown() {
        backend.close()
    }

    private fun mailCode(): AccountVerificationCodeEntryActivity {
        val intent = AccountVerificationCodeEntryActivity.createIntent(ApplicationProvider.getApplicationContext(), "guest@example.com")
        val activity = Robolectric.buildActivity(AccountVerificationCodeEntryActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.resendEmailLink).performClick()
        // Resend must end in a showing dialog. Dismissing it means later isShowing checks can only
        // be met by a newer dialog.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        return activity
    }

    private fun sendCode(activity: Activity, code: String) {
        // editText!! fails if the layout holds no EditText.
        activity.findViewById<TextInputLayout>(R.id.codeTextInputLayout).editText!!.setText(code)
        activity.findViewById<View>(R.id.sendCodeButton).performClick()
    }

    @Test
    fun theMailedCodeVerifiesTheAccountAndOpensThankYou() {
        val activity = mailCode()
        sendCode(activity, UserModuleTestSetup.mailedCode(backend, "guest@example.com"))

        // The right code must start ThankYouActivity for a result. peek leaves that intent queued
        // so the next line can take it.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val thankYouIntent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ThankYouActivity::class.java.name, thankYouIntent.component?.className)
        // Verification must mark the account verified and leave AuthManager with a signed-in user.
        assertTrue(UserModule.getInstance().userModuleController.isAccountVerified)
        assertTrue(runBlocking { AuthManager.getInstance()!!.isUserSignedInAsync() })

        // ThankYouActivity is built by hand from the captured intent. Its result is fed back
        // through receiveResult, after which the code entry screen must be finishing with
        // RESULT_OK.
        val thankYou = Robolectric.buildActivity(ThankYouActivity::class.java, thankYouIntent).setup().get()
        thankYou.findViewById<View>(R.id.closeButton).performClick()
        shadowOf(activity).receiveResult(thankYouIntent, shadowOf(thankYou).resultCode, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun anEmptyCodeIsNotSentAndAWrongCodeIsRefused() {
        val activity = mailCode()
        // A single space counts as empty, so the field must show an error.
        sendCode(activity, " ")
        assertNotNull(activity.findViewById<TextInputLayout>(R.id.codeTextInputLayout).error)

        // Non-blank text clears the error and goes to the backend. The refusal shows as a dialog,
        // with nothing started and the account still unverified.
        sendCode(activity, "wrong1")
        assertNull(activity.findViewById<TextInputLayout>(R.id.codeTextInputLayout).error)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        assertFalse(UserModule.getInstance().userModuleController.isAccountVerified)
    }
}
