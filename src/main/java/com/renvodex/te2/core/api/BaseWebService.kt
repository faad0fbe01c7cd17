package com.renvodex.te2.core.api

import com.google.gson.Gson
import okhttp3.ResponseBody

/**
 * Base of the Retrofit web services: turns a failed response's [ApiError] body into the
 * exception to throw. Subclasses map their own error types.
 */
abstract class BaseWebService<T>(protected val retrofitApi: T) {

    companion object {
        const val ERROR_ACCOUNT_EXISTS = "ERROR_ACCOUNT_EXISTS"
        private const val DEFAULT_ERROR_MESSAGE = "Oops, something went wrong!"
    }

    open fun onParsedResponseErrorSuccess(apiError: ApiError): Exception = when (apiError.errorType) {
        ERROR_ACCOUNT_EXISTS -> AccountExistsResponseException(apiError.message)
        else -> GeneralResponseException(apiError.message ?: DEFAULT_ERROR_MESSAGE)
    }

    open fun onFailedToParseResponseError(e: Exception): Exception = GeneralResponseException(DEFAULT_ERROR_MESSAGE)

    open fun onEmptyResponseErrorBody(): Exception = GeneralResponseException(DEFAULT_ERROR_MESSAGE)

    /** The exception for a response with HTTP status [code] and [errorBody]. */
    fun createOnResponseErrorThrowable(code: Int, errorBody: ResponseBody?): Exception {
        val body = try {
            errorBody?.string()
        } catch (e: Exception) {
            return onFailedToParseResponseError(e)
        }
        if (body.isNullOrBlank()) return onEmptyResponseErrorBody()
        return try {
            onParsedResponseErrorSuccess(Gson().fromJson(body, ApiError::class.java))
        } catch (e: Exception) {
            onFailedToParseResponseError(e)
        }
    }

    /** The exception for a request that got no response. */
    fun createOnFailureThrowable(throwable: Throwable?): Throwable =
        throwable ?: GeneralResponseException(DEFAULT_ERROR_MESSAGE)
}
