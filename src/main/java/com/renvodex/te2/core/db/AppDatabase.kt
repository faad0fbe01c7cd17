/*
 * Declares the Room database and hands out one shared instance per process: getAppDatabase builds
 * it on the first call under a lock, and later calls return the same object until destroyInstance
 * drops it. Each DAO getter gives access to the tables of the listed entities.
 */
package com.renvodex.te2.core.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.renvodex.te2.core.entity.BeaconsEntity
import com.renvodex.te2.core.entity.GeofenceEntity
import com.renvodex.te2.core.entity.LocationHistoryEntity
import com.renvodex.te2.core.entity.LocationPermissionsEntity
import com.renvodex.te2.core.entity.LoggerEventsEntity
import com.renvodex.te2.core.entity.VenueMonitorEntity
import com.renvodex.te2.core.logger.dao.BeaconsDAO
import com.renvodex.te2.core.logger.dao.GeofenceDAO
import com.renvodex.te2.core.logger.dao.LocationHistoryDAO
import com.renvodex.te2.core.logger.dao.LoggerEventsDAO
import com.renvodex.te2.core.logger.dao.LoggerLocationPermissionsDAO
import com.renvodex.te2.core.logger.dao.VenueMonitorDAO
import com.renvodex.te2.core.tickets.dao.TicketsDAO
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import com.renvodex.te2.core.util.DateConverter
import com.renvodex.te2.core.util.StringConverter
import com.renvodex.te2.core.util.TE2CommerceImageConverter

/**
 * The app's local database: the logger tables and the cached tickets. Its implementation is
 * AppDatabase_Impl, beside it, which uses the committed *DAO_Impl classes.
 */
@Database(
    entities = [
        LoggerEventsEntity::class, LocationHistoryEntity::class, BeaconsEntity::class,
        GeofenceEntity::class, LocationPermissionsEntity::class, VenueMonitorEntity::class, Te2Ticket::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * These converters turn field types that SQLite cannot store into column values; a DAO or entity
 * using such a type needs its converter listed here.
 */
@TypeConverters(DateConverter::class, StringConverter::class, TE2CommerceImageConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun loggerEventsDAO(): LoggerEventsDAO
    abstract fun locationDAO(): LocationHistoryDAO
    abstract fun beaconsDAO(): BeaconsDAO
    abstract fun geofenceDAO(): GeofenceDAO
    abstract fun loggerLocationPermissionsDAO(): LoggerLocationPermissionsDAO
    abstract fun venueMonitorDAO(): VenueMonitorDAO
    abstract fun ticketsDAO(): TicketsDAO

    companion object {
        private const val DATABASE_NAME = "te2-database"

        /**
         * Volatile so that the unlocked read in getAppDatabase sees a fully built instance written
         * by another thread.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * JvmStatic lets Java call AppDatabase.getAppDatabase without going through Companion.
         */
        @JvmStatic
        fun getAppDatabase(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // Checked again inside the lock so that two threads racing past the first check
                // build only one database. applicationContext keeps an Activity from being held.
                // fallbackToDestructiveMigration means a version change without a migration drops
                // and recreates every table, losing logged events and cached tickets.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }

        /** Drops the kept instance; the database stays open for those that hold it (BaseApplication.appDB). */
        @JvmStatic
        fun destroyInstance() {
            synchronized(this) {
                instance = null
            }
        }
    }
}
