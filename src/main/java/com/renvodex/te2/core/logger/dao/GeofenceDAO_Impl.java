/*
 * Room DAO for GeofenceEntity rows, recording geofence transitions with position, accuracy and a
 * string id, and exposing the row for an event id as LiveData. insertLogBeacon binds the entity
 * into an INSERT OR REPLACE statement inside a transaction, converting the log date to a Long
 * through DateConverter. getDetail binds the event id once and lets the invalidation tracker rerun
 * the mapping whenever the GeofenceEntity table changes. The LiveData then carries the first
 * matching row, or null when none exists.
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

import com.renvodex.te2.core.entity.GeofenceEntity;
import com.renvodex.te2.core.util.DateConverter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("deprecation")
public final class GeofenceDAO_Impl implements GeofenceDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GeofenceEntity> __insertionAdapterOfGeofenceEntity;

  public GeofenceDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceEntity = new EntityInsertionAdapter<GeofenceEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) maps a uid of 0 to NULL so SQLite assigns a fresh row id; a non-zero uid
        // that already exists is overwritten by OR REPLACE.
        return "INSERT OR REPLACE INTO `GeofenceEntity` (`uid`,`date_of_log`,`boundary_transition`,`latitude`,`longitude`,`accuracy`,`event_id`,`id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final GeofenceEntity value) {
        // Positions 1 to 8 follow the column list in createQuery, with the string id bound last at
        // position 8.
        stmt.bindLong(1, value.getUid());
        final Long _tmp;
        _tmp = DateConverter.dateToTimestamp(value.getDateOfLog());
        // A null date becomes SQL NULL rather than a timestamp.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindString(3, value.getBoundaryTransition());
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
        // Accuracy is bound as a double here but read back with getFloat, so its value passes
        // through float precision.
        stmt.bindDouble(6, value.getAccuracy());
        stmt.bindLong(7, value.getEventId());
        stmt.bindString(8, value.getId());
      }
    };
  }

  @Override
  public void insertLogBeacon(final GeofenceEntity geofenceEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failing insert skips setTransactionSuccessful, so endTransaction rolls it back.
      __insertionAdapterOfGeofenceEntity.insert(geofenceEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<GeofenceEntity> getDetail(final long eventId) {
    final String _sql = "SELECT * FROM GeofenceEntity WHERE event_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    // Only writes to GeofenceEntity trigger a requery; the false flag means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"GeofenceEntity"}, false, new Callable<GeofenceEntity>() {
      @Override
      public GeofenceEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name and throw if any column is absent from the result.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfDateOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_log");
          final int _cursorIndexOfBoundaryTransition = CursorUtil.getColumnIndexOrThrow(_cursor, "boundary_transition");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final GeofenceEntity _result;
          // With no matching row the result is null; with several rows sharing an event id, the
          // first one returned is used.
          if(_cursor.moveToFirst()) {
            _result = new GeofenceEntity();
            _result.setUid(_cursor.getLong(_cursorIndexOfUid));
            final Long _tmp;
            // A NULL date column yields a null Long instead of 0.
            if (_cursor.isNull(_cursorIndexOfDateOfLog)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateOfLog);
            }
            _result.setDateOfLog(DateConverter.fromTimestamp(_tmp));
            _result.setBoundaryTransition(_cursor.getString(_cursorIndexOfBoundaryTransition));
            _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            // Read as float, so any extra precision kept in the stored double is dropped.
            _result.setAccuracy(_cursor.getFloat(_cursorIndexOfAccuracy));
            _result.setEventId(_cursor.getLong(_cursorIndexOfEventId));
            _result.setId(_cursor.getString(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on both success and failure.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query statement lives as long as the callable because each invalidation reuses it.
        _statement.release();
      }
    });
  }

  /**
   * No type converters are required by this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
