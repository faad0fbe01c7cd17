/*
 * Declares the single Retrofit endpoint that loads theme schedules for an app id, sending
 * no-cache, language and authorization headers.
 */
package io.te2.defaults.takeover.remote

import io.te2.defaults.takeover.model.TakeoverData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface TakeoverService {
    /**
     * The leading slash makes this path absolute, so any path in the base URL is dropped and only
     * its scheme and host are kept.
     */
    @GET("/v2/apps/{appId}/theme-schedules")
    @Headers("Cache-Control: no-cache", "Content-Type: application/json")
    suspend fun getTakeoverDataAsync(
        @Path("appId") appId: String,
        @Header("Accept-Language") language: String,
        @Header("Authorization") authorization: String
    ): Response<TakeoverData>

}
