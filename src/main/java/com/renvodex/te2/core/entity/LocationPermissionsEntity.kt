/*
 * Room holds one row per recorded location-permission state, which LoggerLocationPermissionsDAO
 * inserts, updates and reads back.
 */
package com.renvodex.te2.core.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** A logged change of the location permission. */
@Entity
class LocationPermissionsEntity {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    @ColumnInfo(name = "location_permission")
    var locationPermission: String = ""
    @ColumnInfo(name = "date_of_log")
    var dateOfLog: Date? = null
    /**
     * getLastPermissionRecorded orders by this column, so a larger value counts as more recent.
     */
    @ColumnInfo(name = "event_id")
    var eventId: Long = 0
}
