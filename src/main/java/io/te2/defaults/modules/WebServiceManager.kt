/*
 * Sends device information to the backend through a DeviceRetrofitWebService that is created on
 * the first putDeviceInformation call. Calls are authenticated by a BasicAuthenticationInterceptor
 * built from the config's auth settings. The companion supplies default cache lifetimes, in
 * milliseconds, keyed by content type.
 */
package io.te2.defaults.modules

import com.renvodex.te2.core.api.device.DeviceInformation
import com.renvodex.te2.core.api.device.DeviceRetrofitWebService
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.BasicAuthenticationInterceptor

import java.util.HashMap

class WebServiceManager(private val config: BaseModuleConfig) {
    /**
     * lazy builds the service once, on first access, and later calls reuse it, so the config's URL
     * and credentials are read only at that moment.
     */
    private val deviceWebService: DeviceRetrofitWebService by lazy {
        DeviceRetrofitWebService(config.baseUrl, getInterceptor())
    }

    private fun getInterceptor() = BasicAuthenticationInterceptor(
        config.authInterceptorConfig.appUserId,
        config.authInterceptorConfig.username,
        config.authInterceptorConfig.password,
        config.authInterceptorConfig.appId,
        config.authInterceptorConfig.contentVersion
    )

    suspend fun putDeviceInformation(deviceInfo: DeviceInformation) {
        deviceWebService.putDeviceInformation(deviceInfo)
    }

    companion object {
        /**
         * Converts hours to milliseconds: hours(1) = 3,600,000.
         */
        private fun hours(num: Long): Long = num * 3_600_000
        private fun minutes(num: Long): Long = num * 60_000

        private const val MAP_CATEGORIES = "map_categories"
        private const val MAP_POIS = "map_pois"
        private const val MAP_MENUS = "map_menus"
        private const val INFO_MODULES = "info_modules"
        private const val INFO_LINKS = "info_links"
        private const val EVENTS = "events"
        private const val VENUE = "venue"

        /**
         * Each read builds a new map with all seven keys set to one hour (3,600,000 ms), so
         * changing one result leaves later reads unaffected.
         */
        val defaultTtls: Map<String, Long>
            get() = HashMap<String, Long>().apply {
                this[MAP_CATEGORIES] = hours(1)
                this[MAP_POIS] = hours(1)
                this[MAP_MENUS] = hours(1)
                this[INFO_MODULES] = hours(1)
                this[INFO_LINKS] = hours(1)
                this[EVENTS] = hours(1)
                this[VENUE] = hours(1)
            }
    }
}
