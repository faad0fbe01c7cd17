/*
 * Delegates straight to the repository's by-date load for apiDate.
 */
package com.renvodex.android.te2.events.events2

import java.util.Date

suspend fun eventsByDateDeferredSecond(
    repository: Events2Repository,
    apiDate: Date
): List<CompleteEvent> = repository.getEventsByDateDataAsync(apiDate)
