/*
 * Builds a Retrofit proxy for RetrofitDeviceApi once at construction. It uses a Moshi converter
 * that handles Date as RFC 3339 strings and a coroutine call adapter. Base URL and interceptor are
 * therefore fixed for the instance's lifetime.
 */
package com.renvodex.te2.core.api.device

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class DeviceRetrofitWebService(baseUrl: String, interceptor: Interceptor?) {
    private var retrofitService: RetrofitDeviceApi

    init {
        val moshi = Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .build()
        val builder = Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())

        val retrofit = if (interceptor != null) {
            // With an interceptor, the client comes from the builder provided by
            // SharedOkHttpClient with the interceptor appended; without one, Retrofit supplies its
            // own default OkHttpClient.
            SharedOkHttpClient.newOkHttpClientBuilder.run {
                addInterceptor(interceptor)
                builder.client(build()).build()
            }
        } else {
            builder.build()
        }
        retrofitService = retrofit.create(RetrofitDeviceApi::class.java)
    }

    suspend fun putDeviceInformation(deviceInformation: DeviceInformation) {
        val response = retrofitService.putDeviceInformation(deviceInformation)
        // Codes 400 through 599 throw with the code in the message; 204 and every other code, such
        // as 200 or a 3xx, return without error.
        when (response.code()) {
            204 -> {}
            in 400..599 -> throw IllegalStateException("response code was ${response.code()}")
        }
    }
}
