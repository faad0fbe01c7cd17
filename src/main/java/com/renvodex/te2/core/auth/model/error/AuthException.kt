/*
 * Turns an unsuccessful Retrofit response into a typed exception: from reads the error body as
 * JSON for a title and message, then picks a subclass by status code so callers can catch each
 * kind of failure.
 */
package com.renvodex.te2.core.auth.model.error

import org.json.JSONObject
import retrofit2.Response

/** A failed token request; [from] picks the subclass by HTTP status. */
open class AuthException(val title: String? = null, message: String? = null) : Exception(message) {

    companion object {
        private const val UNAUTHORIZED = 401
        private const val LOCKED = 423
        private const val INTERNAL_SERVER_ERROR = 500
        private const val SERVICE_UNAVAILABLE = 503

        /**
         * Reading errorBody consumes it, so it cannot be read again afterwards; a missing,
         * unreadable or non-object body leaves body null.
         */
        fun from(response: Response<*>): AuthException {
            val body = try {
                response.errorBody()?.string()?.let { JSONObject(it) }
            } catch (e: Exception) {
                null
            }
            val title = body?.optString("title")?.takeIf { it.isNotEmpty() }
            // optString returns an empty string for a missing key, which takeIf turns to null, so
            // message falls back to the HTTP reason phrase.
            val message = body?.optString("message")?.takeIf { it.isNotEmpty() } ?: response.message()
            return when (response.code()) {
                // A 401 with errorType INCORRECT_CREDENTIALS gives IncorrectCredentialsException;
                // any other 401, including one without a body, gives UnauthorizedException.
                UNAUTHORIZED -> if (body?.optString("errorType") == "INCORRECT_CREDENTIALS") {
                    IncorrectCredentialsException(title, message)
                } else {
                    UnauthorizedException(title, message)
                }
                LOCKED -> AccountLockedException(title, message)
                INTERNAL_SERVER_ERROR -> InternalServerErrorException(title, message)
                SERVICE_UNAVAILABLE -> ServiceUnavailableException(title, message)
                else -> AuthException(title, message)
            }
        }
    }
}

class UnauthorizedException(title: String? = null, message: String? = null) : AuthException(title, message)

class IncorrectCredentialsException(title: String? = null, message: String? = null) : AuthException(title, message)

class AccountLockedException(title: String? = null, message: String? = null) : AuthException(title, message)

class InternalServerErrorException(title: String? = null, message: String? = null) : AuthException(title, message)

class ServiceUnavailableException(title: String? = null, message: String? = null) : AuthException(title, message)
