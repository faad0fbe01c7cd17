package com.renvodex.android.te2.user.activity

import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleTestSetup
import com.renvodex.android.te2.user.waitUntil
import io.te2.backendstub.Backend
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

/** Email sign-in: the sign-in screen as the pre-sign-in page opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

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

    private fun signIn(password: String): SignInActivity {
        val intent = SignInActivity.createIntent(ApplicationProvider.getApplicationContext(), false)
        val activity = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.sign_in_email_edit_text).setText("guest@example.com")
        activity.findViewById<EditText>(R.id.sign_in_password_edit_text).setText(password)
        activity.findViewById<android.view.View>(R.id.sign_in_button).performClick()
        return activity
    }

    @Test
    fun signInWithTheAccountsPasswordSignsInAndCloses() {
        val activity = signIn("Password1!")

        waitUntil { activity.isFinishing }
        assertEquals(SignInActivity.SignInResult.RESULT_SIGNED_IN.VALUE, shadowOf(activity).resultCode)
        val controller = UserModule.getInstance().userModuleController
        assertTrue(controller.isUserSignedIn)
        assertEquals("guest@example.com", controller.fetchUserEmail())
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndStays() {
        val activity = signIn("wrong-password")

        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(activity.isFinishing)
        assertFalse(UserModule.getInstance().userModuleController.isUserSignedIn)
    }
}
