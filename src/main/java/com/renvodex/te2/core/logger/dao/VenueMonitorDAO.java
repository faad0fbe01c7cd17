/*
 * Room access to logged venue crossings: store one, or observe the row tied to a logger event.
 */
package com.renvodex.te2.core.logger.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.renvodex.te2.core.entity.VenueMonitorEntity;

@Dao
public interface VenueMonitorDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void monitorNewVenue(VenueMonitorEntity venueMonitorEntity);

    /**
     * With no matching row the LiveData gets null; with several it gets the first.
     */
    @Query("SELECT * FROM VenueMonitorEntity WHERE event_id = :parentId")
    LiveData<VenueMonitorEntity> getDetail(long parentId);
}
