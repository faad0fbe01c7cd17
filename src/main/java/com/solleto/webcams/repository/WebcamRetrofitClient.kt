/*
 * Builds a Retrofit service for the webcam endpoint and calls it with a venue id and the language
 * tag fixed at construction. The service, its OkHttp client with a BasicAuthenticationInterceptor
 * added, and a Moshi converter that parses RFC 3339 dates are created on the first getWebcams call
 * and then reused.
 */
package com.solleto.webcams.repository

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.BasicAuthenticationInterceptor
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class WebcamRetrofitClient(val config: BaseModuleConfig, val language: String) {

    /**
     * Built once by lazy, and the OkHttp client comes from the shared builder with the auth
     * interceptor added.
     */
    private val poiWebCamService by lazy {
        val client = SharedOkHttpClient.newOkHttpClientBuilder
            .addInterceptor(interceptor)
            .build()
        // nullSafe lets null JSON date values pass through as null instead of reaching the RFC
        // 3339 adapter.
        val moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(client)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()

        retrofit.create(PoiWebcamService::class.java)
    }

    suspend fun getWebcams(venueId: String): List<ApiPoiMenu>? {
        // Only the lazy service creation runs on the default dispatcher
        val service = withContext(Dispatchers.Default) {
            poiWebCamService
        }
        // The request itself runs in the caller's context, and a null result is passed up for the
        // repository to treat as no data.
        return service.getPoiWebcams(venueId, language)
    }

    /**
     * Each read builds a new interceptor from the current config values, but it is read only once,
     * while the lazy service is built.
     */
    private val interceptor: BasicAuthenticationInterceptor
        get() = BasicAuthenticationInterceptor(
            config.authInterceptorConfig.appUserId,
            config.authInterceptorConfig.username,
            config.authInterceptorConfig.password,
            config.authInterceptorConfig.appId,
            config.authInterceptorConfig.contentVersion
        )
}
