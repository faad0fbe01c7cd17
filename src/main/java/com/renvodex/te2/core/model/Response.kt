/*
 * Success wraps data and Error wraps an exception; the sealed parent makes when checks exhaustive.
 */
package com.renvodex.te2.core.model

sealed class Response<T> {
    data class Success<T>(val data: T) : Response<T>()
    data class Error<T>(val exception: Exception) : Response<T>()
}
