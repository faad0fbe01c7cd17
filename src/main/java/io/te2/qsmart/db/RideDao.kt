/*
 * Room DAO for Ride rows: a batch insert that overwrites rows with the same id, and a lookup by
 * id.
 */
package io.te2.qsmart.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RideDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(rides: List<Ride>)

    @Query("SELECT * FROM Ride WHERE id = :rideId")
    suspend fun getByRideId(rideId: String): Ride
}
