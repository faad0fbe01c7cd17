package com.renvodex.te2.core.caching

/** Cached data with the time (millis) it was stored. */
class PersistenceObject<T>(val timestamp: Long, val data: T?) {
    constructor(data: T?) : this(System.currentTimeMillis(), data)
}
