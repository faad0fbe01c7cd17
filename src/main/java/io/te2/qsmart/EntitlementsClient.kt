/*
 * Builds, on first use, a Retrofit service for fetching entitlement lists, and exposes one
 * suspending call that runs it on the IO dispatcher. When an AuthManager is given, its
 * authenticator and interceptor are added to the HTTP client, and dates in responses are read as
 * RFC 3339 strings.
 */
package io.te2.qsmart

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.auth.AuthInterceptor
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.Te2Authenticator
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import io.te2.qsmart.model.EntitlementsList

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class EntitlementsClient(
    val baseUrl: String,
    authManager: AuthManager?,
) {

    /**
     * Created lazily, so an invalid baseUrl only fails on the first request; Retrofit requires the
     * URL to end with a slash.
     */
    private val entitlementsService: EntitlementsService by lazy {
        val okHttpBuilder = SharedOkHttpClient.newOkHttpClientBuilder
        if (authManager != null) {
            okHttpBuilder.authenticator(Te2Authenticator(authManager))
            okHttpBuilder.addInterceptor(AuthInterceptor(authManager))
        }

        val moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(okHttpBuilder.build())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
        retrofit.create(EntitlementsService::class.java)
    }

    /**
     * Returns the raw Response, so callers check the status and body themselves; a venueId of 42
     * is sent as accountIdList venue:42.
     */
    suspend fun getEntitlementsForAccount(venueId: String): Response<EntitlementsList> = withContext(Dispatchers.IO) {
        entitlementsService.getEntitlementsForAccount(
            accountIdList = "venue:$venueId",
        )
    }
}
