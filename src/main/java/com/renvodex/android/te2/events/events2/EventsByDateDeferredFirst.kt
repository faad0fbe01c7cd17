/*
 * Suspends until the repository's by-date load for apiDate returns its events.
 */
package com.renvodex.android.te2.events.events2

import java.util.Date

suspend fun eventsByDateDeferredFirst(
    repository: Events2Repository,
    apiDate: Date
): List<CompleteEvent> = repository.getEventsByDateDataAsync(apiDate)
