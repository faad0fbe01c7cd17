package com.renvodex.te2.core.util

import okhttp3.Headers

/** A list read from the web, with the headers of the response that carried it. */
class WebArrayList<T> : ArrayList<T>() {
    var ttl: Headers? = null
}
