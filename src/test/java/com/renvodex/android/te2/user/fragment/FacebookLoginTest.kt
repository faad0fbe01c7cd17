package com.renvodex.android.te2.user.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.UserModuleConfig
import com.renvodex.android.te2.user.UserModuleTestSetup
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.waitUntil
import com.renvodex.te2.core.auth.AuthManager
import io.te2.backendstub.Backend
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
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
 * Facebook login: the fragment's Facebook button, the Facebook sign-in (its server a plain stand-in in
 * the backend) handing back a token, and the app's sign-in with that token.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookLoginTest {

    /** A screen that shows the fragment and hears its result (the tree has no host of it). */
    class HostActivity : AppCompatActivity(), FacebookLoginFragment.FacebookLoginFragmentListener {
        var signedIn = false
        var error: Throwable? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val frame = android.widget.FrameLayout(this).apply { id = android.view.View.generateViewId() }
            setContentView(frame)
            supportFragmentManager.beginTransaction().replace(frame.id, FacebookLoginFragment.newInstance(false)).commitNow()
        }

        override fun onLoginError(e: Throwable?, profile: UserProfile?) { error = e }
        override fun onLoginSuccess() { signedIn = true }
    }

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        UserModuleTestSetup.start(backend, UserModuleConfig(isFacebookSignInEnabled = true))
        FacebookSdk.setApplicationId("1234567890")
        FacebookSdk.setClientToken("client-token")
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() {
        backend.close()
    }

    @Test
    fun theFacebookTokenSignsInToTheAccount() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.supportFragmentManager.fragments.single().requireView().performClick()
        val facebookIntent = shadowOf(activity).nextStartedActivityForResult.intent
        val request = facebookIntent.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!

        // The user signs in to Facebook, which hands back a token; the SDK then loads the token's profile.
        val client = OkHttpClient()
        val form = FormBody.Builder().add("email", "guest@example.com").add("password", "Password1!").build()
        val login = JSONObject(client.newCall(Request.Builder().url(backend.baseUrl() + "facebook/login").post(form).build()).execute().body!!.string())
        val token = AccessToken(login.getString("access_token"), FacebookSdk.getApplicationId(), login.getString("user_id"),
            request.permissions, null, null, AccessTokenSource.WEB_VIEW, null, null, null)
        val me = client.newCall(Request.Builder().url(backend.baseUrl() + "facebook/me?access_token=" + token.token).build()).execute().body!!.string()
        // (the SDK's profile cache, which the SDK reads before asking Facebook's server)
        Class.forName("com.facebook.internal.ProfileInformationCache").getMethod("putProfileInformation", String::class.java, JSONObject::class.java)
            .invoke(null, token.token, JSONObject(me))
        shadowOf(activity).receiveResult(facebookIntent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)))

        waitUntil(state = { activity.error }) { activity.signedIn || activity.error != null }
        assertTrue(activity.signedIn)
        assertTrue(runBlocking { AuthManager.getInstance()!!.isUserSignedInAsync() })
        assertEquals("guest@example.com", UserModule.getInstance().userModuleController.fetchUserEmail())
    }
}
