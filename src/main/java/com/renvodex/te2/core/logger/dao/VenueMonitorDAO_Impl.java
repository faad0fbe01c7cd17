/*
 * Room data access for VenueMonitorEntity rows. monitorNewVenue writes one entity inside a
 * transaction through an insertion adapter that binds its five columns. getDetail returns LiveData
 * that reruns a query by event_id whenever the VenueMonitorEntity table is invalidated, and maps
 * the first matching row back into an entity or null. Dates pass through DateConverter as Long
 * timestamps in both directions.
 */
package com.renvodex.te2.core.logger.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renvodex.te2.core.entity.VenueMonitorEntity;
import com.renvodex.te2.core.util.DateConverter;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class VenueMonitorDAO_Impl implements VenueMonitorDAO {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<VenueMonitorEntity> __insertionAdapterOfVenueMonitorEntity;

  public VenueMonitorDAO_Impl(final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfVenueMonitorEntity = new EntityInsertionAdapter<VenueMonitorEntity>(db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds NULL in place of a uid of 0; with OR REPLACE, a non-zero uid that
        // already exists replaces that row.
        return "INSERT OR REPLACE INTO `VenueMonitorEntity` (`uid`,`venueId`,`date_of_log`,`boundary_transition`,`event_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final VenueMonitorEntity value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindString(2, value.getVenueId());
        final Long _tmp;
        // A null Long from DateConverter is written as SQL NULL rather than passed to bindLong.
        _tmp = DateConverter.dateToTimestamp(value.getDateOfLog());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getBoundaryTransition() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBoundaryTransition());
        }
        stmt.bindLong(5, value.getEventId());
      }
    };
  }

  @Override
  public void monitorNewVenue(final VenueMonitorEntity venueMonitorEntity) {
    // Room rejects this blocking call inside a suspending transaction; endTransaction in finally
    // rolls the insert back if insert throws, because setTransactionSuccessful is then skipped.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfVenueMonitorEntity.insert(venueMonitorEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public LiveData<VenueMonitorEntity> getDetail(final long parentId) {
    final String _sql = "SELECT * FROM VenueMonitorEntity WHERE event_id = ?";
    // acquire takes a pooled statement sized for one argument, which goes back to the pool only
    // when the Callable is finalized, since the LiveData reruns the same statement on every
    // invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    // The Callable observes table VenueMonitorEntity with inTransaction false and runs off the
    // main thread on each refresh.
    return db.getInvalidationTracker().createLiveData(new String[]{"VenueMonitorEntity"}, false, new Callable<VenueMonitorEntity>() {
      @Override
      public VenueMonitorEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfVenueId = CursorUtil.getColumnIndexOrThrow(_cursor, "venueId");
          final int _cursorIndexOfDateOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_log");
          final int _cursorIndexOfBoundaryTransition = CursorUtil.getColumnIndexOrThrow(_cursor, "boundary_transition");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final VenueMonitorEntity _result;
          // Only the first row is read, so further rows sharing event_id are ignored; no row
          // yields null for observers.
          if(_cursor.moveToFirst()) {
            _result = new VenueMonitorEntity();
            _result.setUid(_cursor.getLong(_cursorIndexOfUid));
            final String _tmpVenueId;
            _tmpVenueId = _cursor.getString(_cursorIndexOfVenueId);
            _result.setVenueId(_tmpVenueId);
            final Date _tmpDateOfLog;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateOfLog)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateOfLog);
            }
            // A NULL column becomes a null Long before conversion, so DateConverter decides what a
            // missing date maps to.
            _tmpDateOfLog = DateConverter.fromTimestamp(_tmp);
            _result.setDateOfLog(_tmpDateOfLog);
            final String _tmpBoundaryTransition;
            if (_cursor.isNull(_cursorIndexOfBoundaryTransition)) {
              _tmpBoundaryTransition = null;
            } else {
              _tmpBoundaryTransition = _cursor.getString(_cursorIndexOfBoundaryTransition);
            }
            _result.setBoundaryTransition(_tmpBoundaryTransition);
            _result.setEventId(_cursor.getLong(_cursorIndexOfEventId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
