/*
 * Builds the Room database for queueing rides by hand. createOpenHelper wires a version-1
 * RoomOpenHelper that creates or drops the Ride table. The invalidation tracker and clearAllTables
 * name the same table. rideDao makes its DAO lazily, once per database.
 */
package io.te2.qsmart.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * What Room's annotation processor would generate for QueueingDatabase (the build runs no Room
 * processor): the Ride table and its DAO.
 */
class QueueingDatabase_Impl : QueueingDatabase() {
    @Volatile
    private var rideDao: RideDao? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Room records this identity string when it creates the database and compares it on each
        // open, so changing the string over an existing database file stops the open.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `Ride` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `Ride`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Keeps the opened database and starts the invalidation tracker, which observers
                // of Ride need.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            // Validation always passes, so the table found on disk is never checked against Ride.
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, "queueing-database-1", "queueing-database-1")
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * No shadow tables or views; "Ride" is the only table watched.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(0), HashMap(0), "Ride")

    override fun clearAllTables() {
        // Throws when called on the main thread unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread()
        openHelper.writableDatabase.execSQL("DELETE FROM `Ride`")
    }

    /**
     * The volatile field is read first without locking; the check inside synchronized keeps two
     * threads from each making a DAO.
     */
    override fun rideDao(): RideDao = rideDao ?: synchronized(this) { rideDao ?: RideDao_Impl(this).also { rideDao = it } }
}
