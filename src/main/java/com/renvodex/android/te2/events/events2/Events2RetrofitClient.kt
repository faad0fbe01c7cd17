/*
 * Builds, on first use, one Retrofit service per client over an OkHttp client from a shared
 * builder. Auth handling is added only when an AuthManager is given. The three suspend calls each
 * pass the stored venueId, language and authorization to that service and return the raw Retrofit
 * Response.
 */
package com.renvodex.android.te2.events.events2

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.android.te2.events.events2.rest.Events2ApiResponse
import com.renvodex.android.te2.events.events2.rest.Events2CategoriesApiResponse
import com.renvodex.android.te2.events.events2.rest.Events2Service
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

class Events2RetrofitClient(
        val baseUrl: String,
        authManager: AuthManager?,
        val venueId: String,
        val language: String,
        private val authorization: String
) {

    /**
     * Lazy, so the OkHttp client, Moshi and Retrofit are built once, on the first call to any
     * method, and are reused by every later call on this instance.
     */
    private val events2Service: Events2Service by lazy {
        val okHttpClientBuilder = SharedOkHttpClient.getNewOkHttpClientBuilder()
        // With a null authManager the client gets neither the authenticator nor the interceptor,
        // so requests carry only the authorization value passed to each call.
        authManager?.let {
            okHttpClientBuilder.authenticator(Te2Authenticator(it))
            okHttpClientBuilder.addInterceptor(AuthInterceptor(it))
        }
        // nullSafe lets a JSON null date decode to a null Date instead of reaching the RFC 3339
        // parser.
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
        Retrofit.Builder().apply {
            baseUrl(baseUrl)
            addConverterFactory(MoshiConverterFactory.create(moshi))
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            okHttpClientBuilder.build().let { client(it) }
        }.build().create(Events2Service::class.java)
    }

    suspend fun getEventsListData(days: Int): Response<Events2ApiResponse> {
        // The request and its await run on the IO dispatcher, and the caller resumes with the
        // Response once the deferred call completes.
        return withContext(Dispatchers.IO) {
            events2Service.fetchEventsListAsync(venueId, language, authorization, days).await()
        }
    }

    suspend fun getEventsByDateData(date: String): Response<Events2ApiResponse> {
        return withContext(Dispatchers.IO) {
            events2Service.fetchEventsByDateAsync(venueId, language, authorization, date).await()
        }
    }

    /**
     * Unlike the two calls above, this one is not wrapped in withContext, so it runs on whatever
     * dispatcher the caller is using.
     */
    suspend fun getEventCategoriesAsync(): Response<Events2CategoriesApiResponse> {
        return events2Service.fetchEventCategoriesAsync(venueId, language, authorization)
    }
}
