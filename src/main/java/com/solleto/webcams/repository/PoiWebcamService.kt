/*
 * Retrofit endpoint that fetches every POI of a venue, with the response language chosen through
 * the Accept-Language header.
 */
package com.solleto.webcams.repository

import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface PoiWebcamService {
    /**
     * Returns all POIs of the venue, not only those with webcams.
     */
    @Headers("Content-Type: application/json")
    @GET("/rest/venue/{venueId}/poi/all")
    suspend fun getPoiWebcams(@Path("venueId") venueId: String, @Header("Accept-Language") language: String): List<ApiPoiMenu>
}
