package com.renvodex.android.te2.tracker.dataprovider

import okhttp3.Interceptor

/**
 * The tracker server's Basic credentials and content version on every request.
 */
internal class BasicAuthenticationInterceptor(username: String, password: String, contentVersion: String) :
    Interceptor by com.renvodex.te2.core.network.BasicAuthenticationInterceptor(null, username, password, null, contentVersion)
