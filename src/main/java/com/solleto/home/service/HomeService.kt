/*
 * Declares four Retrofit GET endpoints for a resort's conditions. Each one takes an Authorization
 * header value and the resort id for its path. Each one returns a Response wrapper, so non-2xx
 * replies come back as values rather than exceptions.
 */
package com.solleto.home.service

import com.solleto.home.model.MountainActivitiesResponse
import com.solleto.home.model.MountainConditions
import com.solleto.home.model.MountainLiftResponse
import com.solleto.home.model.MountainTrailResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface HomeService {

    /**
     * Unlike the other three paths, this one has a mountain/ segment before the resort id.
     */
    @GET("conditions/mountain/{resort_id}/weather")
    suspend fun getMountainWeatherConditions(
        @Header("Authorization") authorization: String,
        @Path("resort_id") resortId: String
    ): Response<MountainConditions>

    @GET("conditions/{resort_id}/trails")
    suspend fun getMountainTrailsConditions(
        @Header("Authorization") authorization: String,
        @Path("resort_id") resortId: String
    ): Response<MountainTrailResponse>

    @GET("conditions/{resort_id}/lifts")
    suspend fun getMountainLiftsConditions(
        @Header("Authorization") authorization: String,
        @Path("resort_id") resortId: String
    ): Response<MountainLiftResponse>

    @GET("conditions/{resort_id}/activities")
    suspend fun getMountainActivitiesConditions(
        @Header("Authorization") authorization: String,
        @Path("resort_id") resortId: String
    ): Response<MountainActivitiesResponse>
}
