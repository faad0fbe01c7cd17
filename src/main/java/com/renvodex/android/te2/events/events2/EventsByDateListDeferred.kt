package com.renvodex.android.te2.events.events2

import com.renvodex.android.te2.events.events2.rest.Events2ApiResponse

/** The events of one day's response, joined with their places as the screens show them. */
suspend fun eventsByDateListDeferred(repository: Events2Repository, rawData: Events2ApiResponse): List<CompleteEvent> =
    repository.convertToCompleteEventTask(rawData)
