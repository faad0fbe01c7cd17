/*
 * Builds one Retrofit service for the pass-photo server and offers its two calls, reading a photo
 * record and uploading an image under a file name. Each call is a suspend function that runs the
 * request on Dispatchers.IO. Both calls return the raw Response, so callers check the status and
 * body themselves, while connection failures surface as exceptions.
 */
package io.te2.tickets.remote

import com.renvodex.te2.core.auth.AuthInterceptor
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import io.te2.tickets.TicketsConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

/** The pass-photo server at TicketsConfig.photoPassBaseUrl: a photo by its file name, as the signed-in guest. */
class PhotoPassRetrofitClient(ticketsConfig: TicketsConfig) {

    interface PhotoPassService {
        @GET("photos/{filename}")
        suspend fun getPhotoPass(@Path("filename") filename: String): Response<PhotoPassResponse>

        @Multipart
        @PUT("photos/{filename}")
        suspend fun uploadPhotoPass(@Path("filename") filename: String, @Part image: MultipartBody.Part): Response<Unit>
    }

    /**
     * Retrofit's baseUrl must end in "/", or the builder throws. This plain Moshi instance has no
     * reflection factory, so PhotoPassResponse is read through its generated adapter.
     */
    private val service: PhotoPassService = Retrofit.Builder()
        .baseUrl(ticketsConfig.photoPassBaseUrl)
        .client(SharedOkHttpClient.newOkHttpClientBuilder.apply {
            // The AuthInterceptor is added only when the config has an auth manager; with none,
            // requests go out without it.
            ticketsConfig.authManager?.let { addInterceptor(AuthInterceptor(it)) }
        }.build())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .build()
        .create(PhotoPassService::class.java)

    suspend fun getPhotoPass(filename: String): Response<PhotoPassResponse> =
        withContext(Dispatchers.IO) { service.getPhotoPass(filename) }

    suspend fun uploadPhotoPass(filename: String, image: MultipartBody.Part): Response<Unit> =
        withContext(Dispatchers.IO) { service.uploadPhotoPass(filename, image) }
}
