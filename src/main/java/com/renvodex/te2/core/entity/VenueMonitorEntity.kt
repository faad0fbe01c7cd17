/*
 * Room stores each logged venue crossing as a row, and VenueMonitorDAO inserts rows and looks them
 * up by event_id.
 */
package com.renvodex.te2.core.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** A logged venue boundary crossing. */
@Entity
class VenueMonitorEntity {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var venueId: String = ""
    @ColumnInfo(name = "date_of_log")
    var dateOfLog: Date? = null
    @ColumnInfo(name = "boundary_transition")
    var boundaryTransition: String? = null
    @ColumnInfo(name = "event_id")
    var eventId: Long = 0
}
