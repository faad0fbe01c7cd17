/*
 * Holds the settings a module starts with: the application, cache setup, base URL, customer and
 * venue identifiers, and feature flags. It also builds the Basic-auth interceptor from
 * authInterceptorConfig.
 */
package com.renvodex.te2.core.network

import android.app.Application
import com.renvodex.te2.core.caching.CacheConfiguration
import okhttp3.Interceptor

class BaseModuleConfig(
        val application: Application,
        val cacheConfiguration: CacheConfiguration = CacheConfiguration(true, true),
        val baseUrl: String = "",
        val customerId: String = "",
        val authInterceptorConfig: AuthInterceptorConfig,
        var venueId: String = "",
        val appVersionName: String? = null,
        val venueIdList: List<String> = listOf(),
        val beaconScanningEnabled: Boolean = false,
        val showWebMapStickers: Boolean = false,
        val brandLevelIds: List<String> = listOf()
) {

    /**
     * Built once when the config is constructed, so later changes to authInterceptorConfig do not
     * reach it.
     */
    val interceptor: Interceptor = BasicAuthenticationInterceptor(
            authInterceptorConfig.appUserId,
            authInterceptorConfig.username,
            authInterceptorConfig.password,
            authInterceptorConfig.appId,
            authInterceptorConfig.contentVersion)

    var eventDayLimit: Int = 0

    var isSkiResort: Boolean = false

    var themePark: Boolean = false

}
