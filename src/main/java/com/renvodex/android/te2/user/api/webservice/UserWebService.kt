/*
 * The account calls behind types without HTTP wrappers: Rx calls return Single or Completable, and
 * suspend calls return bodies or nothing. Retrofit's Result and Response never reach callers, so
 * UserRepository sees only values, completion or errors.
 */
package com.renvodex.android.te2.user.api.webservice

import com.google.common.base.Optional
import com.renvodex.android.te2.user.api.json.model.request.CreateAccountRequest
import com.renvodex.android.te2.user.api.json.model.request.PasswordRequest
import com.renvodex.android.te2.user.api.json.model.request.UpdateUserRequest
import com.renvodex.android.te2.user.api.json.model.request.ValidateAccountRequest
import com.renvodex.android.te2.user.api.json.model.response.AccountResponse
import com.renvodex.android.te2.user.api.json.model.response.MeResponse
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The account calls that UserRepository makes; UserRetrofitWebService makes them over HTTP.
 */
interface UserWebService {
    suspend fun createAccountAsync(createAccountRequest: CreateAccountRequest): AccountResponse
    /**
     * Optional lets validation succeed with no body, because an RxJava 2 Single cannot emit null.
     */
    fun validateAccount(validateAccountRequest: ValidateAccountRequest, user: String?): Single<Optional<AccountResponse>>
    /**
     * A Completable carries only success or error, which matches a body of Unit.
     */
    fun updatePassword(passwordRequest: PasswordRequest, email: String?): Completable
    suspend fun updatePasswordAsync(passwordRequest: PasswordRequest, email: String?)
    fun fetchProfile(): Single<MeResponse>
    suspend fun fetchProfileAsync(): MeResponse
    fun updateProfile(updateUserRequest: UpdateUserRequest): Completable
    suspend fun updateProfileAsync(updateUserRequest: UpdateUserRequest)
    /**
     * Returns a Boolean where the Retrofit call returns Response<Unit>.
     */
    suspend fun deleteAccountAsync(): Boolean
    fun fetchOTPForAccount(email: String?): Completable
}
