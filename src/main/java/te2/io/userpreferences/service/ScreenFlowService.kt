/*
 * Retrofit declarations for the screen-flow endpoints. The calls return Deferred, so the Retrofit
 * instance needs a coroutine call adapter, and callers await the results.
 */
package te2.io.userpreferences.service

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import te2.io.userpreferences.models.ScreenFlow
import te2.io.userpreferences.models.UserTag

/**
 * The screen-flow API: a customer's question flows, brand-wide or for one venue, each with the
 * signed-in user's answers, and the posting of new answers (user tags).
 */
internal interface ScreenFlowService {

    /**
     * Every call takes lang and the complete Authorization header value from the caller.
     */
    @GET("screenflows/customers/{customerId}/flows/{flowKey}")
    fun getUserScreenFlowsByCustomer(
        @Path("customerId") customerId: String,
        @Path("flowKey") flowKey: String,
        @Query("lang") language: String,
        @Header("Authorization") authorization: String
    ): Deferred<ScreenFlow>

    /**
     * The same flow for one venue, with the venue id in the path.
     */
    @GET("screenflows/customers/{customerId}/venues/{venueId}/flows/{flowKey}")
    fun getUserScreenFlowsByVenueAsync(
        @Path("customerId") customerId: String,
        @Path("venueId") venueId: String,
        @Path("flowKey") flowKey: String,
        @Query("lang") language: String,
        @Header("Authorization") authorization: String
    ): Deferred<ScreenFlow>

    /**
     * Response<Void> means an HTTP error status is returned to the caller for checking rather than
     * thrown.
     */
    @POST("screenflows/user/tags")
    fun postUserTagsAsync(
        @Body tags: List<UserTag>,
        @Query("lang") language: String,
        @Header("Authorization") authorization: String
    ): Deferred<Response<Void>>
}
