/*
 * Room access to logged geofence crossings: insert a row, or observe the row tied to a logger
 * event.
 */
package com.renvodex.te2.core.logger.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.renvodex.te2.core.entity.GeofenceEntity;

@Dao
public interface GeofenceDAO {
    /**
     * REPLACE overwrites a row with the same uid instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLogBeacon(GeofenceEntity geofenceEntity);

    @Query("SELECT * FROM GeofenceEntity WHERE event_id = :eventId")
    LiveData<GeofenceEntity> getDetail(long eventId);
}
