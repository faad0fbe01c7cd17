/*
 * Loads a venue's products through a Retrofit service built lazily from config.baseUrl, with the
 * shared Moshi instance and no auth interceptor. getProductsAsync is the suspend path, and
 * getProducts runs it for callback callers.
 */
package te2.io.commerce.service

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.model.Product
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.SharedOkHttpClient
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import te2.io.commerce.CommerceRepository

/**
 * The store's products of a venue (each with its purchase link).
 */
class StoreRetrofitClient(private val config: BaseModuleConfig) {

    /**
     * The list is returned bare, not in a Response, so a non-2xx reply throws HttpException from
     * await.
     */
    interface StoreService {
        @GET("venue/{venueId}/commerce/products")
        fun getProducts(@Path("venueId") venueId: String): Deferred<List<Product>>
    }

    private val storeService: StoreService by lazy {
        Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(CommerceRepository.moshi))
            .client(SharedOkHttpClient.newOkHttpClientBuilder.build())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(StoreService::class.java)
    }

    /** The products, or an exception when the call fails. */
    suspend fun getProductsAsync(venueId: String): List<Product> =
        withContext(Dispatchers.Default) { storeService }.getProducts(venueId).await()

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    fun getProducts(venueId: String, callback: DataCallback<List<Product?>?>) {
        // GlobalScope binds the call to no lifecycle, so it finishes even after the caller is
        // gone; both callbacks run on Dispatchers.Main.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                callback.onData(getProductsAsync(venueId))
            } catch (t: Throwable) {
                callback.onError(t)
            }
        }
    }
}
