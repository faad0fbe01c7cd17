package io.te2.qsmart.remote

import io.te2.qsmart.model.UserTagsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** The user-tags server, under the app's base URL. */
interface UserTagsService {
    @GET("user-tags/{userId}")
    suspend fun getUserTags(@Path("userId") userID: String): Response<UserTagsResponse>
}
