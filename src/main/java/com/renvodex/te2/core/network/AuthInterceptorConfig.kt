package com.renvodex.te2.core.network

/** The app server's Basic credentials and the ids sent with each request. */
class AuthInterceptorConfig(
    val appId: String,
    val appUserId: String,
    val username: String,
    val password: String,
    val singleVenueId: String? = null,
    val contentVersion: String? = null
)
