/*
 * Adds Basic authentication plus fixed JSON, no-cache, accept-all and locale headers to every
 * outgoing OkHttp request. It then appends any caller-supplied extra headers and passes the
 * rebuilt request down the chain.
 */
package com.renvodex.te2.core.auth

import android.util.Base64
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/**
 * This is the interceptor that deals with Basic Authentication for network requests.
 */
class AuthTokenServiceInterceptor(
    private val userName: String,
    private val password: String,
    private val headersMap: Map<String, String>? = null
) : Interceptor {

    constructor(config: AuthTokenServiceInterceptorConfig) : this(
        config.username,
        config.password,
        config.headersMap
    )

    init {
        // An empty username or password makes construction throw IllegalArgumentException.
        require(!(userName.isEmpty() || password.isEmpty())) {
            "Username and Password must not be null."
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        chain.request().newBuilder().let { requestBuilder ->
            requestBuilder.addHeader("Authorization", "Basic $encodedCredentials")
            requestBuilder.addHeader("Content-Type", "application/json")
            requestBuilder.addHeader("Cache-Control", "no-cache")
            requestBuilder.addHeader("Accept", "*/*")
            // Sends the full locale as a language tag, for example "en-US".
            requestBuilder.addHeader("Accept-Language", Locale.getDefault().toLanguageTag())

            // addHeader appends rather than replaces, so an extra key that repeats a default
            // header sends both values.
            headersMap?.let {
                for ((key, value) in headersMap) {
                    requestBuilder.addHeader(key, value)
                }
            }

            return chain.proceed(requestBuilder.build())
        }
    }

    /**
     * Built once on first use; for user "user" and password "pw" this is Base64 of "user:pw",
     * giving "dXNlcjpwdw==", with NO_WRAP keeping the header value on one line.
     */
    private val encodedCredentials: String by lazy {
        return@lazy Base64.encodeToString("$userName:$password".toByteArray(), Base64.NO_WRAP)
    }
}
