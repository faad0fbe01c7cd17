/*
 * Retrofit suspend endpoints that read and replace a user's external IDs at user/{uuid}, returning
 * the raw Response for the caller to check.
 */
package com.renvodex.android.te2.user.api.webservice

import com.renvodex.android.te2.user.api.json.model.UserExternalIdsModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserExternalIdsApi {
    @GET("user/{uuid}")
    suspend fun getUserExternalId(@Path("uuid") userId: String?): Response<UserExternalIdsModel>

    /**
     * Shares the GET's path; the model travels as the request body.
     */
    @PUT("user/{uuid}")
    suspend fun putUserExternalId(@Path("uuid") userId: String?, @Body externalIdsModel: UserExternalIdsModel?): Response<UserExternalIdsModel>
}
