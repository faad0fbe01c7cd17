package com.renvodex.te2.core.api

/** The error body the app's APIs send with a failed response. */
data class ApiError(
    val errorType: String? = null,
    val title: String? = null,
    val message: String? = null
)
