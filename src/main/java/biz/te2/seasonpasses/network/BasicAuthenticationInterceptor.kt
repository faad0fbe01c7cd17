/*
 * Adds a Basic Authorization header built from the user name and password to every request that
 * passes through this OkHttp interceptor, along with an app-user-id header. The encoded
 * credentials are built on the first request and reused after that.
 */
package biz.te2.seasonpasses.network

import android.util.Base64
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * BasicAuthenticationInterceptor is responsible for adding the Basic Authentication header to each request
 */
internal class BasicAuthenticationInterceptor(private val userName: String?, private val password: String?, private val userId: String) : Interceptor {

    private var encodedCredentials: String? = null

    init {
        // Rejecting null or empty values here lets the encoding below assume both are set.
        if(userName.isNullOrEmpty() || password.isNullOrEmpty()) {
            throw IllegalArgumentException("Username and Password must not be null.")
        }
    }

    companion object {
        val BASIC = "Basic "
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request() // get the request from the chain.
        val requestBuilder = original.newBuilder()
            .addHeader("Authorization", getEncodedCredentials()) // add the authorization header
            .addHeader("app-user-id", userId)

        // The original request stays unchanged; only the rebuilt copy carrying the headers goes on
        // down the chain.
        return chain.proceed(requestBuilder.build())
    }

    private fun getEncodedCredentials(): String {
        if (this.encodedCredentials == null) {
            val encodedCredentialsString = "$userName:$password"
            val bytes = encodedCredentialsString.toByteArray(charset("UTF-8"))
            // NO_WRAP keeps the Base64 text on one line, so the header value contains no line
            // breaks.
            this.encodedCredentials = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
        }
        return BASIC + this.encodedCredentials
    }

}
