/*
 * Declares two suspend GETs for the user's messages: one filtered by a venue id in the path, one
 * unfiltered.
 */
package com.renvodex.te2.core.api.messages

import com.renvodex.te2.core.api.messages.model.MessageInfo
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** The messages API, relative to the app's base url. */
interface RetrofitMessagesAPI {
    @GET("messages/venue/{venueId}")
    suspend fun fetchAllUserMessagesByVenue(@Path("venueId") venueId: String): Response<List<MessageInfo>>

    @GET("messages")
    suspend fun fetchAllUserMessages(): Response<List<MessageInfo>>
}
