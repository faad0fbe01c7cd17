/*
 * Declares Retrofit calls that fetch one venue's details and register this device as a test
 * device.
 */
package com.renvodex.te2.core.api.venue

import com.renvodex.te2.core.model.TestDevice
import com.renvodex.te2.core.model.Venue
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The venue API, relative to the app's base url. */
interface RetrofitVenueAPI {
    @GET("venue/{venueId}")
    suspend fun getVenueDetails(@Path("venueId") venueId: String): Response<Venue>

    /**
     * Not suspend: it returns a Call that the caller must execute or enqueue, and the raw
     * RequestBody carries its own content type.
     */
    @POST("testdevice")
    fun setUpTestDevice(@Body body: RequestBody): Call<TestDevice>
}
