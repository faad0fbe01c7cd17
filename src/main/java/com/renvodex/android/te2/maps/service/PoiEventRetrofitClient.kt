/*
 * Builds a Retrofit client for fetching events of a point of interest from the configured base
 * URL. JSON is decoded with Moshi. The service is created once at construction, and each request
 * reuses it with the fixed language and day constants.
 */
package com.renvodex.android.te2.maps.service

import com.renvodex.android.te2.maps.poi.PoiEventApiResponse
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class PoiEventRetrofitClient(val config: BaseModuleConfig, val language: String) {

    private val poiEventService: PoiEventService

    init {
        val builder = SharedOkHttpClient.newOkHttpClientBuilder
        // Date fields are parsed as RFC 3339 strings, and nullSafe maps a JSON null to a null Date
        // instead of failing.
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
        poiEventService = Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(builder.build())
                .build()
                .create(PoiEventService::class.java)
    }

    fun getEventsForPoi(poiId: String): Call<PoiEventApiResponse> {
        // The Call is returned unexecuted, so the caller chooses execute or enqueue and handles
        // any failure.
        return this.poiEventService.getEventsForPoi(poiId, language, DAYS_TO_FETCH, DAYS_MAX)
    }

    companion object {
        private const val DAYS_TO_FETCH = 90
        private const val DAYS_MAX = 3
    }

}
