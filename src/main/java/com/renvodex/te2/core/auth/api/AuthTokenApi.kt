package com.renvodex.te2.core.auth.api

import com.renvodex.te2.core.auth.model.AuthResponse
import com.renvodex.te2.core.auth.model.TE2AuthRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The identity server's token endpoint, relative to identityBaseUrl. */
interface AuthTokenApi {
    @POST("token")
    suspend fun getUserAuthToken(@Body request: TE2AuthRequest): Response<AuthResponse>
}
