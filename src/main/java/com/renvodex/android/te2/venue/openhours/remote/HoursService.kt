/*
 * Declares the Retrofit call that gets a venue's opening hours for a number of days, with the
 * language and the authorization passed as headers on each call.
 */
package com.renvodex.android.te2.venue.openhours.remote

import com.renvodex.te2.core.model.openinghours.ParkHoursData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The venue's opening hours for the coming days.
 */
interface HoursService {
    /**
     * Returns the raw Response, so callers check its status and a possibly null body themselves.
     */
    @Headers("Content-Type: application/json")
    @GET("/v2/venues/{venueId}/hours")
    suspend fun getParkHours(@Path("venueId") venueId: String,
                             @Query("days") days: Int,
                             @Header("Accept-Language") language: String,
                             @Header("Authorization") authorization: String): Response<ParkHoursData>
}
