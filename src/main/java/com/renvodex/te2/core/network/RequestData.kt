/*
 * Bundles a base URL with optional Basic credentials and extra headers; create() encodes the
 * credentials once, up front.
 */
package com.renvodex.te2.core.network

import android.util.Base64

abstract class RequestData(val baseUrl: String,
                                    val encodedCredentials: String?,
                                    val headersMap: Map<String, String>?) {

    companion object {

        @JvmStatic
        fun create(baseUrl: String,
                   username: String?,
                   password: String?,
                   headersMap: Map<String, String>?): RequestData {
            // This anonymous subclass does not override equals, so two instances are equal only
            // when they are the same object.
            return object : RequestData(baseUrl, encodeCredentials(username, password), headersMap) {}
        }

        /**
         * Both parts are needed; if either one is null, no credentials are stored and no Basic
         * header is sent for this URL.
         */
        private fun encodeCredentials(username: String?, password: String?): String? =
                if (username != null && password != null)
                    Base64.encodeToString("$username:$password".toByteArray(), Base64.NO_WRAP)
                else null
    }
}
