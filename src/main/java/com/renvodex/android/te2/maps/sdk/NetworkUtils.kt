/*
 * Network helpers: a connectivity check on the active network, and a parser that turns a
 * response's Cache-Control header into a max-age, falling back to a caller-supplied default.
 */
package com.renvodex.android.te2.maps.sdk

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.Response

object NetworkUtils {

    private const val HEADER_CACHE_CONTROL = "Cache-Control"

    // TODO: This doesn't reliably test for connectivity; can't assume active/connectedness
    @Deprecated("This is unreliable")
    fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return (activeNetwork != null && activeNetwork.isConnected)
    }

    fun getCacheMaxAge(response: Response, defaultMaxAge: Long): Long {
        if (!response.isSuccessful) return defaultMaxAge
        val cacheControl = response.header(HEADER_CACHE_CONTROL)
        // no-cache or no-store anywhere in the header gives 0 before any max-age is read; a
        // missing header skips to the default.
        if (cacheControl?.contains("no-cache") == true || cacheControl?.contains("no-store") == true) {
            return 0
        } else {
            val parts = cacheControl?.split(",")?.dropLastWhile { it.isEmpty() }
            parts?.forEach {
                if (it.contains("max-age")) {
                    try {
                        // Returns on the first part containing max-age, e.g. "public, max-age=600"
                        // gives 600; a non-numeric value gives the default.
                        return it.substring(it.indexOf("=") + 1).trim { c -> c <= ' ' }.toLong()
                    } catch (ex: Exception) {
                        return defaultMaxAge
                    }
                }
            }
        }
        return defaultMaxAge
    }
}
