/*
 * Fetches venue details over HTTP and returns the parsed venue with its response headers. The
 * Retrofit client is built lazily on the first getVenueInfo call, so the constructor arguments are
 * only read then. Responses are decoded by Moshi and cached on disk by OkHttp, and extractHeader
 * copies the headers into a plain map.
 */
package com.renvodex.android.te2.venue

import android.content.Context

import com.renvodex.te2.core.api.venue.RetrofitVenueAPI
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import java.io.File
import java.util.Date
import java.util.HashMap

import okhttp3.Cache
import okhttp3.Headers
import okhttp3.Interceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class VenueWebService(context: Context, baseUrl: String, interceptor: Interceptor?) {

    private val retrofitService: RetrofitVenueAPI by lazy {
        // Dates in the JSON are parsed as RFC 3339 strings; nullSafe lets a null date field decode
        // to null instead of failing.
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()

        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))

        val cacheDir = File(context.applicationContext.cacheDir, "venue_response")

        val okHttpClientBuilder = SharedOkHttpClient.getNewOkHttpClientBuilder()
        // The disk cache limit is 10 * 1024 * 1024 = 10,485,760 bytes, kept in the venue_response
        // folder under the app cache directory.
        okHttpClientBuilder.cache(Cache(cacheDir, 10 * 1024 * 1024.toLong()))

        if (interceptor != null) {
            okHttpClientBuilder.addInterceptor(interceptor)
        }

        retrofitBuilder.client(okHttpClientBuilder.build()).build().create(RetrofitVenueAPI::class.java)
    }

    suspend fun getVenueInfo(venueId: String): Pair<Venue, Map<String, String>> {
        // This venue id is requested with dashes instead of underscores
        val venueIdToUse = if (venueId == "ME_WCWARWICKSHIRE") {
            // ME_WCWARWICKSHIRE is sent as ME-WCWARWICKSHIRE; every other id is sent unchanged.
            venueId.replace("_", "-")
        } else {
            venueId
        }

        val response = retrofitService.getVenueDetails(venueIdToUse)
        // Any non-2xx status skips the header copy and ends in the generic exception below.
        if (response.isSuccessful) {
            val headerData: MutableMap<String, String> = HashMap()
            val headers = response.headers()
            extractHeader(headers, headerData)
            return Pair(response.body()!!, headerData)
        }
        throw Exception("Failed to retrieve venue response")
    }

    private fun extractHeader(headers: Headers, headerData: MutableMap<String, String>?) {
        if (headerData == null) {
            return
        }

        // Headers are walked by index, so a name that appears twice keeps only its last value in
        // the map.
        for (i in 0 until headers.size) {
            val name = headers.name(i)
            val value = headers.value(i)
            headerData[name] = value
        }
    }
}
