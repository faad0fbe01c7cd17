/*
 * Each method returns Deferred<Response<T>>, which the coroutine call adapter completes with the
 * Response whatever its HTTP status; only network or parsing failures complete it exceptionally.
 * Paths lack a leading slash, so Retrofit appends them to the base URL's own path rather than the
 * host root. @Path values are percent-encoded, so a slash inside an id stays within its segment.
 */
package te2.io.commerce.service

import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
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
 * The commerce API: a place's menus, the user's orders (create, update, read, cancel, discounts,
 * submit and check in, history) and the payment provider's key.
 */
interface CommerceService {

    /**
     * Resolves to venue/V/commerce/place/P/menu/M?lang=L for venueId V, placeId P, menuId M and
     * language L.
     */
    @GET("venue/{venueId}/commerce/place/{placeId}/menu/{menuId}")
    fun getMenuByMenuIdAndPlaceId(
        @Path("venueId") venueId: String,
        @Path("placeId") placeId: String,
        @Path("menuId") menuId: String,
        @Query("lang") language: String
    ): Deferred<Response<ApiMenuDetails>>

    @POST("venue/{venueId}/commerce/order")
    fun createOrder(@Path("venueId") venueId: String, @Body order: ApiCreateOrder): Deferred<Response<ApiCreateOrderResponse>>

    /**
     * Update sends a full ApiCreateOrder with PUT, the same type used to create, and gets the same
     * reply type as create and get.
     */
    @PUT("venue/{venueId}/commerce/order/{orderId}")
    fun updateOrder(
        @Path("venueId") venueId: String,
        @Path("orderId") orderId: String,
        @Body order: ApiCreateOrder
    ): Deferred<Response<ApiCreateOrderResponse>>

    @GET("venue/{venueId}/commerce/order/{orderId}")
    fun getOrder(@Path("venueId") venueId: String, @Path("orderId") orderId: String): Deferred<Response<ApiCreateOrderResponse>>

    /**
     * Cancelling is a DELETE on the order's path that still returns a body.
     */
    @DELETE("venue/{venueId}/commerce/order/{orderId}")
    fun cancelOrder(@Path("venueId") venueId: String, @Path("orderId") orderId: String): Deferred<Response<ApiCancelOrderResponse>>

    /**
     * The barcode goes as a query parameter, not in the path or body.
     */
    @GET("venue/{venueId}/commerce/order/{orderId}/discounts")
    fun getOrderDiscounts(
        @Path("venueId") venueId: String,
        @Path("orderId") orderId: String,
        @Query("barcode") barcode: String
    ): Deferred<Response<ApiOrderDiscountResponse>>

    /**
     * Shares its reply type with checkin below, but sends ApiSubmitAndCheckin instead of
     * ApiCheckinOrder.
     */
    @POST("venue/{venueId}/commerce/order/{orderId}/submitAndCheckin")
    fun submitAndCheckinOrder(
        @Path("venueId") venueId: String,
        @Path("orderId") orderId: String,
        @Body order: ApiSubmitAndCheckin
    ): Deferred<Response<ApiSubmitAndCheckinResponse>>

    @POST("venue/{venueId}/commerce/order/{orderId}/checkin")
    fun checkinOrder(
        @Path("venueId") venueId: String,
        @Path("orderId") orderId: String,
        @Body order: ApiCheckinOrder
    ): Deferred<Response<ApiSubmitAndCheckinResponse>>

    @GET("venue/{venueId}/commerce/place/{placeId}/orderingWindows")
    fun getOrderWindowByPlaceId(@Path("venueId") venueId: String, @Path("placeId") placeId: String): Deferred<Response<ApiOrderWindowResponse>>

    /**
     * Uses the plural orders path filtered by the status query; each entry has the single-order
     * reply type.
     */
    @GET("venue/{venueId}/commerce/orders")
    fun getOrderHistory(
        @Path("venueId") venueId: String,
        @Query("status") status: String
    ): Deferred<Response<List<ApiCreateOrderResponse>>>

    @GET("venue/{venueId}/commerce/place/{placeId}/publishableKey")
    fun getPublishableKey(@Path("venueId") venueId: String, @Path("placeId") placeId: String): Deferred<Response<ApiPublishableKey>>
}
