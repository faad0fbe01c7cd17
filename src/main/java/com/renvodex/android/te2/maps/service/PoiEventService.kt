package com.renvodex.android.te2.maps.service

import com.renvodex.android.te2.maps.poi.PoiEventApiResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The events held at a POI over the coming days. */
interface PoiEventService {
    @GET("poi/{poiId}/events")
    fun getEventsForPoi(
        @Path("poiId") poiId: String,
        @Query("lang") language: String,
        @Query("days") days: Int,
        @Query("max") max: Int
    ): Call<PoiEventApiResponse>
}
