/*
 * Assembles one shared OkHttpClient and hands out Retrofit builders that use it. Callers set
 * timeouts, global headers, per-base-URL credentials and an AuthManager on the single instance,
 * then call build(). The first build() creates the client with a RequestInterceptor, and with a
 * Te2Authenticator when an AuthManager is set.
 */
package com.renvodex.te2.core.network

import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.Te2Authenticator
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitApiBuilder private constructor() {

    companion object {
        /**
         * One lazily created instance holds all configuration, so settings from every caller add
         * up here.
         */
        private var instance: RetrofitApiBuilder? = null
        fun getInstance(): RetrofitApiBuilder {
            if (instance == null) instance = RetrofitApiBuilder()
            return instance!!
        }

        private const val DEFAULT_TIMEOUT_SECONDS = 60
    }

    private var headerData: Map<String, String>? = null

    /**
     * Passed by reference to the RequestInterceptor, so credentials added after the first build
     * still reach requests.
     */
    private val urlToRequestData: MutableMap<String, RequestData> = HashMap()

    /**
     * Built only once; timeout, headerData and authManager changes made after the first build()
     * are not applied to it.
     */
    private var okHttpClient: OkHttpClient? = null
    private var okHttpClientBuilder: OkHttpClient.Builder? = null

    private var authManager: AuthManager? = null

    private fun okHttpClientBuilder(okHttpClientBuilder: OkHttpClient.Builder): RetrofitApiBuilder {
        if (this.okHttpClientBuilder != null) {
            throw IllegalStateException("An ${OkHttpClient.Builder::class.java.name} has already been provided.")
        }
        this.okHttpClientBuilder = okHttpClientBuilder
        return this
    }

    /**
     * Starts from SharedOkHttpClient's builder when none exists yet; a null timeUnit leaves all
     * three timeouts unchanged.
     */
    fun timeout(timeout: Int, timeUnit: TimeUnit?): RetrofitApiBuilder {
        if (okHttpClientBuilder == null) {
            okHttpClientBuilder(SharedOkHttpClient.newOkHttpClientBuilder)
        }
        timeUnit?.let {
            okHttpClientBuilder?.connectTimeout(timeout.toLong(), it)
                    ?.readTimeout(timeout.toLong(), it)
                    ?.writeTimeout(timeout.toLong(), it)
        }

        return this
    }

    fun headerData(headerData: Map<String, String>?): RetrofitApiBuilder {
        this.headerData = headerData
        return this
    }

    fun headerData(baseUrl: String, headerData: Map<String, String>?): RetrofitApiBuilder {
        return addCredential(baseUrl, null, null, headerData)
    }

    fun addCredential(baseUrl: String, username: String?, password: String?, headerData: Map<String, String>?): RetrofitApiBuilder {
        Exception().printStackTrace()
        // RequestData compares by identity, so a fresh instance never equals the stored one. Once
        // a base URL is registered, later calls for it return without changing anything.
        if (urlToRequestData.containsKey(baseUrl) && urlToRequestData[baseUrl] != RequestData.create(baseUrl, username, password, headerData)) {
            return this
        }
        urlToRequestData[baseUrl] = RequestData.create(baseUrl, username, password, headerData)
        return this
    }

    fun addCredential(baseUrl: String, username: String?, password: String?): RetrofitApiBuilder {
        return addCredential(baseUrl, username, password, null)
    }

    fun authManager(authManager: AuthManager?): RetrofitApiBuilder {
        this.authManager = authManager
        return this
    }

    fun build(baseUrl: String): Retrofit.Builder {
        // Without an earlier timeout() call, the client uses 60 seconds for connect, read and
        // write.
        if (okHttpClientBuilder == null) {
            timeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        }
        if (okHttpClient == null) {
            okHttpClientBuilder!!.addInterceptor(RequestInterceptor(headerData, urlToRequestData, authManager))
            if (authManager != null) {
                okHttpClientBuilder!!.authenticator(Te2Authenticator(authManager!!))
            }
            okHttpClient = okHttpClientBuilder!!
                    .build()
        }
        // Each call returns a new Retrofit builder for the given base URL, and all of them share
        // the same client.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient!!)
    }
}
