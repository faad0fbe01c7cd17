/*
 * Declares the Retrofit endpoints for a venue's event categories and calendar events, each sending
 * Accept-Language and Authorization headers supplied by the caller. Categories come in two forms:
 * a suspend call returning Response, and a Call for blocking or enqueued use. The two event
 * queries return Deferred, which needs a matching call adapter on the Retrofit instance.
 */
package com.renvodex.android.te2.events.events2.rest

import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface Events2Service {

    @Headers("Content-Type: application/json")
    @GET("/v2/venues/{venueId}/event-categories")
    suspend fun fetchEventCategoriesAsync(@Path("venueId") venueId: String?,
                                          @Header("Accept-Language") language: String,
                                          @Header("Authorization") authorization: String): Response<Events2CategoriesApiResponse>

    @Headers("Content-Type: application/json")
    @GET("/v2/venues/{venueId}/event-categories")
    fun fetchEventCategories(@Path("venueId") venueId: String?,
                             @Header("Accept-Language") language: String,
                             @Header("Authorization") authorization: String): Call<Events2CategoriesApiResponse>


    @Headers("Content-Type: application/json")
    @GET("/v2/venues/{venueId}/calendars/events")
    fun fetchEventsByDateAsync(@Path("venueId") venueId: String?,
                               @Header("Accept-Language") language: String,
                               @Header("Authorization") authorization: String,
                               @Query("date")date: String): Deferred<Response<Events2ApiResponse>>


    @Headers("Content-Type: application/json")
    @GET("/v2/venues/{venueId}/calendars/events")
    fun fetchEventsListAsync(@Path("venueId") venueId: String?,
                             @Header("Accept-Language") language: String,
                             @Header("Authorization") authorization: String,
                             @Query("days") numberOfDays: Int): Deferred<Response<Events2ApiResponse>>
}
