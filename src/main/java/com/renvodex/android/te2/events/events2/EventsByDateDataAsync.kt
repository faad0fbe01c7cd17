/*
 * Loads one day's events. It formats the date as yyyy-MM-dd, fetches the raw data, and converts it
 * in a child coroutine. Before waiting, it records that deferred result on the repository together
 * with its date.
 */
package com.renvodex.android.te2.events.events2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.eventsByDateDataAsync(
    date: Date,
    repository: Events2Repository
): List<CompleteEvent> {
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val apiDate = format.format(date)
    val rawData = repository.fetchDataByDate(apiDate)
    val deferred = async {
        eventsByDateListDeferred(
            repository,
            rawData
        )
    }
    // Set before await, so the pair is already on the repository while the conversion runs.
    repository.completedEvents2ByDateDeferredPair = Events2Repository.DateDeferredPair(date, deferred)
    return deferred.await()
}
