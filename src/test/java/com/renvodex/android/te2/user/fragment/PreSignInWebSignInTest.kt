/*
 * Drives the web sign-in from the Me tab's pre-sign-in page through AppAuth against the Backend's
 * https identity endpoint. setUp points JVM TLS at the backend's PKCS12 key store, installs a
 * browser and starts the user module with usesWebOAuth and the identity base. The test taps the
 * web sign-in button and replays the intent it starts in AuthorizationManagementActivity to read
 * the authorization URL. It then signs in on that page, feeds the redirect back and hands the
 * result to MeTabActivity. It ends on the account overview with a cached access token that the
 * backend recorded for the guest email.
 */
package com.renvodex.android.te2.user.fragment

import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.user.MeTabActivity
import com.renvodex.android.te2.user.MeTabSteps
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModuleConfig
import com.renvodex.android.te2.user.UserModuleTestSetup
import com.renvodex.android.te2.user.waitUntil
import com.renvodex.te2.core.auth.AuthManager
import io.te2.backendstub.Backend
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/**
 * Web sign-in from the pre-sign-in page (usesWebOAuth): AppAuth's auth-code request against the
 * identity stand-in's openid discovery (over https, which AppAuth requires), the sign-in page's
 * redirect with a code, and the token that the app keeps from it.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PreSignInWebSignInTest {

    private lateinit var backend: Backend
    /**
     * Identity base on the backend's https url, such as secureBaseUrl() + "identity/"; the
     * expected authorize URL is built from it.
     */
    private lateinit var identity: String

    @Before
    fun setUp() {
        backend = Backend.start()
        identity = backend.secureBaseUrl() + "identity/"
        // These JVM trust-store properties make TLS accept the backend's certificate. They are set
        // before UserModuleTestSetup.start, ahead of any https call that follows from it.
        System.setProperty("javax.net.ssl.trustStore", backend.keyStore().toString())
        System.setProperty("javax.net.ssl.trustStorePassword", Backend.KEY_STORE_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        // AppAuth hands the authorization page to a browser activity, so one is installed before
        // the module starts.
        MeTabSteps.installBrowser()
        UserModuleTestSetup.start(backend, UserModuleConfig(usesWebOAuth = true), identity)
    }

    @After
    fun tearDown() {
        backend.close()
    }

    @Test
    fun theAuthCodeRequestGoesToTheDiscoveredPageAndItsCodeSignsIn() {
        val activity = Robolectric.buildActivity(MeTabActivity::class.java).setup().get()
        waitUntil { activity.navController?.currentDestination?.id == R.id.preSignInFragment }
        // With usesWebOAuth the plain sign-in button is hidden, and auth0_sign_in_button is the
        // way in.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sign_in_button).visibility)
        activity.findViewById<View>(R.id.auth0_sign_in_button).performClick()
        // The sign-in intent is not started at once on the click, so the test polls until a
        // started-for-result activity appears.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val signInIntent = shadowOf(activity).nextStartedActivityForResult.intent

        // AppAuth opens the custom tab at the authorization endpoint that discovery named.
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, signInIntent).setup()
        // The page AppAuth opens is the data of the activity that the management activity starts
        // next.
        val page = shadowOf(management.get()).nextStartedActivity.data!!
        // Clearing the query leaves the bare endpoint, so it must equal identity +
        // "openid/authorize".
        assertEquals(identity + "openid/authorize", page.buildUpon().clearQuery().build().toString())
        assertEquals("code", page.getQueryParameter("response_type"))
        assertEquals("refapp", page.getQueryParameter("client_id"))
        assertEquals("io.te2.refapp://callback", page.getQueryParameter("redirect_uri"))
        assertEquals("login", page.getQueryParameter("prompt"))
        // A code_challenge parameter on the request shows that PKCE is in use; only its presence
        // is checked, since its value changes on every run.
        assertNotNull(page.getQueryParameter("code_challenge"))

        // The user signs in on that page, which redirects to the app with a code.
        val redirect = MeTabSteps.signInOnThePage(page)
        // pause, newIntent and then resume deliver the redirect the way it reaches a backgrounded
        // management activity, which then sets its result.
        management.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(
            ApplicationProvider.getApplicationContext(), Uri.parse(redirect))).resume()
        assertEquals(Activity.RESULT_OK, shadowOf(management.get()).resultCode)
        // The management activity's result intent goes back to MeTabActivity as the answer to the
        // sign-in intent, closing the loop that a real browser would close.
        shadowOf(activity).receiveResult(signInIntent, Activity.RESULT_OK, shadowOf(management.get()).resultIntent)

        // The move to the account overview follows the code-for-token exchange, so the test polls
        // for it; the current label is passed as waitUntil's state argument.
        waitUntil(state = { activity.navController?.currentDestination?.label }) {
            activity.navController?.currentDestination?.id == R.id.accountOverviewFragment
        }
        val authManager = AuthManager.getInstance()!!
        assertTrue(runBlocking { authManager.isAuthorized() })
        val token = runBlocking { authManager.fetchCachedAccessToken() }!!
        // backend.records("accessTokens") is keyed by token, so the record's email shows that the
        // cached token was issued for the guest.
        assertEquals("guest@example.com", backend.records("accessTokens")[token]?.get("email")?.asString)
    }
}
