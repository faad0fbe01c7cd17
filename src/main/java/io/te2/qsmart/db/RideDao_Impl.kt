/*
 * Room DAO for Ride written out by hand. insertAll binds each Ride into an INSERT OR REPLACE, all
 * inside one transaction. getByRideId runs a bound SELECT on the IO dispatcher and maps the first
 * row.
 */
package io.te2.qsmart.db

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What Room's annotation processor would generate for RideDao (the build runs no Room processor). */
class RideDao_Impl(private val db: RoomDatabase) : RideDao {
    private val insertionAdapter = object : EntityInsertionAdapter<Ride>(db) {
        // OR REPLACE gives a ride id that is already stored the new name, matching the REPLACE
        // strategy declared on RideDao.
        override fun createQuery() = "INSERT OR REPLACE INTO `Ride` (`id`,`name`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Ride) {
            statement.bindString(1, entity.id)
            statement.bindString(2, entity.name)
        }
    }

    override fun insertAll(rides: List<Ride>) {
        // insertAll blocks; this call throws if it runs inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertionAdapter.insert(rides)
            // If the insert throws, this line is skipped and endTransaction rolls back the whole
            // batch, so none of the list is stored.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Throws IllegalStateException when no ride has the id, as Room does for a non-null result. */
    override suspend fun getByRideId(rideId: String): Ride = withContext(Dispatchers.IO) {
        // Takes a pooled query with one argument. The release in finally returns it to the pool,
        // even when the lookup throws.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM Ride WHERE id = ?", 1)
        query.bindString(1, rideId)
        try {
            db.query(query).use { cursor ->
                check(cursor.moveToFirst()) { "No ride with id $rideId" }
                Ride(cursor.getString(cursor.getColumnIndexOrThrow("id")), cursor.getString(cursor.getColumnIndexOrThrow("name")))
            }
        } finally {
            query.release()
        }
    }
}
