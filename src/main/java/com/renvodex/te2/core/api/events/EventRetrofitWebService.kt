/*
 * Fetches a venue's events over a span of days through a Retrofit client that is built on first
 * use, running the network call on the IO dispatcher. Gson parses dates with the same timestamp
 * pattern that the request start date is formatted with. A successful body gets the response
 * headers stored as its ttl, and each event has its time categories updated; a failed response
 * throws instead.
 */
package com.renvodex.te2.core.api.events

import com.google.gson.GsonBuilder
import com.renvodex.te2.core.model.Event
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.renvodex.te2.core.util.WebArrayList
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.coroutines.CoroutineContext

class EventRetrofitWebService(baseUrl: String, interceptor: Interceptor?) : CoroutineScope {
    private val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Built lazily, so baseUrl and interceptor take effect on the first fetch, and a malformed
     * baseUrl fails there rather than in the constructor.
     */
    private val retrofitService: RetrofitEventAPI by lazy {
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
        retrofit
            .client(SharedOkHttpClient.newOkHttpClientBuilder.also {
                if (interceptor != null) {
                    it.addInterceptor(interceptor)
                }
            }.build())
            .build()
            .create(RetrofitEventAPI::class.java)
    }

    suspend fun retrieveEventsWithDayRange(venueId: String, startDate: Date, numberOfDays: Int): WebArrayList<Event>? =
        withContext(Dispatchers.IO) {
            // A fresh SimpleDateFormat per call avoids sharing a non-thread-safe formatter across
            // IO threads.
            val formattedStartDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(startDate)
            val response = retrofitService.getEventsByVenueIdAndDateStart(venueId, formattedStartDate, numberOfDays)
            if (!response.isSuccessful) {
                // Any non-2xx status throws, with the error body text as the message, which may be
                // null.
                throw Exception(response.errorBody()?.string())
            }
            // A null body returns null, skipping the ttl and event updates.
            response.body()?.also {
                it.ttl = response.headers()
                it.forEach { event ->
                    event.updateEventTimesCategories()
                }
            }
        }
}
