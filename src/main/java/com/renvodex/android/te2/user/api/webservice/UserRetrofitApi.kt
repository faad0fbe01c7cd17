/*
 * Retrofit declarations for creating, validating, changing the password of, reading, updating and
 * deleting accounts, and for asking for a one-time code. Most calls come in two shapes. A
 * Single<Result<T>> delivers a network failure as Result.error instead of onError, and an HTTP
 * error status inside Result.response. A suspend function returning Response<T> leaves the status
 * for the caller to check.
 */
package com.renvodex.android.te2.user.api.webservice

import com.renvodex.android.te2.user.api.json.model.request.CreateAccountRequest
import com.renvodex.android.te2.user.api.json.model.request.PasswordRequest
import com.renvodex.android.te2.user.api.json.model.request.UpdateUserRequest
import com.renvodex.android.te2.user.api.json.model.request.ValidateAccountRequest
import com.renvodex.android.te2.user.api.json.model.response.AccountResponse
import com.renvodex.android.te2.user.api.json.model.response.MeResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The account server, relative to the identity base URL. {user} is an account's email, or "me"
 * for the signed-in account.
 */
interface UserRetrofitApi {

    @POST("accounts")
    suspend fun createAccountAsync(@Body createAccountRequest: CreateAccountRequest): Response<AccountResponse>

    /**
     * {user} is filled from the user argument, which Retrofit URL-encodes as a path segment.
     */
    @POST("accounts/{user}/validation")
    fun validateAccount(@Body validateAccountRequest: ValidateAccountRequest, @Path("user") user: String): Single<Result<AccountResponse>>

    /**
     * Same endpoint and body as updatePasswordAsync, in Rx form.
     */
    @PUT("accounts/{user}/password")
    fun updatePassword(@Body passwordRequest: PasswordRequest, @Path("user") user: String): Single<Result<Unit>>

    @PUT("accounts/{user}/password")
    suspend fun updatePasswordAsync(@Body passwordRequest: PasswordRequest, @Path("user") user: String): Response<Unit>

    /**
     * accounts/me is also used by fetchProfileAsync with GET and by deleteAccountAsync with
     * DELETE.
     */
    @GET("accounts/me")
    fun fetchProfile(): Single<Result<MeResponse>>

    @GET("accounts/me")
    suspend fun fetchProfileAsync(): Response<MeResponse>

    @PUT("accounts/me/profile")
    fun updateProfile(@Body updateUserRequest: UpdateUserRequest): Single<Result<Unit>>

    @PUT("accounts/me/profile")
    suspend fun updateProfileAsync(@Body updateUserRequest: UpdateUserRequest): Response<Unit>

    /**
     * Response<Unit> still carries the status code, so success is read from isSuccessful.
     */
    @DELETE("accounts/me")
    suspend fun deleteAccountAsync(): Response<Unit>

    /**
     * Posts with no body, so only the status of the Result matters.
     */
    @POST("accounts/{user}/otp")
    fun fetchOTPForAccount(@Path("user") user: String): Single<Result<Unit>>
}
