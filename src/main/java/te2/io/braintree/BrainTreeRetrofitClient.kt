/*
 * Retrofit client that fetches the Braintree publishable key for a venue. The service is built on
 * first use, on Dispatchers.Default, from the base URL given to the constructor, and is reused for
 * later calls.
 */
package te2.io.braintree

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class BrainTreeRetrofitClient(
        baseUrl: String,
        val venueId: String,
        val language: String
) {

    private val commerceService: BrainTreeService by lazy {
        Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(BrainTreeService::class.java)
    }

    suspend fun getBrainTreeClientKeyAsync(
            venueId: String,
            placeId: String
    ): Response<ApiPublishableKey> {
        val service = withContext(Dispatchers.Default) { commerceService }
        // The venueId argument is sent, not the property; the raw Response is returned, so callers
        // must check isSuccessful themselves.
        return service.getBrainTreeClientKeyAsync(venueId).await()
    }
}
