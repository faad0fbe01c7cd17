package com.renvodex.te2.core.caching

object CacheUtils {
    private const val CACHE_CONTROL = "Cache-Control"
    private const val MAX_AGE = "max-age="

    /**
     * How long (millis) a response may be cached, from the max-age of its Cache-Control header;
     * one hour when the header gives none.
     */
    fun extractTtl(headers: Map<String, String>?): Long {
        val cacheControl = headers?.entries?.firstOrNull { it.key.equals(CACHE_CONTROL, ignoreCase = true) }?.value
        val maxAge = cacheControl?.split(",")
            ?.map { it.trim() }
            ?.firstOrNull { it.startsWith(MAX_AGE) }
            ?.removePrefix(MAX_AGE)
            ?.toLongOrNull()
        return maxAge?.let { it * 1000 } ?: CacheConfiguration.hours(1)
    }
}
