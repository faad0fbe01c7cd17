package com.renvodex.te2.core.service

import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The POI menus of a venue, relative to the app's base url. */
interface PoiMenuService {
    @GET("venue/{venueId}/poi/all")
    suspend fun getPoiMenus(
        @Path("venueId") venueId: String,
        @Query("isCommerceEnabled") isCommerceEnabled: Boolean,
        @Query("lang") lang: String
    ): Response<List<ApiPoiMenu>>
}
