/*
 * Fetches takeover data for a venue over HTTP through a Retrofit service that is built once,
 * lazily. Its OkHttp client gets an authenticator and an auth interceptor only when an auth
 * manager is given. Each request sends the venue id together with the stored language and
 * authorization values, and the response body is returned; Retrofit gives null when the response
 * has no body, as on an unsuccessful status.
 */
package io.te2.defaults.takeover.remote

import com.google.gson.GsonBuilder
import com.renvodex.te2.core.auth.AuthInterceptor
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.Te2Authenticator
import com.renvodex.te2.core.network.SharedOkHttpClient
import io.te2.defaults.takeover.model.TakeoverData
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class TakeoverRetrofitClient(
    val baseUrl: String,
    authManager: AuthManager?,
    val language: String,
    private val authorization: String
) {

    /**
     * Built on first use, so a malformed baseUrl only fails when the first request is made.
     */
    private val takeoverService: TakeoverService by lazy {
        val clientBuilder = SharedOkHttpClient.getNewOkHttpClientBuilder().apply {
            authManager?.let {
                authenticator(Te2Authenticator(it))
                addInterceptor(AuthInterceptor(it))
            }
        }

        // The Z pattern letter expects a numeric offset such as +0000; timestamps in another shape
        // fail to parse.
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .create()

        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(clientBuilder.build())
            .build()
            .create(TakeoverService::class.java)
    }

    /**
     * The venueId value fills the appId path segment of the request.
     */
    suspend fun getTakeoverDataAsync(venueId: String): TakeoverData? =
        takeoverService.getTakeoverDataAsync(venueId, language, authorization).body()
}
