/*
 * Exercises AuthManager against a local Backend's identity endpoint, built with Basic credentials
 * and a web sign-in client, and records each sign-out notice it sends. The signIn helper
 * authenticates the guest with a password and returns the access token. The tests cover a
 * successful sign-in, a refused password, a refresh when isTokenExpired is set by hand, an OkHttp
 * client that recovers from 401s through Te2Authenticator, and a sign-out that revokes the refresh
 * token at the issuer named by a discovery document.
 */
package com.renvodex.te2.core.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.CredentialType
import com.renvodex.te2.core.auth.model.error.IncorrectCredentialsException
import com.renvodex.te2.core.network.RequestInterceptor
import io.te2.backendstub.Backend
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.AuthorizationServiceDiscovery
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in, token refresh and sign-out through AuthManager, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {

    private lateinit var backend: Backend
    private lateinit var authManager: AuthManager
    /**
     * onAuthSignOut appends its isForcedLogOut flag, so the list shows both how many sign-outs
     * happened and what kind each was.
     */
    private val signOuts = mutableListOf<Boolean>()

    @Before
    fun setUp() {
        backend = Backend.start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Built as BaseApplication builds it: identity base url, Basic credentials, web sign-in client.
        authManager = AuthManager(
            context,
            backend.baseUrl() + "identity/",
            AuthTokenServiceInterceptorConfig(
                userName = "identity-app",
                userPassword = "identity-secret",
                headers = mapOf("app-user-id" to "test-app-user"),
                clientId = "refapp",
                redirectUrl = "io.te2.refapp://callback"
            ),
            null,
            object : SignOutNotifier {
                override fun onAuthSignOut(isForcedLogOut: Boolean) {
                    signOuts.add(isForcedLogOut)
                }
            }
        )
    }

    @After
    fun tearDown() {
        backend.close()
    }

    /**
     * Wrapped in runBlocking so that tests can call it directly; it returns the access token that
     * authenticateAsync gives.
     */
    private fun signIn(password: String) = runBlocking {
        authManager.authenticateAsync(AuthRequest().apply {
            accountId = "guest@example.com"
            credential = password
            credentialType = CredentialType.CREDENTIAL
        })
    }

    @Test
    fun signInWithEmailAndPasswordSignsTheUserIn() = runBlocking {
        val accessToken = signIn("Password1!")

        assertTrue(accessToken.isNotEmpty())
        assertTrue(authManager.isUserSignedInAsync())
        assertEquals("7d3c2a10-5b8e-4f1a-9c64-0e2b1f6a7c01", authManager.retrieveUserUUIdAsync())
        assertEquals(accessToken, authManager.fetchCachedAccessToken())
    }

    @Test
    fun wrongPasswordIsRefusedAndLeavesTheUserSignedOut() = runBlocking {
        try {
            signIn("wrong")
            fail("a wrong password must be refused")
        } catch (e: IncorrectCredentialsException) {
            // The refusal arrives as IncorrectCredentialsException with the title "Sign in
            // failed"; any other exception type would escape the catch and fail the test.
            assertEquals("Sign in failed", e.title)
        }
        assertFalse(authManager.isUserSignedInAsync())
    }

    @Test
    fun anExpiredTokenIsReplacedThroughTheRefreshToken() = runBlocking {
        val firstToken = signIn("Password1!")
        // Setting the flag by hand makes fetchAccessToken treat the cached token as expired and
        // get a new one; the flag is cleared again afterwards.
        authManager.isTokenExpired = true

        val newToken = authManager.fetchAccessToken(firstToken)

        assertNotEquals(firstToken, newToken)
        assertFalse(authManager.isTokenExpired)
        assertTrue(authManager.isUserSignedInAsync())
    }

    @Test
    fun aRequestRefusedForAnExpiredTokenIsSentAgainWithANewOne() = runBlocking {
        signIn("Password1!")
        // A client as RetrofitApiBuilder builds the app's: the cached token on each request, the authenticator on a 401.
        val client = OkHttpClient.Builder().addInterceptor(RequestInterceptor(null, emptyMap(), authManager))
            .authenticator(Te2Authenticator(authManager)).build()
        // Any request to v2/tickets through the client carries the cached token, which is all this
        // test needs from it.
        val tickets = Request.Builder().url(backend.baseUrl() + "v2/tickets").build()
        // The access token expires again and again over a long session: each time the refused call gets a new one.
        repeat(7) { time ->
            authManager.cache.storeAccessToken("expired-$time")
            // The "call N" message names the round that failed, counted from 1.
            assertEquals("call ${time + 1}", 200, client.newCall(tickets).execute().use { response -> response.code })
        }
    }

    @Test
    fun signOutRevokesTheSessionAndTellsTheApp() = runBlocking {
        signIn("Password1!")
        val refreshToken = authManager.getCachedRefreshToken()
        // The web sign-in leaves the issuer's discovery document in the auth state; sign-out
        // revokes the refresh token at that issuer.
        val discoveryUrl = backend.baseUrl() + "identity/openid/.well-known/openid-configuration"
        // The discovery document is fetched with a plain OkHttpClient, outside authManager, so the
        // request carries no app credentials.
        val discoveryJson = OkHttpClient().newCall(Request.Builder().url(discoveryUrl).build()).execute().body!!.string()
        // The replacement AuthState holds the discovered configuration, which gives signOut an
        // issuer to revoke the refresh token at.
        authManager.authStateManager.replace(
            AuthState(AuthorizationServiceConfiguration(AuthorizationServiceDiscovery(JSONObject(discoveryJson))))
        )

        authManager.signOut()

        assertFalse(authManager.isUserSignedInAsync())
        // Exactly one notice, with false: a sign-out the user asks for is not reported as forced.
        assertEquals(listOf(false), signOuts)
        assertEquals(null, authManager.getCachedRefreshToken())
        // The revoked refresh token no longer gives a token.
        try {
            // signOut cleared the cached refresh token, so the old one is put back by hand; the
            // fetch must then throw, and any exception passes.
            authManager.cache.storeRefreshToken(refreshToken)
            authManager.fetchAccessTokenFromApi()
            fail("a revoked refresh token must be refused")
        } catch (expected: Exception) {
        }
    }
}
