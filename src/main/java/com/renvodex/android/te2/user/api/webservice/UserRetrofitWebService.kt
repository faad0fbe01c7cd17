/*
 * Adapts UserRetrofitApi calls for the account, password, profile and OTP endpoints into response
 * bodies or exceptions. Rx methods flatMap each Retrofit Result through one of two shared handler
 * functions, while suspend methods inspect response.isSuccessful directly and throw. Non-success
 * HTTP responses become exceptions via createOnResponseErrorThrowable from BaseWebService. The
 * error hooks overridden at the end refine the error mapping: two server error types become domain
 * exceptions, and unparseable or empty error bodies become InternalServerErrorException. Methods
 * taking an email or user fill in NO_EMAIL when it is null.
 */
package com.renvodex.android.te2.user.api.webservice

import com.google.common.base.Optional
import com.renvodex.android.te2.user.api.IncorrectOtpException
import com.renvodex.android.te2.user.api.NoSuchProfileException
import com.renvodex.android.te2.user.api.json.model.request.CreateAccountRequest
import com.renvodex.android.te2.user.api.json.model.request.PasswordRequest
import com.renvodex.android.te2.user.api.json.model.request.UpdateUserRequest
import com.renvodex.android.te2.user.api.json.model.request.ValidateAccountRequest
import com.renvodex.android.te2.user.api.json.model.response.AccountResponse
import com.renvodex.android.te2.user.api.json.model.response.MeResponse
import com.renvodex.te2.core.api.ApiError
import com.renvodex.te2.core.api.BaseWebService
import com.renvodex.te2.core.api.GeneralResponseException
import com.renvodex.te2.core.auth.model.error.InternalServerErrorException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import kotlinx.coroutines.withTimeout
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result

class UserRetrofitWebService(userRetrofitApi: UserRetrofitApi) : BaseWebService<UserRetrofitApi>(userRetrofitApi), UserWebService {

    /**
     * Error type strings matched against ApiError.errorType, and the path value used when no email
     * is given.
     */
    companion object {
        private const val ERROR_INCORRECT_OTP = "INCORRECT_OTP"
        private const val ERROR_NON_EXISTENT_ACCOUNT_NAME = "ERROR_NON_EXISTENT_ACCOUNT_NAME"
        private const val NO_EMAIL = "me"
    }

    /**
     * Account
     */
    override suspend fun createAccountAsync(createAccountRequest: CreateAccountRequest) : AccountResponse {
        // Caps the whole call at 60000 ms (60 s); exceeding it makes withTimeout throw
        // TimeoutCancellationException.
        return withTimeout(60000) {
            val response = retrofitApi.createAccountAsync(createAccountRequest)
            // A successful response with a null body is still treated as a failure.
            if (response.isSuccessful) response.body() ?: throw GeneralResponseException("Oops, something went wrong!")
            else throw createOnResponseErrorThrowable(response.code(), response.errorBody())
        }
    }

    /**
     * Unlike the other Rx calls, a 204 or a missing body yields Optional.absent() instead of an
     * error.
     */
    override fun validateAccount(validateAccountRequest: ValidateAccountRequest, user: String?): Single<Optional<AccountResponse>> =
        retrofitApi.validateAccount(validateAccountRequest, fillInUser(user))
            .flatMap(getValidateErrorHandlingFunction())

    /**
     * Password
     */
    @Deprecated(message = " Use resetPasswordAsync instead", replaceWith = ReplaceWith("updatePasswordAsync()"))
    override fun updatePassword(passwordRequest: PasswordRequest, email: String?): Completable =
        retrofitApi.updatePassword(passwordRequest, fillInUser(email))
            .flatMap(getSingleErrorHandlingFunction<Unit>())
            .toCompletable()

    /**
     * Success is judged by status alone; any body is ignored, so a 2xx returns normally.
     */
    override suspend fun updatePasswordAsync(passwordRequest: PasswordRequest, email: String?) {
        val response = retrofitApi.updatePasswordAsync(passwordRequest, fillInUser(email))
        if (!response.isSuccessful) throw createOnResponseErrorThrowable(response.code(), response.errorBody())
    }

    /**
     * Profile
     */
    @Deprecated(message = "use fetchProfileAsync() instead")
    override fun fetchProfile(): Single<MeResponse> =
        retrofitApi.fetchProfile()
            .flatMap(getSingleErrorHandlingFunction<MeResponse>())

    override suspend fun fetchProfileAsync() : MeResponse {
        val response = retrofitApi.fetchProfileAsync()
        if (response.isSuccessful) return response.body() ?: throw GeneralResponseException("Oops, something went wrong!")
        else throw createOnResponseErrorThrowable(response.code(), response.errorBody())
    }

    override fun updateProfile(updateUserRequest: UpdateUserRequest): Completable =
        retrofitApi.updateProfile(updateUserRequest)
            .flatMap(getSingleErrorHandlingFunction<Unit>())
            .toCompletable()

    override suspend fun updateProfileAsync(updateUserRequest: UpdateUserRequest) {
        val response = retrofitApi.updateProfileAsync(updateUserRequest)
        if (!response.isSuccessful) throw createOnResponseErrorThrowable(response.code(), response.errorBody())
    }

    /**
     * Reports the outcome as a Boolean instead of throwing: any exception from the call is printed
     * and turned into false, and a non-2xx status also returns false.
     */
    override suspend fun deleteAccountAsync(): Boolean {
        try {
            val response = retrofitApi.deleteAccountAsync()
            response.let { return it.isSuccessful  }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**  Tools */
    private fun <T> getSingleErrorHandlingFunction(): Function<Result<T>, SingleSource<T>> = Function { result ->
        val response = result.response()

        when {
            // Branch order matters: a transport failure has no response, so isError is tested
            // first, then a missing response, then a non-2xx status, and only then is the body
            // emitted.
            result.isError -> SingleSource<T> { observer -> observer.onError(createOnFailureThrowable(result.error())) }
            response == null -> SingleSource<T> { observer -> observer.onError(GeneralResponseException("Oops, something went wrong!")) }
            !response.isSuccessful -> SingleSource<T> { observer -> observer.onError(createOnResponseErrorThrowable(response.code(), response.errorBody())) }
            else -> SingleSource<T> { observer -> observer.onSuccess(response.body()!!) }
        }
    }

    /**
     * Same mapping as the Single handler but wraps the body in Optional; for example a 204 emits
     * Optional.absent(), while a 200 with a body emits a present Optional holding it.
     */
    private fun <T> getValidateErrorHandlingFunction(): Function<in Result<T>, SingleSource<Optional<T>>> = Function<Result<T>, SingleSource<Optional<T>>> { result ->
        val response = result.response()

        when {
            result.isError -> SingleSource<Optional<T>> { observer -> observer.onError(createOnFailureThrowable(result.error())) }
            // The non-success test runs before the 204 check; 204 is a success code, so it reaches
            // the next branch.
            response != null && !response.isSuccessful -> SingleSource<Optional<T>> { observer -> observer.onError(createOnResponseErrorThrowable(response.code(), response.errorBody())) }
            response != null && response.code() == 204 -> SingleSource<Optional<T>> { observer -> observer.onSuccess(Optional.absent()) }
            else -> SingleSource<Optional<T>> { observer -> observer.onSuccess(Optional.fromNullable(response?.body())) }
        }
    }

    /**
     * Throws the mapped error for a non-2xx response, otherwise returns its body.
     */
    private fun<T> handleResponse(response: Response<T>) : T {
        val body = response.errorBody()
        if (!response.isSuccessful) throw createOnResponseErrorThrowable(response.code(), body)
        return response.body()!!
    }

    /**
     * OTP
     */
    override fun fetchOTPForAccount(email: String?): Completable =
        retrofitApi.fetchOTPForAccount(fillInUser(email))
            .flatMap(getSingleErrorHandlingFunction<Unit>())
            .toCompletable()

    /** Error Handling */

    override fun onParsedResponseErrorSuccess(apiError: ApiError): Exception {
        // Overrides the base mapping of a parsed ApiError: ERROR_NON_EXISTENT_ACCOUNT_NAME gives
        // NoSuchProfileException, ERROR_INCORRECT_OTP gives IncorrectOtpException, and anything
        // else falls back to the base class.
        return when {
            apiError.errorType == ERROR_NON_EXISTENT_ACCOUNT_NAME -> NoSuchProfileException(apiError.message)
            apiError.errorType == ERROR_INCORRECT_OTP -> IncorrectOtpException(apiError.message)
            else -> super.onParsedResponseErrorSuccess(apiError)
        }
    }

    /**
     * An unparseable error body and an empty one both surface as InternalServerErrorException,
     * dropping the original exception.
     */
    override fun onFailedToParseResponseError(e: Exception): Exception = InternalServerErrorException()
    override fun onEmptyResponseErrorBody(): Exception = InternalServerErrorException()

    /**
     * A null email becomes NO_EMAIL, so the path segment is never null.
     */
    private fun fillInUser(email: String?) = email ?: NO_EMAIL
}
