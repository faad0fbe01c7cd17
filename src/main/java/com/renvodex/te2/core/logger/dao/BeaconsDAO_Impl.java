/*
 * Room DAO for BeaconsEntity rows: one method writes a beacon log entry and another observes the
 * row for a given event id. The insertion adapter binds the entity fields into an INSERT OR
 * REPLACE statement in column order, converting the log date to a Long through DateConverter, and
 * insertLogBeacon runs it inside a transaction. getDetail binds the event id into a query once and
 * hands it to the invalidation tracker, which reruns the mapping callable whenever the
 * BeaconsEntity table changes. The LiveData then carries the first matching row, or null when none
 * exists.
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

import com.renvodex.te2.core.entity.BeaconsEntity;
import com.renvodex.te2.core.util.DateConverter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("deprecation")
public final class BeaconsDAO_Impl implements BeaconsDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BeaconsEntity> __insertionAdapterOfBeaconsEntity;

  public BeaconsDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeaconsEntity = new EntityInsertionAdapter<BeaconsEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL so SQLite assigns a new row id; for example, uid
        // 0 inserts a new row, while uid 7 replaces row 7 through OR REPLACE.
        return "INSERT OR REPLACE INTO `BeaconsEntity` (`uid`,`proximity_uuid`,`date_of_log`,`boundary_transition`,`major`,`minor`,`event_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final BeaconsEntity value) {
        // Bind positions 1 to 7 follow the column order in createQuery; changing one requires
        // changing the other.
        stmt.bindLong(1, value.getUid());
        stmt.bindString(2, value.getProximityUUID());
        final Long _tmp;
        _tmp = DateConverter.dateToTimestamp(value.getDateOfLog());
        // A null date is stored as SQL NULL instead of a number.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindString(4, value.getBoundaryTransition());
        stmt.bindLong(5, value.getMajor());
        stmt.bindLong(6, value.getMinor());
        stmt.bindLong(7, value.getEventId());
      }
    };
  }

  @Override
  public void insertLogBeacon(final BeaconsEntity beaconsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the insert back.
      __insertionAdapterOfBeaconsEntity.insert(beaconsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<BeaconsEntity> getDetail(final long eventId) {
    final String _sql = "SELECT * FROM BeaconsEntity WHERE event_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    // The table-name list decides which writes trigger a requery; for example, each
    // insertLogBeacon call causes active observers to receive a fresh result.
    return __db.getInvalidationTracker().createLiveData(new String[]{"BeaconsEntity"}, false, new Callable<BeaconsEntity>() {
      @Override
      public BeaconsEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the column is missing from the result, so a schema mismatch
          // fails loudly instead of reading the wrong field.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfProximityUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "proximity_uuid");
          final int _cursorIndexOfDateOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_log");
          final int _cursorIndexOfBoundaryTransition = CursorUtil.getColumnIndexOrThrow(_cursor, "boundary_transition");
          final int _cursorIndexOfMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "major");
          final int _cursorIndexOfMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "minor");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final BeaconsEntity _result;
          // Only the first row the cursor returns is mapped; the query has no ORDER BY, so with
          // duplicate event ids the chosen row is not defined by the query.
          if(_cursor.moveToFirst()) {
            _result = new BeaconsEntity();
            _result.setUid(_cursor.getLong(_cursorIndexOfUid));
            _result.setProximityUUID(_cursor.getString(_cursorIndexOfProximityUUID));
            final Long _tmp;
            // A NULL date column becomes a null Long, which is passed to the converter instead of
            // reading 0.
            if (_cursor.isNull(_cursorIndexOfDateOfLog)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateOfLog);
            }
            _result.setDateOfLog(DateConverter.fromTimestamp(_tmp));
            _result.setBoundaryTransition(_cursor.getString(_cursorIndexOfBoundaryTransition));
            _result.setMajor(_cursor.getInt(_cursorIndexOfMajor));
            _result.setMinor(_cursor.getInt(_cursorIndexOfMinor));
            _result.setEventId(_cursor.getLong(_cursorIndexOfEventId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is finalized, not after each run,
        // because it is reused on every requery.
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
