/*
 * Records one location fix as two linked database rows: a logger event describing it and the
 * location row itself. doInBackground inserts the event first, takes the id the DAO returns,
 * stores it on the location entity as eventId, and then inserts the location. Both rows are
 * stamped with the same date from DateUtil, so one fix shares one timestamp.
 */
package com.renvodex.android.te2.tracker.logger.locationhistory

import android.os.AsyncTask
import com.renvodex.android.te2.tracker.util.DateUtil
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.entity.LocationHistoryEntity
import com.renvodex.te2.core.entity.LoggerEventsEntity
import java.util.Date

class LocationChangeLogTask(private val appDatabase: AppDatabase) : AsyncTask<LocationHistoryEntity, Void?, Void?>() {
	/**
	 * Only the first entity passed to execute is logged and stored; any others are ignored, and a
	 * call with none fails on index 0.
	 */
	@Deprecated("Deprecated in Java")
	override fun doInBackground(vararg locationsHistory: LocationHistoryEntity): Void? {
		val todayPlusDays: Date = DateUtil.getTodayPlusDays(0)

		// Log location events
		val entity = LoggerEventsEntity()
		entity.type = "Location change"
		entity.dateOfLog = todayPlusDays
		// toInt drops any fraction of the accuracy, so 12.7 is logged as "Acc: 12".
		entity.data = String.format("Lat: %s, Lon: %s, Acc: %s",
				locationsHistory[0].latitude, locationsHistory[0].longitud, locationsHistory[0].accuracy.toInt())
		entity.filter = "Location events"
		entity.exportFilter = "LOCATION_UPDATE"
		// The event row must be inserted before the location, because the id it returns becomes
		// the location's eventId.
		val eventId = appDatabase.loggerEventsDAO().insertLogEvent(entity)

		// Save location to db
		locationsHistory[0].eventId = eventId
		locationsHistory[0].dateOfLog = todayPlusDays
		locationsHistory[0].latitude = locationsHistory[0].latitude
		locationsHistory[0].longitud = locationsHistory[0].longitud
		locationsHistory[0].accuracy = locationsHistory[0].accuracy
		appDatabase.locationDAO().insertLocation(locationsHistory[0])

		return null
	}
}
