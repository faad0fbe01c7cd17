/*
 * Builds, on first use, a Retrofit implementation of TE2MapInfoService whose OkHttp client carries
 * a BasicAuthenticationInterceptor made from the server config's credentials and the app id. JSON
 * is converted by Moshi with RFC 3339 dates, and the coroutine call adapter supplies Deferred
 * results.
 */
package com.renvodex.android.te2.maps.sdk

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.network.BasicAuthenticationInterceptor
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class TE2MapInfoClient(serverConfig: ServerConfig, appId: String) {
  @get:JvmName("lazyMapInfoService")
  private val mapInfoService: TE2MapInfoService by lazy {
    val builder = SharedOkHttpClient.newOkHttpClientBuilder
    val baseUrl = serverConfig.baseUrl
    val username = serverConfig.username
    val password = serverConfig.password
    builder.addInterceptor(BasicAuthenticationInterceptor(null, username, password, appId))
    // Retrofit rejects a base URL whose path lacks a trailing slash, so a base ending in /api
    // becomes /api/ while one ending in /api/ is kept.
    val formattedBaseUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
    val moshi: Moshi = Moshi
        .Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .build()

    val retrofit = Retrofit.Builder()
        .baseUrl(formattedBaseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .client(builder.build())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()

    retrofit.create<TE2MapInfoService>(TE2MapInfoService::class.java)
  }

  fun getMapInfoService(): TE2MapInfoService {
    return mapInfoService
  }
}
