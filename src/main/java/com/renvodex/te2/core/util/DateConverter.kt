package com.renvodex.te2.core.util

import androidx.room.TypeConverter
import java.util.Date

/** Room converter: a Date is stored as epoch millis. */
object DateConverter {
    @TypeConverter
    @JvmStatic
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    @JvmStatic
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
