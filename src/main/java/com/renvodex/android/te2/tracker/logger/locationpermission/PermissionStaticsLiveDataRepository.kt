/*
 * Classifies the app's current location permission and writes it to the logger database. It first
 * inserts a LoggerEventsEntity, then a LocationPermissionsEntity linked to it by the event's row
 * id. The permission check runs on the calling thread, and the inserts run later in a GlobalScope
 * IO coroutine.
 */
package com.renvodex.android.te2.tracker.logger.locationpermission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.renvodex.android.te2.tracker.util.DateUtil
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.entity.LocationPermissionsEntity
import com.renvodex.te2.core.entity.LoggerEventsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Records the app's current location permission in the debug logger's tables.
 */
object PermissionStaticsLiveDataRepository {

    fun logRequestPermissionsData(appDatabase: AppDatabase, context: Context) {
        fun granted(permission: String) =
            context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        // Checks run from broadest to narrowest, and the first granted one wins. For example,
        // background plus fine gives ALWAYS, and coarse alone gives WHILE_IN_USE_APPROXIMATE.
        val permission = when {
            granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> "ALWAYS"
            granted(Manifest.permission.ACCESS_FINE_LOCATION) -> "WHILE_IN_USE_PRECISE"
            granted(Manifest.permission.ACCESS_COARSE_LOCATION) -> "WHILE_IN_USE_APPROXIMATE"
            else -> "DENIED"
        }
        // The label computed above is captured, so the rows record the state at call time even if
        // a grant changes before the insert.
        GlobalScope.launch(Dispatchers.IO) {
            val date = DateUtil.getTodayPlusDays(0)
            val event = LoggerEventsEntity().apply {
                type = "Location permission"
                dateOfLog = date
                data = permission
                filter = "Permission events"
                exportFilter = "LOCATION_ACCESS"
            }
            // The returned row id links the permission row to this event, so this insert has to
            // come first.
            val eventId = appDatabase.loggerEventsDAO().insertLogEvent(event)
            appDatabase.loggerLocationPermissionsDAO().insertLoggerHasPermissions(LocationPermissionsEntity().apply {
                locationPermission = permission
                dateOfLog = date
                this.eventId = eventId
            })
        }
    }
}
