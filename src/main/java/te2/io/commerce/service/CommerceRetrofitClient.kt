/*
 * Turns each Deferred call of CommerceService into a suspend function that awaits a Response,
 * filling in the constructor's venueId and language. The service and its OkHttp client are built
 * once, lazily, when a method first calls service(). Three methods take their own venueId instead
 * of the property. Results stay wrapped in Response, so an HTTP error status returns normally for
 * the caller to check, while network and parsing failures throw from await.
 */
package te2.io.commerce.service

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import com.renvodex.te2.core.network.SharedOkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.foodandbeverage.rest.ApiCancelOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiCheckinOrder
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrder
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiMenuDetails
import te2.io.commerce.foodandbeverage.rest.ApiOrderDiscountResponse
import te2.io.commerce.foodandbeverage.rest.ApiOrderWindowResponse
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckinResponse

/**
 * Calls the commerce API of one venue. Orders belong to the signed-in user: each request carries
 * the module's auth token as a bearer token.
 */
class CommerceRetrofitClient(
    baseUrl: String,
    val venueId: String,
    val language: String
) {

    /**
     * Built on first use and reused afterwards.
     */
    private val commerceService: CommerceService by lazy {
        val okHttpClient = SharedOkHttpClient.newOkHttpClientBuilder
            .addInterceptor { chain ->
                val token = CommerceModule.authToken
                // An empty token sends the request unchanged, with no Authorization header;
                // otherwise header() replaces any existing one.
                val request = if (token.isEmpty()) chain.request() else chain.request().newBuilder()
                    .header("Authorization", "Bearer $token")
                    .build()
                chain.proceed(request)
            }
            .build()
        // A base URL with a path must end in a slash or Retrofit throws; because the build is
        // lazy, that error surfaces on the first call, not in the constructor.
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(CommerceRepository.moshi))
            .client(okHttpClient)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(CommerceService::class.java)
    }

    /**
     * Touches the lazy service on Dispatchers.Default so its first build stays off the caller's
     * thread; lazy's default locking runs the build only once.
     */
    private suspend fun service() = withContext(Dispatchers.Default) { commerceService }

    /**
     * This venueId argument shadows the property; language becomes the lang query.
     */
    suspend fun getMenuByMenuIdAndPlaceId(venueId: String, placeId: String, menuId: String): Response<ApiMenuDetails> =
        service().getMenuByMenuIdAndPlaceId(venueId, placeId, menuId, language).await()

    suspend fun createOrder(order: ApiCreateOrder): Response<ApiCreateOrderResponse> =
        service().createOrder(venueId, order).await()

    suspend fun updateOrder(order: ApiCreateOrder, orderId: String): Response<ApiCreateOrderResponse> =
        service().updateOrder(venueId, orderId, order).await()

    suspend fun getOrder(orderId: String): Response<ApiCreateOrderResponse> =
        service().getOrder(venueId, orderId).await()

    suspend fun cancelOrder(orderId: String): Response<ApiCancelOrderResponse> =
        service().cancelOrder(venueId, orderId).await()

    /**
     * barcode comes first here but is passed last, as the service's barcode query.
     */
    suspend fun getOrderDiscounts(barcode: String, orderId: String): Response<ApiOrderDiscountResponse> =
        service().getOrderDiscounts(venueId, orderId, barcode).await()

    suspend fun submitAndCheckinOrder(order: ApiSubmitAndCheckin, orderId: String): Response<ApiSubmitAndCheckinResponse> =
        service().submitAndCheckinOrder(venueId, orderId, order).await()

    suspend fun checkinOrder(order: ApiCheckinOrder, orderId: String): Response<ApiSubmitAndCheckinResponse> =
        service().checkinOrder(venueId, orderId, order).await()

    /**
     * Like the menu and publishable-key calls, this uses the venueId argument rather than the
     * property.
     */
    suspend fun getOrderWindowByPlaceId(venueId: String, placeId: String): Response<ApiOrderWindowResponse> =
        service().getOrderWindowByPlaceId(venueId, placeId).await()

    suspend fun getOrderHistory(status: String): Response<List<ApiCreateOrderResponse>> =
        service().getOrderHistory(venueId, status).await()

    suspend fun getPublishableKey(venueId: String, placeId: String): Response<ApiPublishableKey> =
        service().getPublishableKey(venueId, placeId).await()
}
