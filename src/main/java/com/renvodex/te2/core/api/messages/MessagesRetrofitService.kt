/*
 * Builds a Retrofit client for user messages once, in the constructor, and fetches them either for
 * one venue or for all venues.
 */
package com.renvodex.te2.core.api.messages

import com.renvodex.te2.core.api.messages.model.MessageInfo
import com.renvodex.te2.core.network.SharedOkHttpClient
import okhttp3.Authenticator
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MessagesRetrofitService(baseUrl: String, interceptor: Interceptor? = null, authenticator: Authenticator? = null) :
    AsyncMessagesWebService {

    var retrofitService: RetrofitMessagesAPI
    init {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
        // OkHttp applies the interceptor to every request and consults the authenticator when a
        // response demands authentication, such as a 401.
        val client = SharedOkHttpClient.newOkHttpClientBuilder.also {
            if (interceptor != null) {
                it.addInterceptor(interceptor)
            }
            if (authenticator != null) {
                it.authenticator(authenticator)
            }
        }
        retrofitService = retrofit.client(client.build())
            .build()
            .create(RetrofitMessagesAPI::class.java)
    }

    /**
     * A null venueId selects the unfiltered endpoint; the status is not checked, so an error
     * response comes back as a null body.
     */
    override suspend fun getMessages(venueId: String?): List<MessageInfo>? {
        return (venueId?.let {
            retrofitService.fetchAllUserMessagesByVenue(venueId)
        } ?: run {
            retrofitService.fetchAllUserMessages()
        }).body()
    }
}
