/*
 * Revokes a user's grant by posting a SignOutRequest through Retrofit with a Gson converter. The
 * client is picked during construction. An interceptor gives a dedicated client limited to two
 * concurrent calls; otherwise the shared client is used. The init block builds the API on that
 * client. signOutUser suspends on the call, logs success through Timber and throws on any other
 * result.
 */
package com.renvodex.te2.core.auth.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.auth.model.SignOutRequest
import com.renvodex.te2.core.network.SharedOkHttpClient
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class AuthZeroWebService @JvmOverloads constructor(
        baseUrl: String,
        interceptor: Interceptor? = null) {

    private val authTokenApi: AuthZeroTokenApi

    /**
     * This must stay above init, since Kotlin runs initializers in textual order and init passes
     * this client to Retrofit.
     */
    private val httpClient: OkHttpClient = interceptor?.let {
        createOkHttpClient(it)
    } ?: SharedOkHttpClient.okHttpClient

    init {
        authTokenApi = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(AuthZeroTokenApi::class.java)
    }

    suspend fun signOutUser(request: SignOutRequest) {
        // Transport and conversion failures surface as IllegalStateException carrying the
        // original's text and cause.
        val response = try {
            authTokenApi.signOut(request)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            throw IllegalStateException(e.toString(), e)
        }
        return response.run {
            when {
                isSuccessful -> {
                    Timber.d("Grant is revoked! Successfully signed out the user")
                    body()
                }
                else -> throw Exception("${errorBody()?.string()}")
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
        // This caps concurrent calls at the pool's two threads, and further async calls queue in
        // the dispatcher.
        dispatcher.maxRequests = 2

        httpClientBuilder.dispatcher(dispatcher)
        return httpClientBuilder.build()
    }
}
