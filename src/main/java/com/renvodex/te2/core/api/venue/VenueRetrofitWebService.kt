/*
 * Sends test-device registrations to a venue API through a Retrofit client that parses JSON with
 * Gson and runs on a client built from SharedOkHttpClient's builder, with an optional
 * caller-supplied interceptor. setUpTestDevice packs its arguments into a JSON body and enqueues
 * the call without blocking. It then passes the outcome to the RequestDataCallback: the parsed
 * body plus a flat header map on success, or a Throwable otherwise.
 */
package com.renvodex.te2.core.api.venue

import androidx.collection.ArrayMap

import com.renvodex.te2.core.RequestDataCallback
import com.renvodex.te2.core.model.TestDevice
import com.renvodex.te2.core.network.SharedOkHttpClient

import java.util.HashMap

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class VenueRetrofitWebService(baseUrl: String,
                              interceptor: Interceptor?) {

    /**
     * Built once per instance; the interceptor is added only when non-null, so a null argument
     * leaves the builder's own setup untouched.
     */
    private val retrofitService: RetrofitVenueAPI = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(SharedOkHttpClient.getNewOkHttpClientBuilder().apply {
                interceptor?.let { addInterceptor(interceptor) }
            }.build())
            .build()
            .create(RetrofitVenueAPI::class.java)

    fun setUpTestDevice(appUserId: String?, pushDeviceToken: String, registeredVenues: List<String>, dataCallback: RequestDataCallback<TestDevice>) {
        val rawData: MutableMap<String, Any?> = ArrayMap()
        rawData["appUserId"] = appUserId
        rawData["pushDeviceToken"] = pushDeviceToken
        rawData["registeredVenues"] = registeredVenues
        // The map is serialized by JSONObject and sent as a UTF-8 JSON request body.
        val requestBody = JSONObject(rawData).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        retrofitService.setUpTestDevice(requestBody).enqueue(object : Callback<TestDevice> {
            override fun onResponse(call: Call<TestDevice>, response: Response<TestDevice>) {
                if (response.isSuccessful) {
                    val headerData = HashMap<String, String>()
                    // Headers go into a fresh map, so a repeated header name keeps only its last
                    // value; two Set-Cookie headers leave just the second.
                    extractHeader(response.headers(), headerData)
                    dataCallback.onSuccess(response.body(), headerData)
                } else {
                    // The error text is the raw error body; if it is absent or cannot be read, it
                    // falls back to the prefix plus the status code, e.g. "response error: 500".
                    val error = try {
                        response.errorBody()!!.string()
                    } catch (e: Exception) {
                        DEFAULT_ERROR_MESSAGE + response.code()
                    }
                    dataCallback.onFailure(Throwable(error))
                }
            }

            // Transport failures such as timeouts reach the callback unchanged.
            override fun onFailure(call: Call<TestDevice>, t: Throwable) {
                dataCallback.onFailure(t)
            }
        })
    }

    /**
     * A null target map makes this a no-op.
     */
    private fun extractHeader(headers: Headers, headerData: MutableMap<String, String>?) {
        headerData ?: return
        (0 until headers.size).forEach { i ->
            headerData[headers.name(i)] = headers.value(i)
        }
    }

    companion object {
        const val DEFAULT_ERROR_MESSAGE = "response error: "
    }
}
