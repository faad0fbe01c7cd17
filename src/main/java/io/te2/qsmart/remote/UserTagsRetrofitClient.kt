/*
 * Builds a Retrofit service that fetches a user's tags and offers it as a suspend call. The
 * constructor adds the given auth interceptor to an OkHttp client from the shared builder,
 * registers an RFC 3339 date adapter with Moshi, and creates the UserTagsService proxy once.
 * getUserTags then runs each request on the IO dispatcher and returns the raw Retrofit Response.
 */
package io.te2.qsmart.remote

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.auth.AuthTokenServiceInterceptor
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.te2.qsmart.model.UserTagsResponse
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class UserTagsRetrofitClient(baseUrl: String, authInterceptor: AuthTokenServiceInterceptor) {
    private var userTagsService: UserTagsService

    init {
        val httpBuilder = SharedOkHttpClient.newOkHttpClientBuilder
        // The interceptor is added before build(), so every request from this client goes through
        // it.
        httpBuilder.addInterceptor(authInterceptor)

        val moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .client(httpBuilder.build())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()

        userTagsService = retrofit.create(UserTagsService::class.java)
    }

    suspend fun getUserTags(userID: String): Response<UserTagsResponse> =
        withContext(Dispatchers.IO) { userTagsService.getUserTags(userID) }
}
