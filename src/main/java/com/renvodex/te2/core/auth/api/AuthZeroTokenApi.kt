package com.renvodex.te2.core.auth.api

import com.renvodex.te2.core.auth.model.SignOutRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The web sign-in issuer's revoke endpoint, relative to the issuer url. */
interface AuthZeroTokenApi {
    @POST("oauth/revoke")
    suspend fun signOut(@Body request: SignOutRequest): Response<Unit>
}
