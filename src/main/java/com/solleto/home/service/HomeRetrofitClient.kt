/*
 * Wraps the Retrofit HomeService so callers fetch a venue's weather, trail, lift or activity
 * conditions with one suspend call each. The OkHttp client, Moshi instance and service are built
 * lazily on the first request. Auth handling is added only when an AuthManager was supplied. Every
 * call switches to Dispatchers.IO and sends the stored authorization string as the Authorization
 * header. The raw Retrofit Response is returned, so callers must check success and body
 * themselves.
 */
package com.solleto.home.service

import com.solleto.home.model.MountainActivitiesResponse
import com.solleto.home.model.MountainConditions
import com.solleto.home.model.MountainLiftResponse
import com.solleto.home.model.MountainTrailResponse
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.auth.AuthInterceptor
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.Te2Authenticator
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date

class HomeRetrofitClient(
    private val baseUrl: String,
    authManager: AuthManager?,
    private val tokenUrl: String,
    private val authorization: String
) {

    /**
     * By default, lazy initialises once and is synchronised, so the first of the four calls builds
     * the service and later calls reuse it.
     */
    private val homeService: HomeService by lazy {
        val httpClientBuilder = SharedOkHttpClient.getNewOkHttpClientBuilder()

        // auth handling is only attached when an auth manager is available
        authManager?.let { authManager ->
            httpClientBuilder.authenticator(Te2Authenticator(authManager))

            val customInterceptor = AuthInterceptor(authManager)
            httpClientBuilder.addInterceptor(customInterceptor)

        }

        // Registers an RFC 3339 adapter for java.util.Date. nullSafe lets a JSON null become a
        // null Date instead of failing the parse.
        val moshi = Moshi.Builder()
            .add(
                Date::class.java,
                Rfc3339DateJsonAdapter().nullSafe()
            )
            .build()

        val retrofit =
            Retrofit.Builder()
                .baseUrl(tokenUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(httpClientBuilder.build())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()

        retrofit.create(HomeService::class.java)
    }

    /**
     * All four methods follow this pattern: venueId fills the {resort_id} path segment of the
     * matching endpoint.
     */
    suspend fun getWeatherConditions(venueId: String): Response<MountainConditions> =
        withContext(Dispatchers.IO) {
            homeService.getMountainWeatherConditions(authorization, venueId)
        }

    suspend fun getTrailsConditions(venueId: String): Response<MountainTrailResponse> =
        withContext(Dispatchers.IO) {
            homeService.getMountainTrailsConditions(authorization, venueId)
        }

    suspend fun getLiftsConditions(venueId: String): Response<MountainLiftResponse> =
        withContext(Dispatchers.IO) {
            homeService.getMountainLiftsConditions(authorization, venueId)
        }

    suspend fun getActivitiesConditions(venueId: String): Response<MountainActivitiesResponse> =
        withContext(Dispatchers.IO) {
            homeService.getMountainActivitiesConditions(authorization, venueId)
        }
}
