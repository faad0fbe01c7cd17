/*
 * Holds an app's identity and cache settings and derives version from the app id. Every access to
 * pushToken and appUserId locks the instance.
 */
package com.renvodex.android.te2.maps.sdk

class AppConfig(appId: String, contentVersion: String, appUserId: String = "", pushToken: String? = null) {
    val appId: String
    val version: String
    val contentVersion: String

    @get:Synchronized
    @set:Synchronized
    var pushToken: String? = null

    var maxStaleSeconds = 60 * 60 * 24 * 7 // 7 days
    var maxAgeSeconds = 60 * 60 // 1 hour
        private set

    @get:Synchronized
    @set:Synchronized
    var appUserId: String

    fun setMaxAge(maxAga: Int) {
        maxAgeSeconds = maxAga
    }

    init {
        // An app id of the form "<name>_<version>" carries its version after the underscore
        val splitAppId = appId.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // "park_3" gives version "3". "park_" loses its empty tail and leaves one part, and
        // "a_b_c" has three parts, so both use the whole id as the version.
        if (splitAppId.size == 2) {
            this.appId = appId
            this.version = splitAppId[1]
        } else {
            this.appId = appId
            this.version = appId
        }
        this.contentVersion = contentVersion
        this.appUserId = appUserId
        this.pushToken = pushToken
    }
}
