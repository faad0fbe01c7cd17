/*
 * Declares the Retrofit calls for a venue's content: point-of-interest status with query
 * parameters built by the caller, display categories, and module lists as either the default set
 * or one named set. The paths have no leading slash, so they resolve under the base url's own
 * path.
 */
package com.renvodex.te2.core.api.app

import com.renvodex.te2.core.model.Module
import com.renvodex.te2.core.model.PointOfInterestResult
import com.renvodex.te2.core.model.UserInterfaceDisplayCategorization
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/** The app content API, relative to the app's base url. */
interface AppRetrofitApi {
    /**
     * Each map entry becomes one query parameter.
     */
    @GET("venue/{venueId}/poi/status")
    suspend fun getPoiStatus(
        @Path("venueId") venueId: String,
        @QueryMap parameters: Map<String, String>
    ): Response<List<PointOfInterestResult>>

    @GET("venue/{venueId}/display-categories")
    suspend fun getDisplayCategories(@Path("venueId") venueId: String): Response<UserInterfaceDisplayCategorization>

    @GET("venue/{venueId}/modules")
    suspend fun getDefaultVenueModules(@Path("venueId") venueId: String): Response<List<Module>>

    @GET("venue/{venueId}/modules/{moduleSetId}")
    suspend fun getVenueModules(
        @Path("venueId") venueId: String,
        @Path("moduleSetId") moduleSetId: String
    ): Response<List<Module>>
}
