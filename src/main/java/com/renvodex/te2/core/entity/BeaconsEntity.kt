/*
 * Room stores each logged beacon region crossing as one row, and BeaconsDAO inserts rows and reads
 * one back by its event_id.
 */
package com.renvodex.te2.core.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** A logged beacon enter or exit. */
@Entity
class BeaconsEntity {
    /**
     * Left at 0, Room treats the key as unset and assigns the next one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    @ColumnInfo(name = "proximity_uuid")
    var proximityUUID: String = ""
    @ColumnInfo(name = "date_of_log")
    var dateOfLog: Date? = null
    @ColumnInfo(name = "boundary_transition")
    var boundaryTransition: String = ""
    var major: Int = 0
    var minor: Int = 0
    @ColumnInfo(name = "event_id")
    var eventId: Long = 0
}
