package com.renvodex.android.te2.user.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.user.MeTabActivity
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModuleConfig
import com.renvodex.android.te2.user.UserModuleTestSetup
import com.renvodex.android.te2.user.waitUntil
import com.renvodex.te2.core.auth.AuthManager
import io.te2.backendstub.Backend
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationManagementActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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
    private lateinit var identity: String

    @Before
    fun setUp() {
        backend = Backend.start()
        identity = backend.secureBaseUrl() + "identity/"
        System.setProperty("javax.net.ssl.trustStore", backend.keyStore().toString())
        System.setProperty("javax.net.ssl.trustStorePassword", Backend.KEY_STORE_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        installBrowser()
        UserModuleTestSetup.start(backend, UserModuleConfig(usesWebOAuth = true), identity)
    }

    /** The device's browser, which AppAuth looks for to show the sign-in page in. */
    private fun installBrowser() {
        val packageManager = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        packageManager.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("00"))
        })
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http"); addDataScheme("https")
        })
    }

    @After
    fun tearDown() {
        backend.close()
    }

    @Test
    fun theAuthCodeRequestGoesToTheDiscoveredPageAndItsCodeSignsIn() {
        val activity = Robolectric.buildActivity(MeTabActivity::class.java).setup().get()
        waitUntil { activity.navController?.currentDestination?.id == R.id.preSignInFragment }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sign_in_button).visibility)
        activity.findViewById<View>(R.id.auth0_sign_in_button).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val signInIntent = shadowOf(activity).nextStartedActivityForResult.intent

        // AppAuth opens the custom tab at the authorization endpoint that discovery named.
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, signInIntent).setup()
        val page = shadowOf(management.get()).nextStartedActivity.data!!
        assertEquals(identity + "openid/authorize", page.buildUpon().clearQuery().build().toString())
        assertEquals("code", page.getQueryParameter("response_type"))
        assertEquals("refapp", page.getQueryParameter("client_id"))
        assertEquals("io.te2.refapp://callback", page.getQueryParameter("redirect_uri"))
        assertEquals("login", page.getQueryParameter("prompt"))
        assertNotNull(page.getQueryParameter("code_challenge"))

        // The user signs in on that page, which redirects to the app with a code.
        val form = FormBody.Builder().add("email", "guest@example.com").add("password", "Password1!")
            .add("redirect_uri", page.getQueryParameter("redirect_uri")!!).add("state", page.getQueryParameter("state")!!).build()
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(identity + "openid/authorize").post(form).build()).execute().header("Location")!!
        management.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(
            ApplicationProvider.getApplicationContext(), Uri.parse(redirect))).resume()
        assertEquals(Activity.RESULT_OK, shadowOf(management.get()).resultCode)
        shadowOf(activity).receiveResult(signInIntent, Activity.RESULT_OK, shadowOf(management.get()).resultIntent)

        waitUntil(state = { activity.navController?.currentDestination?.label }) {
            activity.navController?.currentDestination?.id == R.id.accountOverviewFragment
        }
        val authManager = AuthManager.getInstance()!!
        assertTrue(runBlocking { authManager.isAuthorized() })
        val token = runBlocking { authManager.fetchCachedAccessToken() }!!
        assertEquals("guest@example.com", backend.records("accessTokens")[token]?.get("email")?.asString)
    }
}
