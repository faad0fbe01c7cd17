/*
 * Builds a Retrofit client for the commerce offer API and offers one offer lookup in two forms: an
 * asynchronous one that reports through a DataCallback, and a blocking one that returns the body
 * or throws. The client is built once in init. It uses a Gson converter carrying a custom
 * Barcode.Format deserializer, and an OkHttp client that runs Chucker before the optional
 * caller-supplied interceptor. On success both lookups copy response headers into a map through
 * extractHeader. On a non-success status both turn the error body text into a Throwable.
 */
package com.renvodex.android.te2.messages.commerce.webservice

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.renvodex.android.te2.messages.commerce.model.Barcode
import com.renvodex.android.te2.messages.commerce.model.OfferResponse
import com.renvodex.te2.core.DataCallback
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * Retrofit call to the Commerce Offer endpoints
 */
class CommerceRetrofitService(
    baseUrl: String,
    interceptor: Interceptor?,
    context: Context
) : CommerceWebService {

    /**
     * Public and mutable; while it is null, the async lookup silently does nothing.
     */
    var retrofitService: RetrofitCommerceAPI? = null

    init {
        // Barcode formats deserialize to their enum class
        val customAdapter = JsonDeserializer<Class<*>?> { json, type, context ->
            var enumClass: Class<*>? = null
            try {
                if (type is Class<*> && type.isEnum) {
                    enumClass = type
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            enumClass
        }

        val gson = GsonBuilder().apply {
            this.registerTypeAdapter(Barcode.Format::class.java, customAdapter)
        }.create()
        val gsonConverterFactory = GsonConverterFactory.create(gson)

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(gsonConverterFactory)

        // OkHttp runs application interceptors in the order added, so Chucker records each request
        // before the supplied interceptor alters it.
        val builder = OkHttpClient.Builder().apply {
            this.addInterceptor(ChuckerInterceptor(context))
            interceptor?.let {
                addInterceptor(it)
            }
        }

        retrofitService =
            retrofit.client(builder.build()).build().create(RetrofitCommerceAPI::class.java)
    }

    override fun fetchOfferByIdForVenue(
        venueId: String?,
        offerId: String?,
        dataCallback: DataCallback<OfferResponse>
    ) {
        // If the service or the built call is null, nothing is enqueued and dataCallback is never
        // invoked.
        retrofitService?.fetchOfferByIdForVenue(venueId, offerId)?.enqueue(object :
            Callback<OfferResponse> {
            override fun onResponse(
                call: Call<OfferResponse>,
                response: Response<OfferResponse>
            ) {
                if (response.isSuccessful) {
                    // A fresh map for each response; the body passed on may be null.
                    val headerMap = HashMap<String, String>()
                    extractHeader(response.headers(), headerMap)
                    dataCallback.onSuccess(response.body(), headerMap)
                } else {
                    try {
                        dataCallback.onFailure(Throwable(response.errorBody()!!.string()))
                    } catch (exception: IOException) {
                        // Fallback when reading the error body fails, giving for example "response
                        // error: 503".
                        dataCallback.onFailure(Throwable(DEFAULT_ERROR_MESSAGE + response.code()))
                    }
                }
            }

            override fun onFailure(call: Call<OfferResponse>, t: Throwable) {
                dataCallback.onFailure(t)
            }

        })
    }

    @Throws(Throwable::class)
    override fun fetchOfferByIdForVenue(
        venueId: String?,
        offerId: String?,
        headerData: MutableMap<String, String>
    ): OfferResponse? {
        // Blocks the calling thread until the response arrives; headers are added to the caller's
        // map, which is not cleared first.
        val call = retrofitService!!.fetchOfferByIdForVenue(venueId, offerId)
        val response = call?.execute()
        if (response != null) {
            if (!response.isSuccessful) {
                throw Throwable(response.errorBody()!!.string())
            }
            extractHeader(response.headers(), headerData)
            return response.body()
        }
        // Reached only when the API method returned no call.
        return null
    }

    /**
     * A repeated header name overwrites earlier entries, so two Set-Cookie headers leave only the
     * second value.
     */
    private fun extractHeader(headers: Headers, headerData: MutableMap<String, String>) {
        headers.forEach { (name, value) ->
            headerData[name] = value
        }
    }

    companion object {
        const val DEFAULT_ERROR_MESSAGE = "response error: "
    }
}
