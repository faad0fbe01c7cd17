/*
 * Room access to logged beacon crossings: insert a row, or watch the row tied to a logger event.
 */
package com.renvodex.te2.core.logger.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.renvodex.te2.core.entity.BeaconsEntity;

@Dao
public interface BeaconsDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLogBeacon(BeaconsEntity beaconsEntity);

    /**
     * If several rows match, the LiveData gets the first; if none match, it gets null.
     */
    @Query("SELECT * FROM BeaconsEntity WHERE event_id = :eventId")
    LiveData<BeaconsEntity> getDetail(long eventId);
}
