/*
 * Sends a TE2AuthRequest to the token endpoint through Retrofit and returns the parsed
 * AuthResponse. The HTTP client is chosen first. With an interceptor it is a dedicated client that
 * runs at most two calls at once, and without one it is the shared client. The init block then
 * builds the API on that client with Moshi, which maps Date fields to RFC 3339 strings and lets
 * nulls pass. acquireToken suspends on the call and turns the outcome into a body, an
 * AuthException or an IllegalStateException.
 */
package com.renvodex.te2.core.auth.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.auth.model.AuthResponse
import com.renvodex.te2.core.auth.model.TE2AuthRequest
import com.renvodex.te2.core.auth.model.error.AuthException
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class AuthTokenWebService @JvmOverloads constructor(
        baseUrl: String,
        interceptor: Interceptor? = null) {

    private val authTokenApi: AuthTokenApi

    /**
     * This must stay above init because Kotlin runs initializers in textual order and init hands
     * this client to Retrofit; moved below, the client would still be null there.
     */
    private val httpClient: OkHttpClient = interceptor?.let {
        createOkHttpClient(it)
    } ?: SharedOkHttpClient.okHttpClient

    init {
        val moshi = Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .build()

        authTokenApi = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(httpClient)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(AuthTokenApi::class.java)
    }

    suspend fun acquireToken(request: TE2AuthRequest): AuthResponse? {
        // Transport and conversion failures surface as IllegalStateException carrying the
        // original's text and cause. Non-2xx responses become AuthException instead.
        val response = try {
            authTokenApi.getUserAuthToken(request)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            throw IllegalStateException(e.toString(), e)
        }
        return response.run {
            when {
                // Any 2xx code returns the body, which is null when the response carried none.
                isSuccessful -> body()
                else -> throw AuthException.from(this)
            }
        }
    }

    private fun createOkHttpClient(interceptor: Interceptor): OkHttpClient {
        val httpClientBuilder = SharedOkHttpClient.newOkHttpClientBuilder
        httpClientBuilder.addInterceptor(interceptor)

        // Core threads may time out, so idle threads end after 30 seconds.
        val threadPoolExecutor = ThreadPoolExecutor(
            2, 2, 30L,
            TimeUnit.SECONDS,
            LinkedBlockingDeque()
        )
        threadPoolExecutor.allowCoreThreadTimeOut(true)

        val dispatcher = Dispatcher(threadPoolExecutor)
        // This matches the pool's two threads, so further async calls wait in the dispatcher's
        // ready queue.
        dispatcher.maxRequests = 2

        httpClientBuilder.dispatcher(dispatcher)
        return httpClientBuilder.build()
    }
}
