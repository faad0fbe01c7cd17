/*
 * Keeps and refreshes the access token for two sign-in paths: a credential or anonymous path
 * through AuthTokenWebService, with tokens kept in AuthTokenCache, and an authorization-code web
 * path through AppAuth, whose state lives in AuthStateManager. fetchAccessToken is the central
 * entry point. Under a mutex it takes the in-memory token, then the cached one, and refreshes
 * through the path chosen by usesAuthZero. For the web path, the caller gets an intent from
 * getWebViewIntent, launches it and passes the result to performTokenExchangeRequest, which stores
 * the uuid and amp id in UserAuthCache. The shared flags isTokenExpired, retryCount and
 * isRefreshingAuthZeroToken link the refresh and sign-out steps.
 */
package com.renvodex.te2.core.auth

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.browser.customtabs.CustomTabColorSchemeParams
import com.google.gson.GsonBuilder
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.auth.api.AuthTokenWebService
import com.renvodex.te2.core.auth.api.AuthZeroWebService
import com.renvodex.te2.core.auth.cache.AuthTokenCache
import com.renvodex.te2.core.auth.cache.UserAuthCache
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.AuthResponse
import com.renvodex.te2.core.auth.model.CredentialType
import com.renvodex.te2.core.auth.model.SignOutRequest
import com.renvodex.te2.core.auth.model.TE2AuthRequest
import com.renvodex.te2.core.auth.model.error.UnauthorizedException
import com.renvodex.te2.core.util.fromBase64
import java.util.Base64
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import okhttp3.Credentials
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * baseUrl feeds both the token API and the web-path issuer URL. interceptorConfig supplies the
 * client id, the redirect URI and the Basic credentials; without it the web path cannot build a
 * request. usesAuthZero picks which refresh fetchAccessToken runs.
 */
class AuthManager(
    context: Context,
    private val baseUrl: String,
    internal val interceptorConfig: AuthTokenServiceInterceptorConfig? = null,
    executorService: ExecutorService? = null,
    private val signOutNotifier: SignOutNotifier? = null,
    private val colorTitleBarBackground: Int? = null,
    internal val usesAuthZero: Boolean = false,
) {

    /**
     * Holds the access and refresh tokens of the credential and anonymous path; fetchAccessToken
     * falls back to it when the auth state has no access token.
     */
    internal var cache = AuthTokenCache(context)

    /**
     * Holds the signed-in flag, the user uuid and the amp id written after either sign-in path.
     */
    internal var userAuthCache = UserAuthCache(context)

    /**
     * Only the deprecated callback-based authenticate submits work here; a two-thread pool is
     * created when none is passed.
     */
    private val executorService = executorService ?: Executors.newFixedThreadPool(THREAD_COUNT)

    /**
     * Cleared after every token API call, whether the call returns or throws.
     */
    @Volatile
    internal var isRefreshing: Boolean = false

    /**
     * Counts failed refreshes in getFreshAuthZeroAccessToken. It lives on the instance rather than
     * the call, so the one-retry limit spans the recursive call.
     */
    private var retryCount = 0

    /**
     * Starts true and turns false once a web sign-in returns an authorization code; while false, a
     * repeated token error during refresh does not sign the user out.
     */
    @Volatile
    private var isRefreshingAuthZeroToken: Boolean = true
    internal var authStateManager = AuthStateManager.getInstance(context)
    internal var authService = AuthorizationService(context)
    internal val gsonPrettyPrinting = GsonBuilder().setPrettyPrinting().create()

    internal val authTokenWebService = AuthTokenWebService(
        baseUrl,
        interceptorConfig?.let { AuthTokenServiceInterceptor(it) },
    )

    /**
     * Serializes fetchAccessToken so that concurrent callers holding the same rejected token
     * trigger one refresh: the second caller finds a token different from its old one and returns
     * it.
     */
    private val tokenRefreshMutex = Mutex()

    init {
        // The latest constructed manager becomes the companion instance. The Timber debug tree is
        // planted only for debuggable apps.
        instance = this
        if (!debugTreePlanted && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            debugTreePlanted = true
            Timber.plant(Timber.DebugTree())
        }
    }

    /**
     * Blocks the calling thread until the signed-in flag is read from the cache.
     */
    @Deprecated("use isUserSignedInAsync() instead")
    val isUserSignedIn: Boolean
        get() = runBlocking { userAuthCache.fetchUserSignedInAsync() }

    suspend fun isUserSignedInAsync(): Boolean {
        return userAuthCache.fetchUserSignedInAsync()
    }

    /**
     * Written by both refresh paths; while true, fetchAccessToken requests a new token even when
     * the caller passes no rejected token.
     */
    var isTokenExpired = false

    /**
     * Returns the access token of the current auth state, falling back to the cached access token.
     */
    suspend fun fetchCachedAccessToken(): String? {
        // Makes no network call; the result is null when neither the auth state nor the cache
        // holds a token.
        return getAuthState().accessToken
            ?: cache.fetchAccessToken()
    }

    /**
     * Returns the cached refresh token.
     */
    fun getCachedRefreshToken(): String? {
        return cache.fetchRefreshToken()
    }

    /**
     * Returns the in-memory or cached access token, requesting a new one when none is available,
     * when the caller passes a rejected token or when the token has expired.
     */
    suspend fun fetchAccessToken(oldAccessToken: String?): String? {
        return withContext(Dispatchers.IO) {
            tokenRefreshMutex.withLock {
                val fetchFromMemory = getAuthState().accessToken
                var accessToken = fetchFromMemory ?: cache.fetchAccessToken()
                var fetchFromCache = oldAccessToken.isNullOrEmpty()
                val isAccessTokenEmpty = accessToken.isNullOrEmpty()
                // A refresh runs when no token is at hand, when the caller passes a rejected
                // token, or when the token is marked expired. Example: memory holds "A",
                // oldAccessToken is null and the token is not expired, so "A" is returned at once.
                // With oldAccessToken "A" a refresh runs. With oldAccessToken "A" while memory
                // holds "B", "B" is returned without a refresh.
                if (isAccessTokenEmpty || !fetchFromCache || isTokenExpired) {
                    try {
                        // A refresh longer than six seconds throws a timeout, which the catch
                        // below turns into null like any other failure, so callers get null rather
                        // than an exception.
                        accessToken = withTimeout(6000L) {
                            if (!isAccessTokenEmpty && !fetchFromCache && accessToken != oldAccessToken) {
                                // the rejected token has already been replaced
                                accessToken
                            } else if (usesAuthZero) {
                                getFreshAuthZeroAccessToken()
                            } else {
                                fetchAccessTokenFromApi()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        accessToken = null
                    }
                }
                accessToken
            }
        }
    }

    /**
     * Reads the scope claim from the token payload, the second dot-separated segment, decoded as
     * URL-safe Base64 into JSON. A null token or a payload without a scope string gives an empty
     * string.
     */
    internal fun getScopeFromToken(cachedAccessToken: String?): String {
        val json: String? = cachedAccessToken?.let {
            String(Base64.getUrlDecoder().decode(it.split(".")[1]), Charsets.UTF_8)
        }
        return json?.let {
            JSONObject(json).let {
                try {
                    it.getString("scope")
                } catch (e: JSONException) {
                    Timber.e(e)
                    ""
                }
            }
        } ?: ""
    }

    /**
     * Attempts to acquire an access token from the saved refresh token, otherwise as an anonymous user.
     */
    internal suspend fun fetchAccessTokenFromApi(credentialType: CredentialType? = null): String? {
        val request = TE2AuthRequest()
        val refreshToken = cache.fetchRefreshToken()
        // A stored refresh token is used unless the caller asks for ANONYMOUS; with no refresh
        // token the request is anonymous. Example: refresh token "r" and a null credentialType
        // give a REFRESH_TOKEN request with credential "r".
        if (!refreshToken.isNullOrEmpty() && credentialType != CredentialType.ANONYMOUS) {
            request.credentialType = CredentialType.REFRESH_TOKEN
            request.credential = refreshToken
        } else {
            request.credentialType = CredentialType.ANONYMOUS
        }
        return try {
            val response: AuthResponse? = authTokenWebService.acquireToken(request)
            isRefreshing = false
            // Tokens and the signed-in flag are saved before the token is returned, so the cache
            // already holds the new token when callers read it.
            response?.let { persistResponse(it, request.credentialType) }
            val accessToken: String? = response?.accessToken

            // A missing or empty token marks the token expired, which makes the next
            // fetchAccessToken call refresh again.
            isTokenExpired = accessToken == null || accessToken.isEmpty()
            Timber.v("token is expired = $isTokenExpired")
            accessToken
        } catch (t: Throwable) {
            isRefreshing = false
            // A rejected refresh-token request clears both caches and notifies the sign-out
            // listener, while a rejected anonymous request does neither; the exception is rethrown
            // in both cases.
            if (t is UnauthorizedException) {
                // log the user out if this was for a non-anonymous request
                if (request.credentialType != CredentialType.ANONYMOUS) loggedOutUserOnTokenFail(false)
            }
            throw t
        }
    }

    /**
     * Empty token strings are skipped, so a response without a refresh token keeps the stored one;
     * the signed-in flag is rewritten on every call from the credential type.
     */
    internal suspend fun persistResponse(response: AuthResponse, credentialType: CredentialType) {
        response.accessToken?.let {
            if (it.isNotEmpty()) cache.storeAccessToken(it)
        }
        response.refreshToken?.let {
            if (it.isNotEmpty()) {
                cache.storeRefreshToken(it)
            }
        }
        val isSignedIn = isUserSignedIn(credentialType)
        userAuthCache.storeUserSignedIn(isSignedIn)
        response.uuid?.let {
            userAuthCache.storeUserUUId(it)
        }
    }

    /**
     * CREDENTIAL, FACEBOOK or FEDERATED give true. REFRESH_TOKEN keeps the stored flag. ANONYMOUS
     * or null give false, so an anonymous token clears an earlier sign-in.
     */
    private suspend fun isUserSignedIn(credentialType: CredentialType): Boolean {
        return userAuthCache.fetchUserSignedInAsync().let { isSignedIn ->
            credentialType == CredentialType.CREDENTIAL ||
                credentialType == CredentialType.FACEBOOK ||
                credentialType == CredentialType.FEDERATED ||
                isSignedIn && credentialType == CredentialType.REFRESH_TOKEN
        }
    }

    @Deprecated("Use authenticateAsync() instead")
    fun authenticate(authRequest: AuthRequest, callback: DataCallback<String>) {
        // Runs the network call on the executor pool and posts the token or the error to the main
        // thread, delivering an empty string when the response has no token. A cancellation is
        // only printed and never reaches the callback.
        executeInBackgroundThread {
            val request = TE2AuthRequest()
            request.federatedProvider = authRequest.federatedProvider
            request.credentialType = authRequest.credentialType
            request.credential = authRequest.credential
            request.accountId = authRequest.accountId
            request.provider = authRequest.provider
            try {
                runBlocking {
                    val response = authTokenWebService.acquireToken(request)
                    response?.let { persistResponse(it, request.credentialType) }
                    val accessToken = response?.accessToken.orEmpty()
                    executeInUiThread { callback.onData(accessToken) }
                }
            } catch (t: Throwable) {
                if (t !is CancellationException) {
                    executeInUiThread { callback.onError(t) }
                }
                t.printStackTrace()
            }
        }
    }

    /**
     * Unlike authenticate, failures propagate to the caller. A null authRequest sends a request
     * with every field null.
     */
    suspend fun authenticateAsync(authRequest: AuthRequest?): String {
        return withContext(Dispatchers.IO) {
            val request = TE2AuthRequest()
            request.federatedProvider = authRequest?.federatedProvider
            request.credentialType = authRequest?.credentialType
            request.credential = authRequest?.credential
            request.accountId = authRequest?.accountId
            request.provider = authRequest?.provider
            val response = authTokenWebService.acquireToken(request)
            response?.let { persistResponse(it, request.credentialType) }
            response?.accessToken.orEmpty()
        }
    }

    /**
     * Reads the same signed-in flag as isUserSignedIn, blocking the caller.
     */
    @Deprecated("use hasUserAccountAsync() instead")
    fun hasUserAccount(): Boolean {
        return runBlocking { userAuthCache.fetchUserSignedInAsync() }
    }

    suspend fun hasUserAccountAsync(): Boolean {
        return userAuthCache.fetchUserSignedInAsync()
    }

    /**
     * Reads the cache without suspending.
     */
    @Deprecated("use retrieveUserUUIdSuspend() instead")
    fun retrieveUserUUId(): String? {
        return userAuthCache.fetchUserUUIdToken()
    }

    suspend fun retrieveUserUUIdAsync(): String? {
        return userAuthCache.fetchUserUUIdTokenCoroutine()
    }

    suspend fun retrieveUserAmpIdAsync(): String? {
        return userAuthCache.fetchUserAMPIdAsync()
    }

    /**
     * Creates a main-looper Handler on each call; the runnable runs later on the main thread,
     * never inline.
     */
    internal fun executeInUiThread(r: Runnable) {
        Handler(Looper.getMainLooper()).post(r)
    }

    private fun executeInBackgroundThread(r: Runnable) {
        executorService.submit(r)
    }

    /**
     * Marks the user signed in and stores tokens supplied by the caller, with no network call.
     */
    suspend fun accountCreated(uuid: String?, accessToken: String?, refreshToken: String?) {
        userAuthCache.storeUserUUId(uuid)
        userAuthCache.storeUserSignedIn(true)
        cache.storeAccessToken(accessToken)
        cache.storeRefreshToken(refreshToken)
    }

    /**
     * Blocks the calling thread until both caches are cleared, then notifies the listener; the
     * AppAuth state is left as it is, unlike in signOut.
     */
    @Throws(InterruptedException::class)
    fun loggedOutUserOnTokenFail(isForcedLogOut: Boolean = false) {
        runBlocking {
            clearCacheAfterLogout()
        }
        signOutNotifier?.onAuthSignOut(isForcedLogOut)
    }

    suspend fun clearCacheAfterLogout() {
        userAuthCache.clear()
        cache.clear()
    }

    /**
     * Builds an authorization-code sign-in intent that forces the login prompt and passes the
     * device language. It returns null when no service configuration can be found or fetched, or
     * when the client id is empty. baseUrl is joined to the issuer suffix with no separator added.
     */
    suspend fun getWebViewIntent(): Intent? {
        val serviceConfig =
            getServiceConfiguration("$baseUrl$AUTH0_ISSUER_URL_SUFFIX")
        val redirectUri = Uri.parse(interceptorConfig?.auth0RedirectUri)
        val language = Locale.getDefault().language
        var requestBuilder: AuthorizationRequest.Builder? = null
        var intent: Intent? = null
        val colorParams = if (colorTitleBarBackground != null) {
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(colorTitleBarBackground)
                .build()
        } else {
            null
        }
        if (serviceConfig != null && !interceptorConfig?.auth0ClientId.isNullOrEmpty()) {
            requestBuilder = AuthorizationRequest.Builder(
                serviceConfig,
                interceptorConfig?.auth0ClientId.orEmpty(),
                ResponseTypes.CODE.type,
                redirectUri,
            )
                .setScope(AUTH0_SCOPE)
                .setUiLocales(language)
                .setPrompt("login")

            val authRequest: AuthorizationRequest = requestBuilder.build()
            // A toolbar color switches to a custom tab builder that carries it; without one,
            // AppAuth's default tab intent is used.
            if (colorTitleBarBackground == null) {
                intent = authService.getAuthorizationRequestIntent(authRequest)
            } else {
                val colorBuilder = authService.createCustomTabsIntentBuilder()
                colorParams?.let { colorBuilder.setDefaultColorSchemeParams(it) }
                val customTabsIntent = colorBuilder.build()
                if (customTabsIntent != null) {
                    intent = authService.getAuthorizationRequestIntent(authRequest, customTabsIntent)
                }
            }
            Timber.d("Opening the WebView for signing in")
        } else {
            Timber.d("Cannot create auth request builder as service config is null")
        }
        return intent
    }

    suspend fun isAuthorized(): Boolean {
        val authState = authStateManager.getCurrent()
        return authState.isAuthorized
    }

    internal suspend fun getAuthState(): AuthState {
        return authStateManager.getCurrent()
    }

    /**
     * The configuration kept in the auth state wins, so discovery goes over the network only when
     * the state holds none, for example after sign-out resets it.
     */
    private suspend fun getServiceConfiguration(issuerUrl: String): AuthorizationServiceConfiguration? {
        val serviceConfigFromCache = getAuthState().authorizationServiceConfiguration
        Timber.d("serviceConfig From Cache: ${gsonPrettyPrinting.toJson(serviceConfigFromCache)}")
        return serviceConfigFromCache ?: fetchServiceConfigAsync(issuerUrl)
    }

    /**
     * Turns AppAuth's callback into a coroutine result; a failed fetch is logged and yields null.
     * A successful fetch replaces the whole auth state with a new one built on the configuration,
     * dropping any tokens it held.
     */
    private suspend fun fetchServiceConfigAsync(issuerUrl: String): AuthorizationServiceConfiguration? {
        var serviceConfigFromNetwork: AuthorizationServiceConfiguration? = null
        try {
            serviceConfigFromNetwork = withContext(Dispatchers.IO) {
                suspendCoroutine<AuthorizationServiceConfiguration?> { continuation ->
                    AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(issuerUrl)) { serviceConfiguration, ex ->
                        if (ex != null) {
                            continuation.resumeWithException(ex)
                        } else {
                            continuation.resume(serviceConfiguration)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        if (serviceConfigFromNetwork != null) {
            val initialAuthState = AuthState(serviceConfigFromNetwork)
            authStateManager.replace(initialAuthState)
        }
        return serviceConfigFromNetwork
    }

    /**
     * Marks the user signed in on every call, even for a null response. The amp id comes from the
     * payload of socialAccessToken: ampUid wins when present, otherwise sub with its prefix
     * removed. Example: sub "auth0|42" without ampUid stores "42". A missing or undecodable token
     * stores an empty string.
     */
    private suspend fun persistAuth0Response(response: TokenResponse?) {
        userAuthCache.storeUserSignedIn(true)
        response?.additionalParameters?.get("uuid")?.let {
            userAuthCache.storeUserUUId(it)
        }
        val socialAccessToken = response?.additionalParameters?.get("socialAccessToken") ?: ""
        var ampTokenResponse: AmpTokenResponse? = null
        try {
            val token = socialAccessToken.split(".")[1]
            val base64DecodedString = token.fromBase64()
            ampTokenResponse = GsonBuilder().setLenient().create()
                .fromJson(base64DecodedString, AmpTokenResponse::class.java)
        } catch (e: Exception) {
            Timber.e("Decoding Social Access Token failed with an Exception: $e")
        }
        Timber.d("ampUid: ${ampTokenResponse?.ampUid}")
        var ampUId = ""
        // When sub lacks the prefix, substringAfter returns it unchanged.
        ampTokenResponse?.sub?.substringAfter("auth0|")?.let {
            ampUId = it
        }
        ampTokenResponse?.ampUid?.let {
            ampUId = it
        }
        userAuthCache.storeUserAmpId(ampUId)
    }

    /**
     * Only a response carrying an authorization code leads to a token exchange. Without data or a
     * code the auth state still records the outcome, and nothing is persisted.
     */
    suspend fun performTokenExchangeRequest(data: Intent?) {
        val resp = if (data != null) AuthorizationResponse.fromIntent(data) else null
        val ex = data?.let { AuthorizationException.fromIntent(it) }
        if (resp != null && resp.authorizationCode != null) {
            isRefreshingAuthZeroToken = false

            Timber.d("Back from WebView with response")

            authStateManager.updateAfterAuthorization(resp, ex)

            val tokenExchangeRequest = resp.createTokenExchangeRequest()
            Timber.d("going to exchange authCode for refresh token")

            performTokenRequestAsync(tokenExchangeRequest)
        } else {
            authStateManager.updateAfterAuthorization(resp, ex)
            Timber.d("Back from WebView with exception: $ex")
        }
    }

    /**
     * Runs the exchange on the IO dispatcher and updates the auth state and the user cache only
     * when a token response arrived; an error alone changes neither.
     */
    internal suspend fun performTokenRequestAsync(tokenRequest: TokenRequest) {
        withContext(Dispatchers.IO) {
            val tokenRequestResponse = getTokenRequestResponse(tokenRequest)
            if (tokenRequestResponse != null && tokenRequestResponse.response != null) {
                authStateManager
                    .updateAfterTokenResponse(
                        tokenRequestResponse.response,
                        tokenRequestResponse.exception,
                    )

                persistAuth0Response(tokenRequestResponse.response)
            }
            val authState = authStateManager.getCurrent()
            Timber.d("is User Authorized: ${authState.isAuthorized}")
            tokenRequestResponse?.response
        }
    }

    /**
     * Resumes with a TokenRequestResponse on both success and failure and never with an exception,
     * so the caller must check each field.
     */
    internal suspend fun getTokenRequestResponse(tokenRequest: TokenRequest): TokenRequestResponse? {
        return suspendCoroutine<TokenRequestResponse?> { continuation ->
            authService.performTokenRequest(
                tokenRequest,
                clientAuthentication(),
                AuthorizationService.TokenResponseCallback { response, ex ->
                    continuation.resume(TokenRequestResponse(response, ex))
                },
            )
        }
    }

    /**
     * Remote call to get a fresh access_token
     */
    internal suspend fun getFreshAuthZeroAccessToken(): String? {
        Timber.v("getFreshAuthZeroAccessToken")
        // Take the cached auth state
        val authState: AuthState = getAuthState()
        // AppAuth refreshes here only when it judges the access token stale; otherwise the call
        // completes at once.
        try {
            getFreshAccessToken(authState)
            retryCount = 0
        } catch (authExc: AuthorizationException) {
            Timber.e(authExc)
            // Retries once. retryCount is shared across calls and reset after a success or the
            // second failure.
            if (retryCount < 1) {
                // Try again, call recursive method
                retryCount++
                getFreshAuthZeroAccessToken()
            } else {
                retryCount = 0
                // The user is signed out only on a second OAuth token error, and only if no web
                // sign-in has completed in this instance. Other errors clear the expired flag and
                // keep the user signed in.
                if (isRefreshingAuthZeroToken &&
                    authExc.type == AuthorizationException.TYPE_OAUTH_TOKEN_ERROR
                ) {
                    isTokenExpired = true
                    Timber.v("token is expired = $isTokenExpired")
                    Timber.i("Refresh token expired and the user must re-authenticate")
                    signOut(true)
                } else {
                    isTokenExpired = false
                    Timber.v("token is expired = $isTokenExpired")
                    Timber.i("AuthorizationException but did not log out user")
                }
            }
            // The result of the nested call is dropped; the token is read again from the auth
            // state, which may still hold the old token or none.
            return getAuthState().accessToken
        } catch (e: Exception) {
            // Other failures mark the token expired, so the next fetchAccessToken call tries the
            // refresh again.
            Timber.e("Problems exchanging refresh token for fresh token: $e")
            isTokenExpired = true
            Timber.v("token is expired = $isTokenExpired")
            return getAuthState().accessToken
        }
        isTokenExpired = false
        Timber.v("token is expired = $isTokenExpired")
        // Stores the refreshed state through the manager, then copies uuid and amp id from the
        // last token response into the user cache.
        authStateManager.updateAfterTokenResponse(getAuthState().lastTokenResponse, null)
        val tokenResponse = authState.lastTokenResponse
        persistAuth0Response(tokenResponse)
        return getAuthState().accessToken
    }

    /**
     * Turns the AppAuth callback into a coroutine result. An error resumes with that exception and
     * success resumes with Unit; callers read the new tokens from the auth state afterwards.
     */
    private suspend fun getFreshAccessToken(authState: AuthState) {
        withContext(Dispatchers.IO) {
            suspendCoroutine<Unit> { continuation ->
                authState.performActionWithFreshTokens(authService, clientAuthentication()) { _, _, ex ->
                    if (ex != null) {
                        continuation.resumeWithException(ex)
                    } else {
                        continuation.resume(Unit)
                    }
                }
            }
        }
    }

    suspend fun signOut(isForcedLogOut: Boolean = false) {
        try {
            // Built again on each sign-out from the current configuration, before the auth state
            // is reset below.
            authZeroWebService = getAuthZeroWebService()
            // The signed-in flag is cleared first. A failed remote sign-out is logged and the local
            // state is still cleared; an exception at any other later step is logged and the
            // remaining steps are skipped.
            userAuthCache.storeUserSignedIn(false)
            withContext(Dispatchers.IO) {
                // The web sign-in keeps its refresh token in the auth state, the credential sign-in in
                // the token cache.
                val refreshToken = getAuthState().refreshToken ?: cache.fetchRefreshToken()
                try {
                    authZeroWebService?.signOutUser(SignOutRequest(interceptorConfig?.auth0ClientId.orEmpty(), refreshToken.orEmpty()))
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            // Resetting to an empty state drops the tokens and the stored discovery configuration,
            // so the next web sign-in fetches it again. loggedOutUserOnTokenFail then clears the
            // caches once more and passes the forced flag to the listener.
            authStateManager.replace(AuthState())
            clearCacheAfterLogout()
            loggedOutUserOnTokenFail(isForcedLogOut)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * JSONObject.get throws JSONException when the discovery document has no issuer key. In
     * signOut that exception is logged by the outer catch, and every later step is skipped.
     */
    @Throws(JSONException::class)
    internal suspend fun getAuthZeroWebService(): AuthZeroWebService {
        val interceptor = interceptorConfig?.let { AuthZeroServiceInterceptor(it) }
        // Uses the issuer from the cached discovery document, falling back to the identity server's
        // issuer (as the web sign-in finds it) when no configuration or issuer is available.
        val serviceDiscoveryUrl = authStateManager.getCurrent()
            .authorizationServiceConfiguration
            ?.discoveryDoc
            ?.docJson
            ?.get("issuer") as? String ?: "$baseUrl$AUTH0_ISSUER_URL_SUFFIX/"
        return AuthZeroWebService(serviceDiscoveryUrl, interceptor)
    }
    /**
     * Assigned by each signOut call and null before the first.
     */
    internal var authZeroWebService: AuthZeroWebService? = null

    /**
     * Sends the configured username and password as a Basic Authorization header on each AppAuth
     * token request, using empty strings when no config was given. No client credentials go into
     * the request body.
     */
    internal fun clientAuthentication(): ClientAuthentication {
        return object : ClientAuthentication {
            override fun getRequestHeaders(clientId: String): Map<String, String> {
                val username = interceptorConfig?.username.orEmpty()
                val password = interceptorConfig?.password.orEmpty()
                return mutableMapOf(AUTHORIZATION_HEADER to Credentials.basic(username, password))
            }

            override fun getRequestParameters(clientId: String): Map<String, String> = mutableMapOf()
        }
    }

    companion object {
        private const val THREAD_COUNT = 2
        private const val AUTH0_SCOPE =
            "openid profile guest.read.account guest.write.account guest.write.password guest.read.credit_card guest.read.credit_card_webview guest.write.credit_card_webview guest.write.checkout guest.write.orders offline_access"
        @JvmField
        var instance: AuthManager? = null

        fun getInstance(): AuthManager? = instance
        /**
         * Kept in the companion, so the debug tree is planted at most once per process, however
         * many managers are built.
         */
        private var debugTreePlanted = false
        private const val AUTH0_ISSUER_URL_SUFFIX = "openid"
        private const val AUTHORIZATION_HEADER = "Authorization"
    }
}
