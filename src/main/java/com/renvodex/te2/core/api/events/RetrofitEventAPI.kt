/*
 * Declares Retrofit's suspend GET for a venue's events, starting at startDate and covering
 * numberOfDays days.
 */
package com.renvodex.te2.core.api.events

import com.renvodex.te2.core.model.Event
import com.renvodex.te2.core.util.WebArrayList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The events API, relative to the app's base url. */
interface RetrofitEventAPI {
    /**
     * venueId fills one path segment; startDate is passed as text in whatever format the caller
     * builds.
     */
    @GET("venue/{venueId}/events")
    suspend fun getEventsByVenueIdAndDateStart(
        @Path("venueId") venueId: String,
        @Query("startDate") startDate: String,
        @Query("days") numberOfDays: Int
    ): Response<WebArrayList<Event>>
}
