/*
 * Runs the user module's navigation graph in MeTabActivity. setUp starts a new backend and creates
 * the user module for each test, and tearDown closes that backend. Both tests sign in through
 * AuthManager before building the activity, wait for the account overview, and open edit profile.
 * One saves a new first name and reads it back from the module. The other deletes the account and
 * then expects a direct sign-in with the same password to fail.
 */
package com.renvodex.android.te2.user

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.shadows.ShadowDialog

/**
 * The Me tab: the user_module_navigation graph shown as the app's Me tab shows it, with a signed-in
 * user's account overview, and edit profile and delete account from there.
 */
@RunWith(RobolectricTestRunner::class)
class UserModuleNavigationTest {

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        // Must run after Backend.start(), since the module's URLs come from this backend's base
        // URL.
        UserModuleTestSetup.start(backend)
    }

    @After
    fun tearDown() {
        backend.close()
    }

    /**
     * Null while there is no nav controller or no current destination, so comparing it with an id
     * stays false until navigation has started.
     */
    private fun currentDestination(activity: MeTabActivity) = activity.navController?.currentDestination?.id

    /**
     * Signs in as the guest account through AuthManager directly, without the UI.
     * authenticateAsync suspends, hence runBlocking, and any failure is thrown to the caller. The
     * delete test relies on that throw.
     */
    private fun signIn() = runBlocking {
            AuthManager.getInstance()!!.authenticateAsync(AuthRequest().apply {
                accountId = "guest@example.com"; credential = "Password1!"; credentialType = CredentialType.CREDENTIAL
            })
    }

    @Test
    fun editProfileSavesTheNewNameToTheAccount() {
        signIn()
        val activity = Robolectric.buildActivity(MeTabActivity::class.java).setup().get()
        waitUntil { currentDestination(activity) == R.id.accountOverviewFragment }

        activity.findViewById<View>(R.id.overviewEditProfileLink).performClick()
        // The edit form fills in asynchronously. Waiting for the stored first name to appear means
        // the new name is typed over the loaded one, not before it.
        waitUntil { activity.findViewById<TextView>(R.id.firstNameEditText)?.text?.toString() == "Sam" }
        activity.findViewById<EditText>(R.id.firstNameEditText).setText("Samantha")
        activity.findViewById<View>(R.id.saveButton).performClick()

        // Saving must return to the overview; only then is the profile fetched from the module's
        // controller.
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
        // The confirmation is the latest dialog, and its positive button confirms the deletion.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Deleting must land on the pre-sign-in screen, and the old credentials must then be
        // refused.
        waitUntil { currentDestination(activity) == R.id.preSignInFragment }
        val signInAgain = runCatching { signIn() }
        assertTrue(signInAgain.isFailure)
    }
}
