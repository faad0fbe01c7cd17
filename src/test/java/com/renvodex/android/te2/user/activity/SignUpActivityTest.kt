package com.renvodex.android.te2.user.activity

import android.app.Activity
import android.widget.EditText
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleTestSetup
import com.renvodex.android.te2.user.waitUntil
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.CredentialType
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
import org.robolectric.shadows.ShadowDialog

/** Sign-up: the form as the pre-sign-in page opens it; the account it makes can then sign in. */
@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest {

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

    private fun signUp(email: String): SignUpActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val activity = Robolectric.buildActivity(SignUpActivity::class.java, SignUpActivity.createIntent(caller, false)).setup().get()
        activity.findViewById<EditText>(R.id.firstNameEditText).setText("Alex")
        activity.findViewById<EditText>(R.id.lastNameEditText).setText("Kim")
        activity.findViewById<EditText>(R.id.emailEditText).setText(email)
        activity.findViewById<EditText>(R.id.passwordEditText).setText("Newpass1!")
        activity.findViewById<android.view.View>(R.id.submitButton).performClick()
        return activity
    }

    @Test
    fun signUpCreatesAnAccountThatCanSignIn() {
        val activity = signUp("alex@example.com")

        waitUntil { activity.isFinishing }
        assertEquals("alex@example.com", UserModule.getInstance().userModuleController.fetchUserEmail())
        assertTrue(runBlocking { AuthManager.getInstance()!!.isUserSignedInAsync() })
        val token = runBlocking {
            AuthManager.getInstance()!!.authenticateAsync(AuthRequest().apply {
                accountId = "alex@example.com"; credential = "Newpass1!"; credentialType = CredentialType.CREDENTIAL
            })
        }
        assertTrue(token.isNotEmpty())
    }

    @Test
    fun anEmailThatHasAnAccountIsRefused() {
        val activity = signUp("guest@example.com")

        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(activity.isFinishing)
    }
}
