/*
 * Drives the venue shell's Me tab against the backend started once for the class. The tests cover
 * email and Facebook sign-in, sign-out with and without a network, completing an incomplete
 * account, a failed account deletion, the greeting taken from the on-device profile, and the
 * sign-in prompts on the home and chat screens. Tests chain MeTabSteps helpers that each wait for
 * the next screen, so the order of the steps matters. Some tests edit the backend's account table
 * directly and put back what they remove.
 */
package com.renvodex.android.te2.user

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.renvodex.android.te2.user.MeTabSteps.meScreen
import com.renvodex.android.te2.user.MeTabSteps.openMeTab
import com.renvodex.android.te2.user.MeTabSteps.signIn
import com.renvodex.android.te2.user.MeTabSteps.shownSections
import com.renvodex.android.te2.user.MeTabSteps.signInFromMeTab
import com.renvodex.android.te2.user.MeTabSteps.signOut
import com.renvodex.android.te2.user.MeTabSteps.startShell
import com.renvodex.android.te2.user.MeTabSteps.tap
import com.renvodex.android.te2.user.activity.EditProfileActivity
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.android.te2.user.incomplete.IncompleteAccountActivity
import com.renvodex.te2.core.auth.AuthManager
import io.te2.backendstub.Backend
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import te2.io.commerce.fragment.StoreFragment

/**
 * Email sign-in from the Me tab, sign-out from the account overview, and the sign-in prompt that
 * the venue shell shows on its home, above its tabs, while nobody is signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class SignInTest {

    /**
     * The backend lives for the whole class, so accounts created by one test remain for the later
     * ones.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    /**
     * Runs after each test so the next test's application builds its own HTTP client and
     * AuthManager and doesn't reuse RetrofitApiBuilder's static instance.
     */
    @After fun endProcess() = MeTabSteps.endProcess()

    private fun sections(overview: AccountOverviewFragment) =
        overview.requireView().findViewById<RecyclerView>(R.id.plugin_recycler_view)

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneShowsTheOverviewWithItsPlugins() {
        // openMeTab returns only once the pre-sign-in screen has a view, so its sign_in_button can
        // be found.
        val shell = openMeTab()
        val screen = tap(shell, meScreen(shell.get())!!.requireView(), R.id.sign_in_button, SignInActivity::class.java)
        signIn(screen, "wrong-password")
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertFalse(screen.isFinishing)

        ShadowDialog.getLatestDialog().dismiss()
        signIn(screen, "Password1!")
        assertTrue(waitFor { screen.isFinishing })
        // tap() paused the shell when it opened the sign-in screen, so resuming it lets the Me tab
        // react to the new session.
        shell.resume()

        // The Me tab turns to the overview by itself, with the sections of a signed-in user.
        assertTrue(waitFor { (meScreen(shell.get()) as? AccountOverviewFragment)?.view != null })
        val overview = meScreen(shell.get()) as AccountOverviewFragment
        // The failure message lists the plugin titles or layouts the UserModule holds, which shows
        // what was loaded when fewer than three sections appear.
        assertTrue("sections ${sections(overview).adapter?.itemCount}: ${UserModule.getInstance().userModuleController.pluginProvider.accountOverviewPluginData?.map { it.title ?: it.layoutResource }}",
            waitFor { (sections(overview).adapter?.itemCount ?: 0) >= 3 })
        assertEquals(0, shell.get().supportFragmentManager.fragments.count { it is PreSignInFragment })
    }

    @Test
    fun signOutEndsTheSessionOnTheServerAndShowsThePageOfBeforeTheSignIn() {
        val shell = openMeTab()
        // These are the pre-sign-in page's sections from before any sign-in, and the page must
        // show them again after each sign-out.
        val signedOut = shownSections(shell)
        signInFromMeTab(shell)
        // The token is read while signed in, so the server can be asked afterwards whether it
        // still accepts it.
        val refreshToken = AuthManager.getInstance()!!.getCachedRefreshToken()!!
        assertTrue(waitFor { (shownSections(shell)?.size ?: 0) >= 3 })
        signOut(shell)
        assertEquals(signedOut, shownSections(shell))
        // A token request with the old refresh token must get 401, which shows the sign-out
        // revoked it on the server as well as on the device.
        val refresh = """{"credentialType":"refresh_token","credential":"$refreshToken"}""".toRequestBody("application/json".toMediaType())
        val answer = OkHttpClient().newCall(Request.Builder().url(RefAppTestSetup.backend.baseUrl() + "identity/token").post(refresh).build()).execute()
        assertEquals(401, answer.code)
        // Signed out at once, before the sign-in's work has set up the account's sections: the same page.
        signInFromMeTab(shell)
        signOut(shell)
        assertEquals(signedOut, shownSections(shell))
    }

    @Test
    fun signOutWithoutANetworkStillSignsOutOnTheDevice() {
        val shell = openMeTab()
        val signedOut = shownSections(shell)
        signInFromMeTab(shell)
        assertTrue(waitFor { (shownSections(shell)?.size ?: 0) >= 3 })
        // The device loses its network: the server can't be told, the app signs out all the same.
        RefAppTestSetup.backend.close()
        // finally restarts the backend even if an assertion fails, because the remaining tests in
        // the class need it.
        try {
            signOut(shell)
            assertEquals(signedOut, shownSections(shell))
            // The cached refresh token must be cleared locally even though the server could not be
            // reached.
            assertEquals(null, AuthManager.getInstance()!!.getCachedRefreshToken())
        } finally {
            RefAppTestSetup.startBackend()
        }
    }

    @Test
    fun facebookSignsInFromTheSignInScreen() {
        val shell = openMeTab()
        val screen = tap(shell, meScreen(shell.get())!!.requireView(), R.id.sign_in_button, SignInActivity::class.java)
        // The container gets its Facebook button after the screen is set up, so the test waits for
        // a first child before clicking it.
        val facebook = screen.findViewById<ViewGroup>(R.id.facebook_login_container)
        assertTrue(waitFor { facebook.childCount > 0 })
        facebook.getChildAt(0).performClick()
        // The click starts Facebook's login activity for a result. Its intent carries the
        // LoginClient.Request whose permissions the token must repeat.
        val facebookIntent = shadowOf(screen).nextStartedActivityForResult.intent
        val request = facebookIntent.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!

        // Facebook (a stand-in in the backend): the user signs in there, the SDK gets a token and loads its profile.
        val client = OkHttpClient()
        val backend = RefAppTestSetup.backend.baseUrl()
        val form = FormBody.Builder().add("email", "guest@example.com").add("password", "Password1!").build()
        // The backend's facebook/login answers with access_token and user_id, from which an
        // AccessToken is built as if it came from a web-view login.
        val login = JSONObject(client.newCall(Request.Builder().url(backend + "facebook/login").post(form).build()).execute().body!!.string())
        val token = AccessToken(login.getString("access_token"), FacebookSdk.getApplicationId(), login.getString("user_id"),
            request.permissions, null, null, AccessTokenSource.WEB_VIEW, null, null, null)
        val me = client.newCall(Request.Builder().url(backend + "facebook/me?access_token=" + token.token).build()).execute().body!!.string()
        // Reflection puts the facebook/me answer into the SDK's internal profile cache under this
        // token, where the app's profile lookup can find it.
        Class.forName("com.facebook.internal.ProfileInformationCache").getMethod("putProfileInformation", String::class.java, JSONObject::class.java)
            .invoke(null, token.token, JSONObject(me))
        // Delivers the token result under LoginFragment's result extra key to the request started
        // above.
        shadowOf(screen).receiveResult(facebookIntent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)))

        assertTrue(waitFor { screen.isFinishing })
        shell.resume()
        assertTrue(waitFor { meScreen(shell.get()) is AccountOverviewFragment })
        assertEquals("guest@example.com", UserModule.getInstance().userModuleController.fetchUserEmail())
    }

    @Test
    fun anAccountWithoutThePhoneTheVenueAsksForCompletesItOnceAndIsNotAskedAgain() {
        // Jo's account has a name but no phone, so signing in should lead to
        // IncompleteAccountActivity.
        val account = """{"accountId":"jo@example.com","credential":"Newpass1!","profile":{"firstName":"Jo","lastName":"Lee"}}"""
        OkHttpClient().newCall(Request.Builder().url(RefAppTestSetup.backend.baseUrl() + "identity/accounts")
            .post(account.toRequestBody("application/json".toMediaType())).build()).execute().close()
        val shell = openMeTab()
        // Takes the shell's next started activity and keeps it only if it is
        // IncompleteAccountActivity; any other started activity is taken and dropped.
        val asked = { shadowOf(shell.get()).nextStartedActivity?.takeIf { it.component?.className == IncompleteAccountActivity::class.java.name } }
        signInFromMeTab(shell, "jo@example.com", "Newpass1!")

        var started: Intent? = null
        // started keeps the first match, because each asked() call takes one started activity and
        // a later call can return null.
        assertTrue(waitFor { started = asked() ?: started; started != null })
        val incomplete = Robolectric.buildActivity(IncompleteAccountActivity::class.java, started).setup().get()
        incomplete.findViewById<View>(R.id.completeNowButton).performClick()
        val editIntent = shadowOf(incomplete).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, editIntent.component?.className)

        // The phone is given on the profile, which is saved; signed in again, Jo is not asked again.
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, editIntent).setup().get()
        val phone = edit.findViewById<EditText>(R.id.phoneTextInputEditText)
        assertTrue(waitFor { phone.isShown })
        phone.setText("5555550199")
        edit.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(waitFor { edit.isFinishing })
        signOut(shell)
        signInFromMeTab(shell, "jo@example.com", "Newpass1!")
        // assertFalse(waitFor …) holds only if no IncompleteAccountActivity starts during
        // waitFor's whole wait after the second sign-in.
        assertFalse(waitFor { asked() != null })
    }

    /** The stand-in's accounts as it keeps them (records() gives a copy). */
    @Suppress("UNCHECKED_CAST")
    private fun serverAccounts(): MutableMap<String, JsonObject> {
        // Reaches the Backend's private store and its accounts table by reflection and returns the
        // live map, so removals and restores change what the server sees.
        val store = Backend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(RefAppTestSetup.backend)
        return store.javaClass.getDeclaredMethod("table", String::class.java).apply { isAccessible = true }.invoke(store, "accounts") as MutableMap<String, JsonObject>
    }

    @Test
    fun aDeletionThatFailedIsNotMadeAgainWhenTheProfileIsOpenedAgain() {
        val account = """{"accountId":"kim@example.com","credential":"Kimpass1!","profile":{"firstName":"Kim","lastName":"Park"}}"""
        OkHttpClient().newCall(Request.Builder().url(RefAppTestSetup.backend.baseUrl() + "identity/accounts")
            .post(account.toRequestBody("application/json".toMediaType())).build()).execute().close()
        val shell = openMeTab()
        signInFromMeTab(shell, "kim@example.com", "Kimpass1!")
        val activity = shell.get()
        // The profile screen counts as open once its delete-account row is shown.
        val openProfile = {
            activity.findViewById<View>(R.id.overviewEditProfileLink).performClick()
            assertTrue(waitFor { activity.findViewById<View>(R.id.delete_account_constraint_layout)?.isShown == true })
        }
        openProfile()

        // Kim confirms the deletion while the server can't find the account: it fails, and the screen asks to try again.
        val accounts = serverAccounts()
        // Accounts are keyed by a uuid; single() fails unless exactly one record has Kim's email.
        val uuid = accounts.entries.single { it.value.get("email")?.asString == "kim@example.com" }.key
        // The removed record is kept and put back after the error dialog, so only the deletion
        // call finds the account missing.
        val record = accounts.remove(uuid)!!
        activity.findViewById<View>(R.id.delete_account_constraint_layout).performClick()
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The failure shows in a framework AlertDialog, a different class from the appcompat
        // AlertDialog used for the confirmation.
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true })
        ShadowDialog.getLatestDialog().dismiss()
        accounts[uuid] = record

        // Back on the overview, Kim opens the profile again: with no new yes, the account stays.
        activity.onBackPressed()
        assertTrue("${meScreen(activity)}", waitFor { (meScreen(activity) as? AccountOverviewFragment)?.view != null })
        openProfile()
        // Gives any deletion that reopening the profile might repeat five seconds of main-looper
        // time to reach the server before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(serverAccounts().containsKey(uuid))
    }

    @Test
    fun theOverviewGreetsFromTheProfileOnTheDeviceWhenTheServerHasNoneToGive() {
        val shell = openMeTab()
        signInFromMeTab(shell)
        val bar = shell.get().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Leaving the Me tab empties its navigation host, so selecting the tab again builds the
        // overview anew.
        bar.selectedItemId = R.id.action_nav_home
        assertTrue(waitFor { meScreen(shell.get()) == null })
        // The server has lost the account for a while: the Me tab, opened again, greets Sam from the profile kept on the device.
        val accounts = serverAccounts()
        val uuid = accounts.entries.single { it.value.get("email")?.asString == "guest@example.com" }.key
        val record = accounts.remove(uuid)!!
        try {
            bar.selectedItemId = R.id.action_nav_user
            // Sam Rivera is the guest's name kept on the device; the server can't supply it while
            // the record is removed.
            assertTrue(waitFor { meScreen(shell.get())?.view?.findViewById<TextView>(R.id.overviewGreetingText)?.text?.toString() == "Hi, Sam Rivera" })
        } finally {
            accounts[uuid] = record
        }
    }

    @Test
    fun oneSignInPromptShowsOnTheHomeBetweenTheToolbarAndTheTabsAndGoesAfterSignIn() {
        val shell = startShell()
        val activity = shell.get()
        // Only PreSignInFragments flagged isFromSignInPrompt count, which leaves out the Me tab's
        // own pre-sign-in screen.
        val prompts = { activity.supportFragmentManager.fragments.filter { it is PreSignInFragment && it.isFromSignInPrompt } }
        // On failure, the message shows whether the app wants the prompt and which fragments are
        // present.
        assertTrue("prompt ${runBlocking { RefAppTestSetup.app.shouldShowSignInPrompt() }}: ${activity.supportFragmentManager.fragments}",
            waitFor { prompts().any { it.view != null } })
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Not over the Me tab, which asks for sign-in itself; again on the home.
        bar.selectedItemId = R.id.action_nav_user
        // Five seconds of looper time let any delayed prompt appear before the test asserts there
        // is none over the Me tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(0, prompts().size)
        bar.selectedItemId = R.id.action_nav_home
        assertTrue(waitFor { prompts().any { it.view != null } })
        // Exactly one prompt after coming back home, so returning must not add a second one.
        assertEquals(1, prompts().size)

        val prompt = prompts().single().requireView()
        val toolbar = activity.findViewById<View>(R.id.toolbar)
        // Window coordinates compare the prompt's top with the toolbar's bottom and the prompt's
        // bottom with the tab bar's top. For example, a toolbar at y 0 with height 56 needs the
        // prompt to start at 56 or lower.
        val promptAt = IntArray(2).also { prompt.getLocationInWindow(it) }
        val toolbarAt = IntArray(2).also { toolbar.getLocationInWindow(it) }
        val barAt = IntArray(2).also { bar.getLocationInWindow(it) }
        assertTrue("prompt at ${promptAt[1]}, toolbar ends at ${toolbarAt[1] + toolbar.height}", promptAt[1] >= toolbarAt[1] + toolbar.height)
        assertTrue("prompt ends at ${promptAt[1] + prompt.height}, tabs at ${barAt[1]}", bar.isShown && promptAt[1] + prompt.height <= barAt[1])

        val screen = tap(shell, prompt, R.id.sign_in_button, SignInActivity::class.java)
        signIn(screen, "Password1!")
        assertTrue(waitFor { screen.isFinishing })
        shell.resume()
        assertTrue(waitFor { prompts().isEmpty() })
    }

    @Test
    fun theChatsPromptGoesWhenItsTabIsLeftAndNeverStandsOverTheMeTabsSignIn() {
        val shell = startShell()
        val activity = shell.get()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val prompts = { activity.supportFragmentManager.fragments.filter { it is PreSignInFragment && it.isFromSignInPrompt } }
        // Each round opens the chat prompt from the store and then leaves for one tab, first the
        // map and then the Me tab; the prompt must be gone both times.
        for (tab in listOf(R.id.action_nav_map, R.id.action_nav_user)) {
            bar.selectedItemId = R.id.action_nav_commerce
            // The store must be the container's fragment before its floating chat icon is tapped.
            assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is StoreFragment })
            activity.findViewById<View>(R.id.floating_chat_icon).performClick()
            // The chat prompt is told apart from the home prompt by its subtitle text.
            assertTrue(waitFor { prompts().any { it.view?.findViewById<TextView>(R.id.subtitleTextView)?.text?.toString() == activity.getString(R.string.te2_user_pre_sign_in_chat_subtitle) } })
            bar.selectedItemId = tab
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertEquals("on ${activity.resources.getResourceEntryName(tab)}", 0, prompts().size)
        }
        // After the last round, the Me tab's own pre-sign-in screen must still be visible and not
        // covered by the chat prompt.
        assertTrue((meScreen(activity) as? PreSignInFragment)?.view?.isShown == true)
    }
}
