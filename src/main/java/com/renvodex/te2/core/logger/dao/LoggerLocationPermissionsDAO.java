/*
 * Room access to recorded location-permission states: insert, update, read by event, or watch the
 * newest one.
 */
package com.renvodex.te2.core.logger.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.renvodex.te2.core.entity.LocationPermissionsEntity;

@Dao
public interface LoggerLocationPermissionsDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLoggerHasPermissions(LocationPermissionsEntity loggerLocationPermissions);

    /**
     * Matches the stored row by primary key uid, so the entity must already carry its uid.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateLoggerHasPermissions(LocationPermissionsEntity loggerLocationPermissions);

    @Query("SELECT * FROM LocationPermissionsEntity WHERE event_id = :parentId")
    LiveData<LocationPermissionsEntity> getDetail(long parentId);

    /**
     * The highest event_id, not the latest date_of_log, decides which row is last; the LiveData
     * gets null while the table is empty.
     */
    @Query("SELECT * FROM LocationPermissionsEntity ORDER BY event_id DESC LIMIT 1")
    LiveData<LocationPermissionsEntity> getLastPermissionRecorded();
}
