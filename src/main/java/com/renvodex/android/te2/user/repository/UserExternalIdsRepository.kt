/*
 * Fetches and stores a user's external IDs over HTTP through a Retrofit service that is created
 * once, on first use, from the user module's base URL and interceptor. Both calls suspend and pass
 * the uuid and payload through unchanged. Each returns the parsed body on a 2xx response and null
 * otherwise. The interface lets callers treat this object as a swappable repository.
 */
package com.renvodex.android.te2.user.repository

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.api.json.model.UserExternalIdsModel
import com.renvodex.android.te2.user.api.webservice.UserExternalIdsApi
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object UserExternalIdsRepository : UserExternalIdsRepositoryInterface {

    /**
     * Because creation is lazy, UserModule.instance must be configured before the first call, and
     * later config changes are not picked up.
     */
    private val userExternalIdsService by lazy {
        val client: OkHttpClient.Builder = SharedOkHttpClient.newOkHttpClientBuilder
                .addInterceptor(UserModule.instance.baseModuleConfig.interceptor)

        // nullSafe lets JSON null dates decode to null instead of failing.
        val moshi: Moshi = Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .build()

        val retrofit = Retrofit.Builder()
                .baseUrl(UserModule.instance.baseModuleConfig.baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(client.build())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()

        return@lazy retrofit.create(UserExternalIdsApi::class.java)
    }

    override suspend fun getUserExternalIds(uuid: String?): UserExternalIdsModel? {
        val okResponse = userExternalIdsService.getUserExternalId(uuid)
        if (okResponse.isSuccessful) {
            return okResponse.body()
        }
        return null
    }

    override suspend fun putUserExternalId(uuid: String?, value: UserExternalIdsModel?): UserExternalIdsModel? {
        val okResponse = userExternalIdsService.putUserExternalId(uuid, value)
        if (okResponse.isSuccessful) {
            return okResponse.body()
        }
        return null
    }
}
