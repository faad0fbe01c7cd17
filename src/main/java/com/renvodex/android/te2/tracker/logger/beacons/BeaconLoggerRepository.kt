/*
 * Logs beacon enter, exit and standing-offer events from a GlobalScope coroutine on the IO
 * dispatcher, so each call returns before anything is written. Each event first inserts a
 * LoggerEventsEntity describing the UUID, major and minor. It then inserts a BeaconsEntity with
 * the same date and the row id from that first insert, linking the two rows. Standing offers pass
 * false for isSingleVenue, so their text always ends in the multi-venue tag.
 */
package com.renvodex.android.te2.tracker.logger.beacons

import com.renvodex.android.te2.tracker.util.DateUtil
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.entity.BeaconsEntity
import com.renvodex.te2.core.entity.LoggerEventsEntity
import com.renvodex.te2.core.model.BeaconInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Writes beacon events to the debug logger's tables: a log-event row plus a beacon row linked to it.
 * isSingleVenue tells the single-venue tracker's events from the multi-venue ones.
 */
object BeaconLoggerRepository {

    fun logBeaconEnter(appDatabase: AppDatabase, beaconInfo: BeaconInfo, isSingleVenue: Boolean) =
        log(appDatabase, beaconInfo, "ENTER", isSingleVenue)

    fun logBeaconExit(appDatabase: AppDatabase, beaconInfo: BeaconInfo, isSingleVenue: Boolean) =
        log(appDatabase, beaconInfo, "EXIT", isSingleVenue)

    fun logBeaconStandingOffer(appDatabase: AppDatabase, beaconInfo: BeaconInfo) =
        log(appDatabase, beaconInfo, "STANDING_OFFER", false)

    private fun log(appDatabase: AppDatabase, beaconInfo: BeaconInfo, transition: String, isSingleVenue: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            // getTodayPlusDays(0) gives the current date, and reading it once gives both rows the
            // same value.
            val date = DateUtil.getTodayPlusDays(0)
            val event = LoggerEventsEntity().apply {
                type = "Beacon $transition"
                dateOfLog = date
                // Example: UUID u, major 1, minor 2 from the multi-venue tracker gives "UUID: u,
                // Major: 1, Minor: 2 (multi-venue)".
                data = "UUID: ${beaconInfo.proximityUUID}, Major: ${beaconInfo.major}, Minor: ${beaconInfo.minor}" +
                        if (isSingleVenue) "" else " (multi-venue)"
                filter = "Beacon events"
                exportFilter = "BEACON_EVENT"
            }
            // The returned row id becomes the beacon row's eventId, so the beacon insert has to
            // follow this one.
            val eventId = appDatabase.loggerEventsDAO().insertLogEvent(event)
            appDatabase.beaconsDAO().insertLogBeacon(BeaconsEntity().apply {
                // A null UUID is stored as an empty string.
                proximityUUID = beaconInfo.proximityUUID ?: ""
                major = beaconInfo.major
                minor = beaconInfo.minor
                boundaryTransition = transition
                dateOfLog = date
                this.eventId = eventId
            })
        }
    }
}
