package com.renvodex.te2.core.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** A logged location; eventId is the LoggerEventsEntity row it belongs to. */
@Entity
class LocationHistoryEntity {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var latitude: Double = 0.0
    var longitud: Double = 0.0
    var accuracy: Float = 0f
    @ColumnInfo(name = "event_id")
    var eventId: Long = 0
    @ColumnInfo(name = "date_of_log")
    var dateOfLog: Date? = null
}
