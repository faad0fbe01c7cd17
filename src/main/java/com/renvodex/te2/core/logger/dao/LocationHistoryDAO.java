/*
 * Room access to logged locations: insert one, or observe the location row tied to a logger event.
 */
package com.renvodex.te2.core.logger.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.renvodex.te2.core.entity.LocationHistoryEntity;

@Dao
public interface LocationHistoryDAO {
    /**
     * IGNORE drops an insert whose uid already exists and keeps the stored row, unlike the REPLACE
     * the other logger DAOs use.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertLocation(LocationHistoryEntity locationEntity);

    @Query("SELECT * FROM LocationHistoryEntity WHERE event_id = :parentId")
    LiveData<LocationHistoryEntity> getDetail(long parentId);
}
