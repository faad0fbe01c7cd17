package com.renvodex.te2.core.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** One line of the local event log; exportFilter groups lines for export. */
@Entity
class LoggerEventsEntity {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var type: String = ""
    var filter: String = ""
    var data: String = ""
    @ColumnInfo(name = "date_of_log")
    var dateOfLog: Date? = null
    var exportFilter: String = ""
}
