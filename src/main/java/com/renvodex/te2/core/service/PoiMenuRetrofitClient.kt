/*
 * Wraps a Retrofit service for fetching a venue's menus, built from the module config's base URL
 * and auth credentials. The service is created on first use and then reused, and every request
 * adds this client's fixed language.
 */
package com.renvodex.te2.core.service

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
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class PoiMenuRetrofitClient(
    val config: BaseModuleConfig,
    val language: String
) {

    /**
     * Getter, so each read builds a new interceptor; it is read only once, inside the lazy builder
     * below.
     */
    private val interceptor: BasicAuthenticationInterceptor
        get() = BasicAuthenticationInterceptor(
            config.authInterceptorConfig.appUserId,
            config.authInterceptorConfig.username,
            config.authInterceptorConfig.password,
            config.authInterceptorConfig.appId,
            config.authInterceptorConfig.contentVersion
        )

    /**
     * Built on first access and then reused; Moshi parses Date fields as RFC 3339 and passes JSON
     * nulls through.
     */
    private val poiMenuService by lazy {
        SharedOkHttpClient.newOkHttpClientBuilder
            .addInterceptor(interceptor)
            .let { okHttpClientBuilder ->

                val moshi = Moshi.Builder()
                    .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                    .build()

                Retrofit.Builder()
                    .baseUrl(config.baseUrl)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .client(okHttpClientBuilder.build())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .build()
                    .create(PoiMenuService::class.java)
            }
    }

    /**
     * The lazy service is resolved on Dispatchers.Default so the first-call build happens off the
     * caller's dispatcher.
     */
    suspend fun getPoiMenus(venueId: String, isCommerceEnabled: Boolean = true): Response<List<ApiPoiMenu>> =
        withContext(Dispatchers.Default) { poiMenuService }.getPoiMenus(venueId, isCommerceEnabled, language)

}
