/*
 * Intercepts OkHttp requests to attach an access token, fetching a fresh one from AuthManager when
 * needed. It adds an Accept-Language header from the default locale and forwards the request. A
 * 401 reply sets the manager's expired flag, so the next request takes the refresh path.
 */
package com.renvodex.te2.core.auth

import java.io.IOException
import java.security.cert.CertPathValidatorException
import java.util.Locale
import java.util.concurrent.ExecutionException

import javax.net.ssl.SSLHandshakeException

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import timber.log.Timber

class AuthInterceptor(private val authManager: AuthManager) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val currentAccessToken = request.header("X-token")
        // A refresh runs when the incoming X-token header is null or empty or the manager reports
        // expiry; otherwise the existing header value is reused.
        val tokenRequest = if (currentAccessToken.isNullOrEmpty() || authManager.isTokenExpired) {
            // runBlocking is used here to take the request thread hostage and make it wait for an asynchronous call to finish.
            runBlocking {
                try {
                    val newAccessToken = authManager.fetchAccessToken(currentAccessToken)
                    // If the fetch yields no token, the original request is sent without an added
                    // token.
                    if (newAccessToken.isNullOrEmpty()) request else addTokenToRequest(chain, newAccessToken)
                } catch (e: Exception) {
                    // Network and certificate failures fall back to the original request
                    if (e is ExecutionException ||
                            e is SSLHandshakeException || e is CertPathValidatorException) {
                        Timber.e("failed to add token to call ${request.url}")
                        // Only these handshake, certificate and execution errors are logged and
                        // sent on as is; any other exception leaves intercept and fails the call.
                        request
                    } else {
                        throw e
                    }
                }
            }
        } else {
            addTokenToRequest(chain, currentAccessToken)
        }

        val finalRequest = tokenRequest.newBuilder().apply {
            // addHeader appends, so an Accept-Language header already on the request stays next to
            // this one.
            addHeader("Accept-Language", Locale.getDefault().toLanguageTag())
        }.build()
        val proceedResponse = chain.proceed(finalRequest)

        // A response code of 401 is HTTP Unauthorized; mark the token as expired so it gets refreshed.
        if (proceedResponse.code == 401) {
            authManager.isTokenExpired = true
        }

        return proceedResponse ?: Response.Builder()
                .request(request)
                .code(401)
                .body("".toResponseBody(null))
                .protocol(Protocol.HTTP_2)
                .message("Call made with null, empty, or expired token and couldn't be refreshed!")
                .build()
    }

    /**
     * Both headers are set with header(), which replaces any earlier value of that name. URLs
     * containing the listed host get an Authorization header, and all others get X-token, each
     * with a "Bearer " prefix.
     */
    private fun addTokenToRequest(chain: Interceptor.Chain, token: String): Request {
        return if (chain.request().url.toString().contains("us.api-host.example/")) {
            chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        } else {
            chain.request().newBuilder().header("X-token", "Bearer $token").build()
        }
    }
}
