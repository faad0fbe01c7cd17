/*
 * Builds one Retrofit client for the content API on the shared OkHttp builder, adds the caller's
 * interceptor when one is given, and wraps each call with its own way of handling failure. POI
 * status returns the body or null. Display categories throw on failure. Module lists return the
 * body and headers on success and null otherwise. Headers are flattened to a plain map, so callers
 * need no OkHttp types.
 */
package com.renvodex.te2.core.api.app

import com.renvodex.te2.core.model.Module
import com.renvodex.te2.core.model.PointOfInterestResult
import com.renvodex.te2.core.model.UserInterfaceDisplayCategorization
import com.renvodex.te2.core.network.SharedOkHttpClient
import okhttp3.Headers
import okhttp3.Interceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app content API: POI status, map display categories and info module sets. Module lists
 * come with their response headers, which hold their cache lifetime.
 */
class AppRetrofitWebService(baseUrl: String, interceptor: Interceptor?) {

    private val retrofitService: AppRetrofitApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(SharedOkHttpClient.newOkHttpClientBuilder.apply {
            // A null interceptor leaves the builder unchanged.
            interceptor?.let { addInterceptor(it) }
        }.build())
        .build()
        .create(AppRetrofitApi::class.java)

    /**
     * The status is not checked, so a failed response gives its body, which Retrofit leaves null.
     */
    suspend fun getPoiStatus(venueId: String, parameters: Map<String, String>): List<PointOfInterestResult>? =
        retrofitService.getPoiStatus(venueId, parameters).body()

    /** Throws when the request fails, so that callers fall back to what they have. */
    suspend fun getDisplayCategoriesAsync(venueId: String): Pair<UserInterfaceDisplayCategorization, Map<String, String>> {
        val response = retrofitService.getDisplayCategories(venueId)
        val body = response.body()
        // Both a non-2xx status and a 2xx response with no body end up here.
        if (!response.isSuccessful || body == null) {
            throw IllegalStateException("display categories: response code ${response.code()}")
        }
        return Pair(body, response.headers().toMap())
    }

    suspend fun getDefaultVenueModules(venueId: String): Pair<List<Module>?, Map<String, String>>? =
        retrofitService.getDefaultVenueModules(venueId).withHeaders()

    suspend fun getVenueModules(venueId: String, moduleSetId: String): Pair<List<Module>?, Map<String, String>>? =
        retrofitService.getVenueModules(venueId, moduleSetId).withHeaders()

    /**
     * A success with no body gives a pair with a null list, while a failed status gives null for
     * the whole result.
     */
    private fun <T> Response<T>.withHeaders(): Pair<T?, Map<String, String>>? =
        if (isSuccessful) Pair(body(), headers().toMap()) else null

    /**
     * Keeps one value per header name, the last one, so two Cache-Control headers come down to the
     * second.
     */
    private fun Headers.toMap(): Map<String, String> = names().associateWith { get(it).orEmpty() }
}
