/*
 * Logs geofence enters and exits from a GlobalScope IO coroutine. It inserts a LoggerEventsEntity
 * describing the geofence id and coordinates. It then sets eventId, date and transition on the
 * caller's own GeofenceEntity and inserts that entity through the geofence DAO. The passed entity
 * is changed in place, so the caller sees those fields set once the coroutine has run.
 */
package com.renvodex.android.te2.tracker.logger.geofence

import com.renvodex.android.te2.tracker.util.DateUtil
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.entity.GeofenceEntity
import com.renvodex.te2.core.entity.LoggerEventsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Writes geofence transitions to the debug logger's tables: a log-event row plus the geofence row
 * linked to it.
 */
object GeofenceLoggerRepository {

    fun logGeofenceEnter(appDatabase: AppDatabase, geofenceEntity: GeofenceEntity, isSingleVenue: Boolean) =
        log(appDatabase, geofenceEntity, "ENTER", isSingleVenue)

    fun logGeofenceExit(appDatabase: AppDatabase, geofenceEntity: GeofenceEntity, isSingleVenue: Boolean) =
        log(appDatabase, geofenceEntity, "EXIT", isSingleVenue)

    private fun log(appDatabase: AppDatabase, geofenceEntity: GeofenceEntity, transition: String, isSingleVenue: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            val date = DateUtil.getTodayPlusDays(0)
            val event = LoggerEventsEntity().apply {
                type = "Geofence $transition"
                dateOfLog = date
                // Example: id g1 at 1.0, 2.0 from the multi-venue tracker gives "Id: g1, Lat: 1.0,
                // Lon: 2.0 (multi-venue)".
                data = "Id: ${geofenceEntity.id}, Lat: ${geofenceEntity.latitude}, Lon: ${geofenceEntity.longitude}" +
                        if (isSingleVenue) "" else " (multi-venue)"
                filter = "Geofence events"
                exportFilter = "GEOFENCE_EVENT"
            }
            // The event insert comes first because its returned row id links the geofence row to
            // it.
            geofenceEntity.eventId = appDatabase.loggerEventsDAO().insertLogEvent(event)
            geofenceEntity.dateOfLog = date
            geofenceEntity.boundaryTransition = transition
            appDatabase.geofenceDAO().insertLogBeacon(geofenceEntity)
        }
    }
}
