/*
 * Adds fixed headers to each outgoing OkHttp request: language, Basic credentials and JSON content
 * type, plus optional user, app and content-version identifiers. The username and password are
 * checked when the interceptor is built, and they are encoded on first use.
 */
package com.renvodex.te2.core.network

import android.util.Base64
import com.renvodex.te2.core.util.Preconditions
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that encodes the username and password in Base64 to build an Authorization header value to
 * store in the network request.
 */
class BasicAuthenticationInterceptor(
        val userId: String?,
        username: String,
        password: String,
        private val appId: String?,
        private val contentVersion: String? = null
) : Interceptor {
    /**
     * Encoded on the first request and reused for every later one; for example, user "a" with
     * password "b" sends the Base64 form of "a:b".
     */
    private val encodedCredentials: String by lazy {
        Base64.encodeToString("$username:$password".toByteArray(), Base64.NO_WRAP)
    }

    init {
        Preconditions.throwIfNullOrEmpty(username, "username")
        Preconditions.throwIfNullOrEmpty(password, "password")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // Read on each request, so a locale change applies from the next call.
        builder.addHeader("Accept-Language", Locale.getDefault().language)
        builder.addHeader("Authorization", "Basic $encodedCredentials")
        builder.addHeader("Content-Type", "application/json")
        // The optional identifiers are sent only when they are non-null and non-empty.
        if (userId?.isNotEmpty() == true) builder.addHeader("app-user-id", userId)
        if (appId?.isNotEmpty() == true) builder.addHeader("appId", appId)
        if (contentVersion?.isNotEmpty() == true) builder.addHeader("X-Content-Version", contentVersion)
        return chain.proceed(builder.build())
    }
}
