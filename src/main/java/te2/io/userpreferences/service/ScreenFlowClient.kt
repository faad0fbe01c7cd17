/*
 * Wraps a Retrofit-built ScreenFlowService for fetching screen flows by customer or by venue and
 * for posting user tags. The service is built lazily, using an OkHttp client that carries an
 * authenticator and an interceptor from the module's auth manager, and a Moshi converter that
 * reads dates as RFC 3339. Each call first resolves the lazy service on Dispatchers.Default, then
 * awaits the deferred result. The screen-flow calls pass the client's customer ID, the fixed
 * "user-preferences" value, language and authorization, while tag posting sends only the tags,
 * language and authorization.
 */
package te2.io.userpreferences.service

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.auth.AuthInterceptor
import com.renvodex.te2.core.auth.Te2Authenticator
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.models.ScreenFlow
import te2.io.userpreferences.models.UserTag

internal class ScreenFlowClient(val config: BaseModuleConfig, val customerId: String, val language: String, private val authorization: String) {
    /**
     * By lazy, so the client, Moshi and Retrofit setup runs once, on first use rather than at
     * construction.
     */
    private val screenFlowService: ScreenFlowService by lazy {
        val okBuilder = SharedOkHttpClient.newOkHttpClientBuilder
        okBuilder.authenticator(Te2Authenticator(UserPreferencesModule.authManager))
        okBuilder.addInterceptor(AuthInterceptor(UserPreferencesModule.authManager))
        // nullSafe maps null JSON dates to null instead of failing the parse.
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
        val retrofit = Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(okBuilder.build())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
        retrofit.create<ScreenFlowService>(ScreenFlowService::class.java)
    }

    suspend fun getUserScreenFlowsByCustomer(): ScreenFlow {
        // Reading the lazy property here runs the first-time build off the caller's dispatcher.
        val service = withContext(Dispatchers.Default) {
            return@withContext screenFlowService
        }
        return service.getUserScreenFlowsByCustomer(customerId, "user-preferences", language, authorization).await()
    }

    suspend fun getUserScreenFlowsByVenue(venueId: String): ScreenFlow {
        val service = withContext(Dispatchers.Default) {
            return@withContext screenFlowService
        }
        return service.getUserScreenFlowsByVenueAsync(customerId, venueId, "user-preferences", language, authorization).await()
    }

    suspend fun postUserTags(tags: List<UserTag>): Response<Void> {
        val service = withContext(Dispatchers.Default) {
            return@withContext screenFlowService
        }
        return service.postUserTagsAsync(tags, language, authorization).await()
    }
}
