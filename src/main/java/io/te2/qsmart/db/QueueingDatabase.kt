/*
 * Defines a Room database with a single Ride table at schema version 1, and hands out one shared
 * instance that is built the first time it is requested.
 */
package io.te2.qsmart.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [Ride::class],
    version = 1
)

abstract class QueueingDatabase : RoomDatabase() {
    abstract fun rideDao(): RideDao

    companion object {
        var instance: QueueingDatabase? = null
        suspend fun getQueueingDatabase(context: Context): QueueingDatabase {
            // Locking on the companion stops two concurrent first calls from each building a
            // database.
            synchronized(this) {
                if (instance == null) instance = Room.databaseBuilder(
                    context,
                    QueueingDatabase::class.java,
                    "queueing-database"
                ).build()
            }
            return instance as QueueingDatabase
        }
    }
}
