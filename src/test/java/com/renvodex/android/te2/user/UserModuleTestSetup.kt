/*
 * Builds a working user module for tests. start creates an AuthManager on the backend's identity
 * path and initialises CoreModule with the REST path. It then builds the Retrofit user API on that
 * AuthManager and creates the module with a forwarding delegate and an empty data bridge. A test
 * calls start after starting its backend and before opening any of the module's screens.
 * MeTabActivity hosts the module's navigation graph for those screens, waitUntil pumps the main
 * looper while work runs on other threads, and mailedCode reads a sent code back from the backend.
 */
package com.renvodex.android.te2.user

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.renvodex.android.te2.user.navigation.UserModuleNavigationDelegate
import com.renvodex.android.te2.user.navigation.UserModuleNavigationListener
import com.renvodex.android.te2.user.navigation.UserModuleScreen
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.user.api.webservice.UserRetrofitApi
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.AuthTokenServiceInterceptorConfig
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.model.Module
import com.renvodex.te2.core.model.TransactionResponse
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.model.userpreferences.UserPreference
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.RetrofitApiBuilder
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.te2.backendstub.Backend
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Creates the user module against the backend stand-in as the app's ModuleManager.createUserModule
 * does: AuthManager on the identity URL, the account API through RetrofitApiBuilder, and a delegate
 * that hands authentication to AuthManager (the app's own delegate lives in the defaults part).
 */
object UserModuleTestSetup {

    /**
     * Whatever authManager the caller's config holds is replaced through copy by the one built
     * here. identityBaseUrl feeds both AuthManager and the user API, while BaseModuleConfig gets
     * the backend's rest/ path.
     */
    fun start(backend: Backend, config: UserModuleConfig = UserModuleConfig(),
              identityBaseUrl: String = backend.baseUrl() + "identity/"): UserModule {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // The app-user header value here matches the user id given to the REST
        // AuthInterceptorConfig below; the last two constructor arguments are null.
        val authManager = AuthManager(
            application,
            identityBaseUrl,
            AuthTokenServiceInterceptorConfig(userName = "identity-app", userPassword = "identity-secret",
                headers = mapOf("app-user-id" to "test-app-user"), clientId = "refapp", redirectUrl = "io.te2.refapp://callback"),
            null,
            null
        )
        val baseModuleConfig = BaseModuleConfig(
            application = application,
            baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("refapp", "test-app-user", "app", "app-secret"),
            venueId = "VENUE_1"
        )
        // Runs on every start, each time with a newly built config.
        CoreModule.init(application, baseModuleConfig)
        // The app builds its HTTP client once (RetrofitApiBuilder is a process-wide singleton, and
        // the sandbox outlives a test): each test's AuthManager needs a new one.
        RetrofitApiBuilder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Dates are read as RFC 3339 strings; nullSafe lets a JSON null become a null Date instead
        // of failing.
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
        // build(identityBaseUrl) on the shared builder returns a Retrofit builder with the
        // AuthManager and a 6-second timeout. Converters are consulted in the order added, Moshi
        // with the date adapter before Gson, and RxJava2 call types are enabled before create.
        val userRetrofitApi = RetrofitApiBuilder.getInstance()
            .authManager(authManager)
            .timeout(6, TimeUnit.SECONDS)
            .build(identityBaseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(UserRetrofitApi::class.java)
        // The same AuthManager goes into the module's config and into AuthManagerDelegate, so both
        // paths reach one instance.
        val module = UserModule.createUserModule(application, config.copy(authManager = authManager),
            AuthManagerDelegate(authManager), userRetrofitApi, baseModuleConfig)
        // The bridge reports no preferences, no venue and an empty brand info list.
        module.setDataBridge(NoPreferencesBridge)
        return module
    }

    /** The one-time code that the backend stand-in "mailed" to the address. */
    fun mailedCode(backend: Backend, email: String): String {
        // Sends a plain GET with no auth to the mailbox entry, appending the address to the URL as
        // is. A missing body fails at !!, and a missing "code" field makes getString throw
        // JSONException.
        val response = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "identity/mailbox/" + email).build()).execute()
        return JSONObject(response.body!!.string()).getString("code")
    }

    /**
     * Passes authentication, token exchange, sign-out, logout cleanup and account creation to
     * AuthManager. The screen callbacks do nothing, and both shouldSignInUser and
     * shouldSignOutUser return TransactionResponse(true) on every call. The email argument is
     * never forwarded.
     */
    private class AuthManagerDelegate(private val authManager: AuthManager) : UserModuleDelegate {
        override fun requestAuthenticate(authRequest: AuthRequest, callback: DataCallback<String>) = authManager.authenticate(authRequest, callback)
        override suspend fun requestAuthenticateAsync(authRequest: AuthRequest): String = authManager.authenticateAsync(authRequest)
        override suspend fun performTokenExchangeRequest(data: Intent?) = authManager.performTokenExchangeRequest(data)
        override suspend fun getWebViewIntent(): Intent? = authManager.getWebViewIntent()
        override suspend fun endSession() = authManager.signOut()
        override fun onUserSignIn(user: User) {}
        override suspend fun onUserSignOut(isForcedLogOut: Boolean) = authManager.clearCacheAfterLogout()
        override suspend fun onAccountCreated(uuid: String, email: String, accessToken: String, refreshToken: String) =
            authManager.accountCreated(uuid, accessToken, refreshToken)
        /**
         * This callback is not suspend, so runBlocking holds the calling thread while it makes the
         * same accountCreated call as onAccountCreated.
         */
        override fun onAccountValidated(uuid: String, email: String, accessToken: String, refreshToken: String) {
            runBlocking { authManager.accountCreated(uuid, accessToken, refreshToken) }
        }
        override fun onSignUpSuccess() {}
        override fun shouldSignInUser() = TransactionResponse(true)
        override fun shouldSignOutUser() = TransactionResponse(true)
        override fun signInDenied() {}
        override fun signInForced() {}
        override fun showTitle(title: String, backButton: Boolean) {}
    }

    /**
     * isVenueFetchable is true for every id, yet fetchVenue always returns null and both
     * preference checks return false. getVenueUserPreferences gives an empty list, and
     * launchPreferencesActivity and refreshOrderHistoryData do nothing.
     */
    private object NoPreferencesBridge : UserModule.UserModuleAppRepositoryBridge {
        override fun launchPreferencesActivity(activity: Activity, isMultivenue: Boolean?) {}
        override suspend fun refreshOrderHistoryData() {}
        override fun getBrandInfoListItemsLiveData(): LiveData<List<Module>> = MutableLiveData(emptyList())
        override suspend fun fetchVenue(venueId: String): Venue? = null
        override suspend fun venuePreferencesExist(venueId: String) = false
        override suspend fun customerPreferencesExist() = false
        override suspend fun getVenueUserPreferences(context: Context?): List<UserPreference>? = emptyList()
        override fun isVenueFetchable(venueId: String) = true
    }
}

/** Hosts the user_module_navigation graph like the app's navigation activity does for its Me tab. */
class MeTabActivity : AppCompatActivity(), UserNavHostFragmentHolder, UserModuleNavigationListener {
    /**
     * Set in onCreate once the host fragment is attached and null before that;
     * getUserNavHostFragment passes the null on, and showUserModuleScreen then does nothing.
     */
    var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // UserModuleSplashFragmentArgs(false, false) become the start arguments of the graph.
        val host = NavHostFragment.create(R.navigation.user_module_navigation, UserModuleSplashFragmentArgs(false, false).toBundle())
        // In a frame of its own, as the app's Me tab is (a snackbar then attaches to the window's content).
        val frame = android.widget.FrameLayout(this).apply { id = android.view.View.generateViewId() }
        setContentView(frame)
        // commitNow attaches the host synchronously, so host.navController can be read on the next
        // line. NavHostFragment throws if its controller is read before the fragment has created
        // it.
        supportFragmentManager.beginTransaction().replace(frame.id, host).commitNow()
        navController = host.navController
    }

    override fun getUserNavHostFragment() = navController

    /**
     * Each call wraps the current controller in a new UserModuleNavigationDelegate.
     */
    override fun showUserModuleScreen(screen: UserModuleScreen) {
        navController?.let { UserModuleNavigationDelegate(it).showScreen(screen) }
    }
}

/** Runs the main looper until condition holds: the module's calls finish on background threads. */
fun waitUntil(timeoutMillis: Long = 15000, state: () -> Any? = { null }, condition: () -> Boolean) {
    // The deadline is checked only after the condition, so the condition always runs at least once
    // and once more after time is up. state is evaluated only for the failure message. With the
    // defaults, 15000 ms at 20 ms sleeps gives at most about 750 passes, fewer once idle time is
    // counted.
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time; state: " + state())
        Thread.sleep(20)
    }
}
