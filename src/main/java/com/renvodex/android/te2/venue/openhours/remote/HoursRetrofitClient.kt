/*
 * Lazily builds a Retrofit HoursService on a new shared OkHttp builder and a Moshi instance with
 * date adapters. It exposes one suspend call that fetches park hours on the IO dispatcher. The
 * authorization string fixed at construction is passed on every call. When an auth manager is
 * present, its authenticator and interceptor are added to the HTTP client as well.
 */
package com.renvodex.android.te2.venue.openhours.remote

import com.renvodex.te2.core.auth.AuthInterceptor
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.Te2Authenticator
import com.renvodex.te2.core.model.openinghours.ParkHoursData
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class HoursRetrofitClient(private val baseUrl: String,
                          authManager: AuthManager?,
                          private val authorization: String) {

    /**
     * Only getParkHoursData reads this, so the HTTP client and Moshi are first built inside
     * withContext, on an IO thread.
     */
    private val hoursService: HoursService by lazy {
        val okHttpClientBuilder = SharedOkHttpClient.getNewOkHttpClientBuilder().apply {
            // Without an auth manager, requests carry only the authorization argument, with no
            // authenticator or interceptor.
            if (authManager != null) {
                authenticator(Te2Authenticator(authManager))
                addInterceptor(AuthInterceptor(authManager))
            }
        }
        // nullSafe makes a JSON null Date read as null instead of failing; LocalDate and
        // LocalDateTime use their own registered adapters.
        val moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add(LocalDate::class.java, LocalDateConverterMoshi())
            .add(LocalDateTime::class.java, LocalDateTimeConverterMoshi())
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(okHttpClientBuilder.build())
            .build()
            .create(HoursService::class.java)
    }

    /**
     * Returns the raw Retrofit Response, so the caller sees the HTTP status and must check success
     * itself.
     */
    suspend fun getParkHoursData(venueId: String, days: Int, language: String): Response<ParkHoursData> = withContext(Dispatchers.IO) {
        hoursService.getParkHours(venueId, days, language, authorization)
    }
}
