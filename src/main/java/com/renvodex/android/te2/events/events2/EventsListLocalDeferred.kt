/*
 * Builds the event list from the cached response when no fetch is needed, and otherwise from a
 * fresh fetch. If the fetch throws IllegalStateException, it logs the error and falls back to the
 * cache.
 */
package com.renvodex.android.te2.events.events2

import com.renvodex.android.te2.events.events2.rest.Events2ApiResponse
import timber.log.Timber

suspend fun eventsListLocalDeferred(repository: Events2Repository): List<CompleteEvent> {
    val rawData: Events2ApiResponse = if (!repository.needFetchListData()) {
        // A missing cache in either path becomes an empty response, so the conversion always
        // receives a value.
        repository.readListCache() ?: Events2ApiResponse()
    } else {
        try {
            repository.fetchListData()
        } catch (e: IllegalStateException) {
            Timber.e(e)

            repository.readListCache() ?: Events2ApiResponse()
        }
    }

    return repository.convertToCompleteEvent(rawData)
}
