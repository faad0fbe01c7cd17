package com.renvodex.android.te2.user

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.CredentialType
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
import org.robolectric.shadows.ShadowDialog

/**
 * The Me tab: the user_module_navigation graph shown as the app's Me tab shows it, routed by
 * UserModuleSplashFragment to pre-sign-in or to the account overview, and sign-out from there.
 */
@RunWith(RobolectricTestRunner::class)
class UserModuleNavigationTest {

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

    private fun currentDestination(activity: MeTabActivity) = activity.navController?.currentDestination?.id

    @Test
    fun signedOutUserIsRoutedToPreSignInWhichOpensSignIn() {
        val activity = Robolectric.buildActivity(MeTabActivity::class.java).setup().get()

        waitUntil { currentDestination(activity) == R.id.preSignInFragment }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sign_in_button).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sign_up_button).visibility)

        activity.findViewById<View>(R.id.sign_in_button).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    private fun signIn() = runBlocking {
            AuthManager.getInstance()!!.authenticateAsync(AuthRequest().apply {
                accountId = "guest@example.com"; credential = "Password1!"; credentialType = CredentialType.CREDENTIAL
            })
    }

    @Test
    fun signedInUserSeesTheAccountOverviewAndCanSignOut() {
        signIn()
        val activity = Robolectric.buildActivity(MeTabActivity::class.java).setup().get()

        waitUntil(state = { listOf(activity.navController?.currentDestination?.label, activity.findViewById<TextView>(R.id.overviewGreetingText)?.text) }) {
            activity.findViewById<TextView>(R.id.overviewGreetingText)?.text == "Hi, Sam Rivera"
        }
        assertEquals(R.id.accountOverviewFragment, currentDestination(activity))

        // The last section is the account's: its last item signs out.
        val sections = activity.findViewById<RecyclerView>(R.id.plugin_recycler_view)
        waitUntil { sections.childCount > 0 }
        val accountSection = sections.getChildAt(sections.childCount - 1).findViewById<RecyclerView>(R.id.recycler_view)
        val signOut = accountSection.getChildAt(accountSection.childCount - 1)
        assertEquals(activity.getString(R.string.te2_user_sign_out), (signOut as TextView).text.toString())
        signOut.performClick()

        waitUntil { currentDestination(activity) == R.id.preSignInFragment }
        assertTrue(!runBlocking { AuthManager.getInstance()!!.isUserSignedInAsync() })
    }

    @Test
    fun editProfileSavesTheNewNameToTheAccount() {
        signIn()
        val activity = Robolectric.buildActivity(MeTabActivity::class.java).setup().get()
        waitUntil { currentDestination(activity) == R.id.accountOverviewFragment }

        activity.findViewById<View>(R.id.overviewEditProfileLink).performClick()
        waitUntil { activity.findViewById<TextView>(R.id.firstNameEditText)?.text?.toString() == "Sam" }
        activity.findViewById<EditText>(R.id.firstNameEditText).setText("Samantha")
        activity.findViewById<View>(R.id.saveButton).performClick()

        waitUntil { currentDestination(activity) == R.id.accountOverviewFragment }
        val profile = runBlocking { UserModule.getInstance().userModuleController.retrieveUserProfileAsync() }
        assertEquals("Samantha", profile.firstName)
    }

    @Test
    fun deletingTheAccountSignsOutAndRemovesIt() {
        signIn()
        val activity = Robolectric.buildActivity(MeTabActivity::class.java).setup().get()
        waitUntil { currentDestination(activity) == R.id.accountOverviewFragment }
        activity.findViewById<View>(R.id.overviewEditProfileLink).performClick()
        waitUntil { activity.findViewById<View>(R.id.delete_account_constraint_layout) != null }

        activity.findViewById<View>(R.id.delete_account_constraint_layout).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { currentDestination(activity) == R.id.preSignInFragment }
        val signInAgain = runCatching { signIn() }
        assertTrue(signInAgain.isFailure)
    }
}
