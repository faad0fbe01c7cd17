package com.renvodex.te2.core.auth

import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Refreshes the access token synchronously when a request is rejected and retries it with the
 * new token, giving up once more than [MAX_ATTEMPTS] retries of that request have been made.
 */
class Te2Authenticator(private val authManager: AuthManager) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // The header holds "Bearer <token>"; the token alone is compared with the stored one.
        val oldAccessToken = response.request.header("X-token")?.removePrefix("Bearer ")
        // The request's earlier retries: the refused responses that came before this one.
        val retryCount = generateSequence(response.priorResponse) { it.priorResponse }.count()

        // Returning null tells OkHttp to stop and deliver the rejected response, so each request
        // gets six refreshes (counts 0 to 5).
        return if (retryCount > MAX_ATTEMPTS) null else {
            runBlocking {
                try {
                    authManager.isTokenExpired = true
                    val newAccessToken = authManager.fetchAccessToken(oldAccessToken)
                    response.request.newBuilder().header("X-token",
                        "Bearer $newAccessToken").build()
                } catch (e: Exception) {
                    // Authenticator.authenticate declares only IOException, so other failures are
                    // wrapped and reach the caller as a failed call.
                    if (e is IOException) throw e else throw IOException(e)
                }
            }
        }
    }

    companion object {
        private const val MAX_ATTEMPTS = 5
    }
}
