/*
 * Decorates each request with JSON headers, global headers, per-base-URL credentials and headers,
 * and an access token from AuthManager. The URL is matched by prefix against urlToRequestData. The
 * token comes from the cache or a fresh fetch, which blocks the OkHttp thread.
 */
package com.renvodex.te2.core.network

import android.text.TextUtils
import android.util.Log
import com.renvodex.te2.core.auth.AuthManager
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RequestInterceptor(headers: Map<String, String>?,
                         private val urlToRequestData: Map<String, RequestData>,
                         private val authManager: AuthManager?) : Interceptor {

    /**
     * A null map becomes empty, so the header loop needs no null check.
     */
    private val headers = headers ?: HashMap()

    companion object {
        private val TAG = "RequestInterceptor"

        private fun addHeadersToRequest(requestBuilder: Request.Builder, headersMap: Map<String, String>?) {
            headersMap ?: return
            for ((key, value) in headersMap) {
                requestBuilder.addHeader(key, value)
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "*/*")

        addHeadersToRequest(builder, headers)

        val requestUrl = request.url.toString()
        var requestData: RequestData? = null
        // Each matching prefix overwrites the one before it, so when several base URLs match, the
        // last one iterated wins, not the longest.
        for ((key, value) in urlToRequestData) {
            if (requestUrl.startsWith(key)) {
                requestData = value
            }
        }

        requestData?.let {
            // URLs containing this host get no Basic header here, because they take a Bearer
            // Authorization header below.
            if (it.encodedCredentials != null && !request.url.toString().contains("us.venue-api.example/"))
                builder.addHeader("Authorization", "Basic ${it.encodedCredentials}")
            addHeadersToRequest(builder, it.headersMap)
        }

        if (authManager != null) {
            var accessToken =
                    runBlocking { authManager.fetchCachedAccessToken() }
            // Reached only when no cached token exists. A failed fetch is logged and becomes an
            // empty token, so the request still goes ahead without a token header.
            if (accessToken == null) {
                accessToken =
                    runBlocking {
                        try {
                            authManager.fetchAccessToken(null)
                        } catch (e: Exception) {
                            Log.d(TAG, e.message, e)
                            ""
                        }
                    }
            }
            if (!TextUtils.isEmpty(accessToken)) {
                // The same token goes in Authorization for this host and in X-token for every
                // other host.
                if (request.url.toString().contains("us.venue-api.example/")) {
                    builder.addHeader("Authorization", "Bearer $accessToken")
                } else {
                    builder.addHeader("X-token", "Bearer $accessToken")
                }
            }
        }

        return chain.proceed(builder.build())
    }
}
