/*
 * Room access to the event log: insert, wipe, and watch events newest first, either all of them or
 * only those whose exportFilter is in a given set.
 */
package com.renvodex.te2.core.logger.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.renvodex.te2.core.entity.LoggerEventsEntity;

import java.util.List;

@Dao
public interface LoggerEventsDAO {
    /**
     * Returns the new row id, which child rows store as their event_id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertLogEvent(LoggerEventsEntity loggerEventsEntity);

    @Query("DELETE FROM LoggerEventsEntity")
    void clearEvents();

    @Query("SELECT * FROM LoggerEventsEntity ORDER BY uid DESC")
    LiveData<List<LoggerEventsEntity>> getUnfilteredEvents();

    /**
     * An empty array matches no rows.
     */
    @Query("SELECT * FROM LoggerEventsEntity WHERE exportFilter IN (:filter) ORDER BY uid DESC")
    LiveData<List<LoggerEventsEntity>> getFilteredEvents(String[] filter);
}
