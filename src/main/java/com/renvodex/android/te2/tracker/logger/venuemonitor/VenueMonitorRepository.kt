/*
 * Logs venue entries and exits in a GlobalScope IO coroutine. It inserts a LoggerEventsEntity,
 * then a VenueMonitorEntity carrying the venue id, the transition, the same date and the event's
 * row id.
 */
package com.renvodex.android.te2.tracker.logger.venuemonitor

import com.renvodex.android.te2.tracker.util.DateUtil
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.entity.LoggerEventsEntity
import com.renvodex.te2.core.entity.VenueMonitorEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Writes venue entries and exits to the debug logger's tables.
 */
object VenueMonitorRepository {

    fun monitorVenueEnter(appDatabase: AppDatabase, venueId: String, isSingleVenue: Boolean) =
        log(appDatabase, venueId, "VENUE_ENTER", isSingleVenue)

    fun monitorVenueExit(appDatabase: AppDatabase, venueId: String, isSingleVenue: Boolean) =
        log(appDatabase, venueId, "VENUE_EXIT", isSingleVenue)

    private fun log(appDatabase: AppDatabase, venueId: String, transition: String, isSingleVenue: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            val date = DateUtil.getTodayPlusDays(0)
            val event = LoggerEventsEntity().apply {
                type = "Venue monitor"
                dateOfLog = date
                // Example: venue v1 exited, reported by the multi-venue tracker, gives
                // "VENUE_EXIT: v1 (multi-venue)".
                data = "$transition: $venueId" + if (isSingleVenue) "" else " (multi-venue)"
                filter = "Venue events"
                exportFilter = "VENUE_EVENT"
            }
            // The event is inserted first because its returned id links the venue row.
            val eventId = appDatabase.loggerEventsDAO().insertLogEvent(event)
            appDatabase.venueMonitorDAO().monitorNewVenue(VenueMonitorEntity().apply {
                this.venueId = venueId
                boundaryTransition = transition
                dateOfLog = date
                this.eventId = eventId
            })
        }
    }
}
